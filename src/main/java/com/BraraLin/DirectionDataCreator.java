/*
 * Rebuilds DirectionData from a Parcel for Android's Parcelable machinery; because it implements
 * the raw Creator type, the Object-returning overrides delegate to the typed helpers.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

final class DirectionDataCreator implements Parcelable.Creator {

    public DirectionData readDirectionData(Parcel parcel) {
        return new DirectionData(parcel);
    }

    public DirectionData[] newDirectionArray(int size) {
        return new DirectionData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readDirectionData(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDirectionArray(size);
    }
}
