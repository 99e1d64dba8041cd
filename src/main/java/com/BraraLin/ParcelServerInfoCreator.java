/*
 * Parcelable.Creator that rebuilds ParcelServerInfo objects from a Parcel through its Parcel
 * constructor and makes typed ParcelServerInfo arrays for array reads.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelServerInfoCreator implements Parcelable.Creator{
    
	public ParcelServerInfo parseServerInfo(Parcel source){
		return new ParcelServerInfo(source);
	}

	public ParcelServerInfo[] newServerInfoArray(int size){
        return new ParcelServerInfo[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return parseServerInfo(source);
	}
	
    @Override
    public Object[] newArray(int size) {
        // Returns a ParcelServerInfo[] rather than an Object[], so the array holds the right
        // element type.
        return newServerInfoArray(size);
    }
}
