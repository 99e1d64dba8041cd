/*
 * Parcelable creator for ConversationData. The two Parcelable.Creator overrides delegate to
 * helpers, which call the parcel constructor or allocate an array of the requested size.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationDataCreator implements
		Parcelable.Creator<ConversationData> {
	public ConversationData createConversation(Parcel parcel) {
		return new ConversationData(parcel);
	}

	public ConversationData[] newConversationArray(int i) {
		return new ConversationData[i];
	}

	@Override
	public ConversationData createFromParcel(Parcel parcel) {
		return createConversation(parcel);
	}

	@Override
	public ConversationData[] newArray(int i) {
		return newConversationArray(i);
	}
}
