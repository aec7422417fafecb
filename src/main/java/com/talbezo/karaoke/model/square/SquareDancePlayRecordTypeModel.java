/*
 * Describes one category of the play and request record list by name, id, show type, child list
 * type and call type, and can be written to and rebuilt from an Android Parcel.
 */
package com.talbezo.karaoke.model.square;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 播放点歌记录的列表类别
 * 
 * @ClassName SquareDancePlayRecordTypeModel
 */
public class SquareDancePlayRecordTypeModel extends BaseModel {

	public String name;
	public int id;
	public int showType;
	
	public int childListType;
	public int callType;

	public int getCallType() {
		return callType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id before name, unlike the field declaration order; the Parcel constructor reads in
	 * exactly this order, so the two must always change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeInt(this.showType);
		dest.writeInt(this.childListType);
		dest.writeInt(this.callType);
	}

	/**
	 * Empty constructor for normal creation; the Parcel constructor is reached only through
	 * CREATOR.
	 */
	public SquareDancePlayRecordTypeModel() {
	}

	protected SquareDancePlayRecordTypeModel(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.showType = in.readInt();
		this.childListType = in.readInt();
		this.callType = in.readInt();
	}

	/**
	 * Rebuilds instances through the protected Parcel constructor, while newArray returns an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<SquareDancePlayRecordTypeModel> CREATOR = new Parcelable.Creator<SquareDancePlayRecordTypeModel>() {
		@Override
		public SquareDancePlayRecordTypeModel createFromParcel(Parcel source) {
			return new SquareDancePlayRecordTypeModel(source);
		}

		@Override
		public SquareDancePlayRecordTypeModel[] newArray(int size) {
			return new SquareDancePlayRecordTypeModel[size];
		}
	};
}
