/*
 * Holds the single advert shown at start-up, taken from the first entry of the "ugcList" array in
 * a JSON object. parseJson copies name, url, duration, type, the raw "toview" object and the
 * md5file from that entry. name, url, md5File, lastTime and advertType travel through the parcel
 * in the same order they are written.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IInitModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class InitModel extends BaseModel implements IInitModel {
	public static final String advertMvName_1 = "/advertMv_1.mp4";
	public static final String advertMvName_2 = "/advertM_2.mp4";
	/**
	 * A key name exposed to other classes; nothing in this class reads it.
	 */
	public static final String initJson = "initJson";
	String name;
	private String url;
	String md5File;
	/**
	 * @return the md5File
	 */
	public String getMd5File() {
		return md5File;
	}

	/**
	 * @param md5File the md5File to set
	 */
	public void setMd5File(String md5File) {
		this.md5File = md5File;
	}

	private int lastTime;
	/**
	 * -1 marks "no type parsed yet"; it changes only when the first ugcList entry has "type" or
	 * setAdvertType is called.
	 */
	private int advertType = -1;
	/**
	 * Kept as the raw accessor rather than parsed into fields, and left out of the parcel, so it
	 * is null after a parcel round trip.
	 */
	private JsonAccessor toview;
	
	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getLastTime() {
		return lastTime;
	}
	
	public int getAdvertType(){
		return advertType;
	}


	/**
	 * @return the toview
	 */
	public JsonAccessor getToview() {
		return toview;
	}

	/**
	 * @param toview the toview to set
	 */
	public void setToview(JsonAccessor toview) {
		this.toview = toview;
	}
	@Override
	public void parseJson(JsonAccessor ja) {
		
		// Only the first element is used; ja is rebound to it so the key reads below look inside
		// that element. An empty array changes nothing.
		if (ja.has("ugcList")) {
			JsonAccessor[] jaArray = ja.getJsonArray("ugcList");
			if (jaArray.length > 0) {
				ja = jaArray[0];
				if (ja.has("name"))
					name = ja.getString("name");
				if (ja.has("url"))
					url = ja.getString("url");
				// The JSON key "longtime" is stored as lastTime.
				if (ja.has("longtime"))
					lastTime = ja.getInt("longtime");
				if (ja.has("type")) {
					advertType = ja.getInt("type");
				}
				if (ja.has("toview")) {
					toview = ja.getJsonObject("toview");
				}
				
				if (ja.has("md5file")) {
					// Goes through setMd5File rather than assigning the field directly.
					setMd5File(ja.getString("md5file"));
				}
				

			}
		}

	
	}

	public void setAdvertType(int type) {
		this.advertType = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
		
	}


	public InitModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. toview is not parceled.
	 */
	protected InitModel(Parcel in) {
		this.name = in.readString();
		this.url = in.readString();
		this.md5File = in.readString();
		this.lastTime = in.readInt();
		this.advertType = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeString(this.md5File);
		dest.writeInt(this.lastTime);
		dest.writeInt(this.advertType);
	}

	public static final Parcelable.Creator<InitModel> CREATOR = new Parcelable.Creator<InitModel>() {
		@Override
		public InitModel createFromParcel(Parcel source) {
			return new InitModel(source);
		}

		@Override
		public InitModel[] newArray(int size) {
			return new InitModel[size];
		}
	};
}
