/*
 * Scrolls the parent TranslationFragment's scrollView back to its top-left corner when run.
 */
package com.BraraLin;

class ScrollResetRunnable implements Runnable {
	final TranslationFragment parent;

	ScrollResetRunnable(TranslationFragment parent) {
		this.parent = parent;
	}

	public void run() {
		parent.scrollView.scrollTo(0, 0);
	}
}
