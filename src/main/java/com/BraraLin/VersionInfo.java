/*
 * Result of one version check. Its defaults mean nothing was announced: code 0, type None, null
 * info, and asrTimeout -1, which is below the service's 1000 minimum.
 */
package com.BraraLin;

public class VersionInfo {
	public int code;
	public UpdateType type;
	public String info;
	public int asrTimeout;
	public int lastTimeout;

	final VersionCheckerService service;

	public VersionInfo(VersionCheckerService service) {
		this.service = service;
		info = null;
		code = 0;
		type = UpdateType.None;
		asrTimeout = -1;
		lastTimeout = -1;
	}
}
