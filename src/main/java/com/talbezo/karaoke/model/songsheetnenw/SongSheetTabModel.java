/*
 * Carries a content menu type id and its name, and can be written to and rebuilt from an Android
 * Parcel.
 */
package com.talbezo.karaoke.model.songsheetnenw;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 系统歌单类别
 * 
 * @ClassName SongSheetTabModel
 */
public class SongSheetTabModel extends BaseModel {
	/**
	 * No-argument constructor for ordinary creation; the Parcel constructor is used only when
	 * restoring.
	 */
	public SongSheetTabModel() {}
	public int contentMenuTypeId;
	public String contentMenuTypeName;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the id and then the name; the Parcel constructor must read them back in this same
	 * order, or the values come back misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.contentMenuTypeId);
		dest.writeString(this.contentMenuTypeName);
	}

	protected SongSheetTabModel(Parcel in) {
		this.contentMenuTypeId = in.readInt();
		this.contentMenuTypeName = in.readString();
	}

	/**
	 * Android calls this creator to rebuild single instances through the protected constructor;
	 * newArray only allocates, leaving every slot null.
	 */
	public static final Parcelable.Creator<SongSheetTabModel> CREATOR = new Parcelable.Creator<SongSheetTabModel>() {
		@Override
		public SongSheetTabModel createFromParcel(Parcel source) {
			return new SongSheetTabModel(source);
		}

		@Override
		public SongSheetTabModel[] newArray(int size) {
			return new SongSheetTabModel[size];
		}
	};
}
