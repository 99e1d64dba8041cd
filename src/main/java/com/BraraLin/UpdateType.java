/*
 * Kinds of update the version server can announce, indexed by the numeric mode it sends.
 * messageFor returns a fixed user-facing text for NewFeature, Bugfix and Critical.
 */
package com.BraraLin;

public enum UpdateType {
	None,
	NewFeature,
	Bugfix,
	Critical,
	ServerMessage;

	public static UpdateType fromOrdinal(int value) {
		// Out-of-range values map to None, including the -1 the parser uses when mode is not a
		// number. For example, 4 gives ServerMessage and 7 gives None.
		if (value < 0 || value >= values().length) {
			return UpdateType.None;
		}
		return values()[value];
	}

	public static String messageFor(UpdateType updateType) {
		if (updateType == UpdateType.Critical) {
			return "Proqramı yeniləyin";
		} else if (updateType == UpdateType.Bugfix) {
			return "Proqramda düzəlişlər edilib. Xahiş edirik yeniləyin";
		} else if (updateType == UpdateType.NewFeature) {
			return "Proqramda bir sıra yeniliklər edilib.";
		}
		// None and ServerMessage get an empty string.
		return "";
	}
}
