/*
 * Mutable holder for one result entry: a title, a body text, the Language it belongs to, and an
 * enabled flag. The enabled flag is fixed at construction because it has no setter.
 */
package com.BraraLin;

import com.BraraLin.translate.Language;

public class ResultItem {
	private boolean enabled;
	private String title;
	private String body;
	private Language kind;

	public ResultItem(String title,
			String body, Language kind, boolean enabled) {
		setTitle(title);
		setBody(body);
		this.enabled = enabled;
		setKind(kind);
	}

	public void setKind(Language kind) {
		this.kind = kind;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public String getTitle() {
		return this.title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return this.body;
	}

	public Language getKind() {
		return this.kind;
	}

}
