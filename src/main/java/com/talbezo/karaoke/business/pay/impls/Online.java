/*
 * Holds free-online settings that can be filled from JSON through paseJson or passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order, three ints and then the tips string, or the values land in the
 * wrong fields.
 */
package com.talbezo.karaoke.business.pay.impls;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class Online extends BaseModel {
	public int isSang;
	public int freeOnlineThreshold;
	public int freeOnilneTimes;
	/**
	 * 提示文本
	 */
	public String freeOnlineTips;
	
	public Online() {
		
	}
	
	/**
	 * Reads in writeToParcel's order, so a new field has to go in the same position in both.
	 */
	protected Online(Parcel in) {
		isSang = in.readInt();
		freeOnlineThreshold = in.readInt();
		freeOnilneTimes = in.readInt();
		freeOnlineTips = in.readString();
	}

	public static final Parcelable.Creator<Online> CREATOR = new Parcelable.Creator<Online>() {
		@Override
		public Online createFromParcel(Parcel in) {
			return new Online(in);
		}

		@Override
		public Online[] newArray(int size) {
			return new Online[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void paseJson(String json) {
		JsonAccessorImpl accessor = new JsonAccessorImpl(json);
		if(accessor.has("isSang")) {
			isSang = accessor.getInt("isSang");
		}
		if (accessor.has("freeOnlineThreshold")) {
			freeOnlineThreshold = accessor.getInt("freeOnlineThreshold");
		}
		if (accessor.has("freeOnilneTimes")) {
			freeOnilneTimes = accessor.getInt("freeOnilneTimes");
		}
		if (accessor.has("freeOnlineTips")) {
			freeOnlineTips = accessor.getString("freeOnlineTips");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isSang);
		dest.writeInt(freeOnlineThreshold);
		dest.writeInt(freeOnilneTimes);
		dest.writeString(freeOnlineTips);
	}
}
