/*
 * Category-style item that reads id, category name, image, charge flag, description and online fee
 * from JSON and moves the same six fields through a Parcel. parseJson fills them from a server
 * object, and the Parcel constructor and writeToParcel copy them in one shared order.
 */
package com.ralnenix.shenyue.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class MusicTeachItemModel extends BaseModel implements
		IMusicTeachItemModel {

	/**
	 * Copies each present key into its field; absent keys keep the earlier value, and a null json
	 * throws NullPointerException at the first has call.
	 */
	@Override
	public void parseJson(JsonAccessor json) {

		if (json.has("id")) {
			id = json.getInt("id");
		}
		if (json.has("categoryName")) {
			categoryName = json.getString("categoryName");
		}

		if (json.has("isCharge")) {
			isCharge = json.getInt("isCharge");
		}
		if (json.has("imageUrl")) {
			imageUrl = json.getString("imageUrl");
		}

		if (json.has("imageUrl")) {
			imageUrl = json.getString("imageUrl");
		}

		if (json.has("description")) {
			description = json.getString("description");
		}

		if (json.has("onlineFee")) {
			onlineFee = json.getInt("onlineFee");
		}
	}

	/**
	 * Fields are package-private, and in this class only parseJson or a parcel read sets them.
	 */
	String description;

	int id;
	String categoryName;
	String imageUrl;
	int isCharge;
	private int onlineFee;


	public MusicTeachItemModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected MusicTeachItemModel(Parcel in) {
		this.description = in.readString();
		this.id = in.readInt();
		this.categoryName = in.readString();
		this.imageUrl = in.readString();
		this.isCharge = in.readInt();
		this.onlineFee = in.readInt();
	}

	/**
	 * Writes description first, matching the constructor; reordering either side alone mixes up
	 * values, such as id landing in isCharge.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.description);
		dest.writeInt(this.id);
		dest.writeString(this.categoryName);
		dest.writeString(this.imageUrl);
		dest.writeInt(this.isCharge);
		dest.writeInt(this.onlineFee);
	}

	public static final Parcelable.Creator<MusicTeachItemModel> CREATOR = new Parcelable.Creator<MusicTeachItemModel>() {
		@Override
		public MusicTeachItemModel createFromParcel(Parcel source) {
			return new MusicTeachItemModel(source);
		}

		@Override
		public MusicTeachItemModel[] newArray(int size) {
			return new MusicTeachItemModel[size];
		}
	};
}
