/*
 * Parcelable snapshot of a translation direction, stored as its code, with source and target
 * indices. The parcel order is code, source index, target index, and the Parcel constructor must
 * read them in that same order.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

import com.BraraLin.translate.TranslationDirection;

public class DirectionData implements Parcelable
{		
	private String directionCode;	
	private int sourceIndex;
	private int targetIndex;
	
	DirectionData(Parcel in)
	{
		directionCode = in.readString();
		sourceIndex = in.readInt();
		targetIndex = in.readInt();		
	}
	
	public DirectionData() {}
	
	public DirectionData(TranslationDirection direction, int sourceIndex, int targetIndex)
	{
		// A null direction stores the default direction's code instead.
		if (direction == null) 
		{
			this.directionCode = TranslationDirection.defaultDirection().getCode();
		}
		else
		{
			this.directionCode = direction.getCode();
		}
		
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}
	
	public static final Parcelable.Creator CREATOR = new DirectionDataCreator();
	
	/**
	 * A null code, from the no-arg constructor or a parcel, falls back to the default direction;
	 * otherwise the direction is looked up by its code.
	 */
	public TranslationDirection getDirection()
	{
		if (directionCode != null) 
		{
			return TranslationDirection.findByCode(directionCode);
		}
		return TranslationDirection.defaultDirection();
	}
	
	public int getSourceIndex()
	{
		return sourceIndex;
	}
	public int getTargetIndex()
	{
		return targetIndex;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(directionCode);
		dest.writeInt(sourceIndex);
		dest.writeInt(targetIndex);
	}
}
