/*
 * Contract for a parcelable user content item that fills itself from JSON and exposes its id,
 * title, singer, fee and video path.
 */
package com.ralnenix.karaoke;

import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

public interface IUgcModel extends Parcelable {
	int getId();

	void parseJson(JsonAccessor json);

	String getName();

	String getSinger();

	int getOnlineFee();

	String getMvPath();
}
