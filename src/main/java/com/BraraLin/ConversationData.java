/*
 * Carries a conversation's language and numeric mode across Android parcels, with Azerbaijani and
 * mode 0 when nothing else is given; the language travels by enum name, so reading and writing
 * must keep the same field order.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

import com.BraraLin.translate.Language;

public class ConversationData implements Parcelable {
	private Language language = Language.AZ;
	private int mode = 0;

	public static final Parcelable.Creator<ConversationData> CREATOR = new ConversationDataCreator();

	public ConversationData() {}

	public ConversationData(Language language, int mode) {
		this.language = language;
		this.mode = mode;
	}

	ConversationData(Parcel in) {
		// Language.valueOf throws IllegalArgumentException if the parcel holds a name that no
		// constant has.
		language = Language.valueOf(in.readString());
		mode = in.readInt();
	}

	public Language getLanguage() { return language; }
	public int getMode() { return mode; }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(language.name());
		dest.writeInt(mode);
	}
}
