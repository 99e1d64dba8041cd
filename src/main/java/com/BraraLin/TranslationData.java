/*
 * Carries one translation's input, output, dictionary HTML, source text and direction across
 * Android parcels as five strings, written and read in the same order, with the direction kept as
 * its code and turned back into a TranslationDirection only when asked for.
 */
package com.BraraLin;

import android.os.Parcel;
import android.os.Parcelable;

import com.BraraLin.translate.TranslationDirection;

public class TranslationData implements Parcelable {
	private String inputText;
	private String outputText;
	private String dictionaryHtml;
	private String sourceText;
	private String directionCode;

	public static final Parcelable.Creator CREATOR = new TranslationDataCreator();

	public TranslationData() {}

	public TranslationData(String inputText, String outputText, String dictionaryHtml, String sourceText,
			TranslationDirection direction) {
		this.inputText = inputText;
		this.outputText = outputText;
		this.dictionaryHtml = dictionaryHtml;
		this.sourceText = sourceText;
		// The code is stored rather than the direction so the parcel holds only strings, and a
		// null direction stays null.
		this.directionCode = direction == null ? null : direction.getCode();
	}

	TranslationData(Parcel in) {
		inputText = in.readString();
		outputText = in.readString();
		dictionaryHtml = in.readString();
		sourceText = in.readString();
		// This order must match writeToParcel, since parcel values are read by position.
		directionCode = in.readString();
	}

	public String getInputText() { return inputText; }
	public String getOutputText() { return outputText; }
	public String getDictionaryHtml() { return dictionaryHtml; }
	public String getSourceText() { return sourceText; }

	public TranslationDirection getDirection() {
		// A missing code gives null without a lookup; otherwise the result is whatever findByCode
		// yields.
		return directionCode == null ? null : TranslationDirection.findByCode(directionCode);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(inputText);
		dest.writeString(outputText);
		dest.writeString(dictionaryHtml);
		dest.writeString(sourceText);
		dest.writeString(directionCode);
	}
}
