package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

import com.BraraLin.translate.TranslationDirection;

public class DirectionData implements Parcelable
{		
	private String languageCode;	
	private int sourceIndex;
	private int targetIndex;
	
	DirectionData(Parcel in)
	{
		languageCode = in.readString();
		sourceIndex = in.readInt();
		targetIndex = in.readInt();		
	}
	
	public DirectionData() {}
	
	public DirectionData(TranslationDirection langCode, int sourceIndex, int targetIndex)
	{
		if (langCode == null) 
		{
			this.languageCode = TranslationDirection.defaultDirection().getCode();
		}
		else
		{
			this.languageCode = langCode.getCode();
		}
		
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}
	
	public static final Parcelable.Creator CREATOR = new DirectionDataCreator();
	
	public TranslationDirection getLanguage()
	{
		if (languageCode != null) 
		{
			return TranslationDirection.findByCode(languageCode);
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
		dest.writeString(languageCode);
		dest.writeInt(sourceIndex);
		dest.writeInt(targetIndex);
	}
}
