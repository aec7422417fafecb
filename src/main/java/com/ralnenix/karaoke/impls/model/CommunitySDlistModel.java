/*
 * Holds one type id and name, filled from JSON by parseJson or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor use the same field order, and CREATOR connects them for
 * Android's Parcelable.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;
import com.talbezo.karaoke.json.JsonAccessor;

/**
 * One square-dance type of the type list: its typeId and typeName.
 */
public class CommunitySDlistModel extends BaseModel implements ICommunitySDlistModel {
	int typeId;
	String typeName;

	public CommunitySDlistModel() {
	}

	/**
	 * Reads typeId then typeName, the order writeToParcel uses.
	 */
	protected CommunitySDlistModel(Parcel in) {
		this.typeId = in.readInt();
		this.typeName = in.readString();
	}

	@Override
	public int getId() {
		return typeId;
	}

	public String getName() {
		return typeName;
	}

	@Override
	public void parseJson(JsonAccessor json) {
		// A missing key leaves its field unchanged: 0 or null on a new model.
		if (json.has("typeId")) {
			this.typeId = json.getInt("typeId");
		}
		if (json.has("typeName")) {
			this.typeName = json.getString("typeName");
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor; swapping these would make the reader take
		// the string as the int.
		dest.writeInt(typeId);
		dest.writeString(typeName);
	}

	public static final Parcelable.Creator<CommunitySDlistModel> CREATOR = new Parcelable.Creator<CommunitySDlistModel>() {
		@Override
		public CommunitySDlistModel createFromParcel(Parcel source) {
			return new CommunitySDlistModel(source);
		}

		@Override
		public CommunitySDlistModel[] newArray(int size) {
			return new CommunitySDlistModel[size];
		}
	};
}
