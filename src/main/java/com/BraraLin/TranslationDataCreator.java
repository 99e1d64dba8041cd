/*
 * Parcelable.Creator that rebuilds TranslationData objects from a Parcel through the
 * TranslationData Parcel constructor and supplies typed TranslationData arrays.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

final class TranslationDataCreator implements Parcelable.Creator{
    
	public TranslationData parseTranslationData(Parcel source){
		return new TranslationData(source);
	}

	public TranslationData[] newTranslationDataArray(int size){
        return new TranslationData[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return parseTranslationData(source);
	}
	
    @Override
    public Object[] newArray(int size) {
        // The array is a TranslationData[], so callers can cast the result to that type.
        return newTranslationDataArray(size);
    }
}
