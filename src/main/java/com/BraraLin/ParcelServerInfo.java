/*
 * Parcelable record of a server notice: its update type, its message and whether the user
 * acknowledged it. Only acknowledged, the type ordinal and the message are parceled, in that
 * order, and the Parcel constructor reads them back in the same order; displayDuration stays only
 * in memory.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelServerInfo  implements Parcelable {
	private UpdateType type;
	private String message;
	private boolean acknowledged;
	@SuppressWarnings("unused")
	private int displayDuration;	
	
	public ParcelServerInfo(Parcel in) {		
		acknowledged = (in.readInt() != 0);
		type = UpdateType.fromOrdinal(in.readInt());
		message = in.readString();
	}

	public ParcelServerInfo(UpdateType type, String message, int displayDuration) {
		this.type = type;
		this.message = message;
		setDisplayDuration(displayDuration);
	}

	public ParcelServerInfo() {	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(acknowledged ? 1 : 0);
		// A null type is written as ordinal 0 and comes back as whatever UpdateType.fromOrdinal(0)
		// returns.
		dest.writeInt(type != null ? type.ordinal() : 0);
		dest.writeString(message);
	}
	
	public static final Parcelable.Creator CREATOR = new ParcelServerInfoCreator();

	public UpdateType getType() { return type; }
	public String getMessage() { return message; }
	public void setDisplayDuration(int displayDuration) { this.displayDuration = displayDuration; }
	public boolean isAcknowledged() { return acknowledged; }
	public void setAcknowledged(boolean acknowledged) {this.acknowledged = acknowledged;}	
}
