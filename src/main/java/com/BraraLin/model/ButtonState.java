/*
 * Button states a TaskResult can request: stopped or speaking.
 */
package com.BraraLin.model;

public enum ButtonState {
	STOPPPED, SPEAKING
}
