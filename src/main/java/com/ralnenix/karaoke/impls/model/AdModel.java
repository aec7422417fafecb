/*
 * Ad entry read from a JSON object, holding an image, start and end times as strings, and a nested
 * toview object. parseJson also keeps the whole JSON object so toString can print it.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class AdModel extends BaseModel implements IAdModel {

	String image;
	String endtime;
	String startTime;
	JsonAccessor toview;
	JsonAccessor adIJson;

	public String getEndTime() {
		return endtime;
	}

	public String getImage() {
		return image;
	}

	public String getStartTime() {
		return startTime;
	}

	public JsonAccessor getToView() {
		return toview;
	}

	@Override
	public void parseJson(JsonAccessor json) {
		adIJson = json;
		// Every key is read without a has check, so what a missing key yields depends on
		// JsonAccessor.
		image = json.getString("image");
		toview = json.getJsonObject("toview");
		endtime = json.getString("endtime");
		startTime = json.getString("starttime");
	}

	@Override
	public String toString() {
		// adIJson is set only by parseJson; without it the default description is returned.
		return adIJson == null ? super.toString() : adIJson.toString();
	}


	public AdModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. toview, adIJson are not parceled.
	 */
	protected AdModel(Parcel in) {
		this.image = in.readString();
		this.endtime = in.readString();
		this.startTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order image, endtime, startTime must stay in step with the Parcel constructor.
		dest.writeString(this.image);
		dest.writeString(this.endtime);
		dest.writeString(this.startTime);
	}

	public static final Parcelable.Creator<AdModel> CREATOR = new Parcelable.Creator<AdModel>() {
		@Override
		public AdModel createFromParcel(Parcel source) {
			return new AdModel(source);
		}

		@Override
		public AdModel[] newArray(int size) {
			return new AdModel[size];
		}
	};
}
