/*
 * Outcome of a TranslationTask, which is Pending until run sets Success or Failure.
 */
package com.BraraLin.model;

public enum TaskStatus {
	Pending, Failure, Success
}
