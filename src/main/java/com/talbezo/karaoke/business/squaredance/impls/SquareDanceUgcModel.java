/*
 * Holds one square dance upload, with its media links, counters, privacy and price, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes 25 values in a fixed
 * order, and CREATOR reads them back in that same order, so the two must change together. The
 * user, the play result and the selection flag are not written to the parcel.
 */
package com.talbezo.karaoke.business.squaredance.impls;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.ugc.SquareDancePlayResult;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class SquareDanceUgcModel extends BaseModel implements Parcelable {

	public int id;
	public String name;
	public String image;
	public String coverUrl;
	public String icon;

	public int size;
	public String content;
	public String filterString;
	public String date;
	public int isTop;
	public int songId;
	public float startRecord;
	public int duration;
	public String recordDate;
	public String teacher;
	public int type;
	public int privacyType;

	public int uploadType;
	public int chorusAccompanyId;
	public String shareUrl;

	public int playNumber;
	public int flowerNumber;
	public int commentNumber;// 评论的条数
	public int forwardNumber;// 转发的次数
	public CommunityUserModel user;

	/**
	 * Defaults to false. It is not written to the parcel, so a copy read back from a parcel is
	 * false.
	 */
	public boolean isPlaySelected = false;
	public SquareDancePlayResult playResult;
	/**
	 * Defaults to -1, so a model built without a price keeps -1. Unlike the user and play result,
	 * this value is carried through the parcel.
	 */
	public int price = -1;

	public SquareDanceUgcModel() {

	}

	public SquareDancePlayResult getPlayResult() {
		return playResult;
	}

	public void setPlayResult(SquareDancePlayResult playResult) {
		this.playResult = playResult;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Each write here pairs with the read at the same position in createFromParcel, whether it
		// is an int, a string or the one float.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.image);
		dest.writeString(this.coverUrl);
		dest.writeString(this.icon);
		dest.writeInt(this.size);
		dest.writeString(this.content);
		dest.writeString(this.filterString);
		dest.writeString(this.date);
		dest.writeInt(this.isTop);
		dest.writeInt(this.songId);
		dest.writeFloat(this.startRecord);
		dest.writeInt(this.duration);
		dest.writeString(this.recordDate);
		dest.writeString(this.teacher);
		dest.writeInt(this.type);
		dest.writeInt(this.privacyType);
		dest.writeInt(this.uploadType);
		dest.writeInt(this.chorusAccompanyId);
		dest.writeString(this.shareUrl);
		dest.writeInt(this.playNumber);
		dest.writeInt(this.flowerNumber);
		dest.writeInt(this.commentNumber);
		dest.writeInt(this.forwardNumber);
		dest.writeInt(this.price);
	}

	/**
	 * Rebuilds a model with the no-argument constructor, then reads the 25 values in write order.
	 * In the result, user and playResult are null and price comes from the parcel.
	 */
	public static final Parcelable.Creator<SquareDanceUgcModel> CREATOR = new Parcelable.Creator<SquareDanceUgcModel>() {
		public SquareDanceUgcModel createFromParcel(Parcel source) {
			SquareDanceUgcModel model = new SquareDanceUgcModel();
			model.id = source.readInt();
			model.name = source.readString();
			model.image = source.readString();
			model.coverUrl = source.readString();
			model.icon = source.readString();
			model.size = source.readInt();
			model.content = source.readString();
			model.filterString = source.readString();
			model.date = source.readString();
			model.isTop = source.readInt();
			model.songId = source.readInt();
			model.startRecord = source.readFloat();
			model.duration = source.readInt();
			model.recordDate = source.readString();
			model.teacher = source.readString();
			model.type = source.readInt();
			model.privacyType = source.readInt();
			model.uploadType = source.readInt();
			model.chorusAccompanyId = source.readInt();
			model.shareUrl = source.readString();

			model.playNumber = source.readInt();
			model.flowerNumber = source.readInt();
			model.commentNumber = source.readInt();
			model.forwardNumber = source.readInt();
			model.price = source.readInt();
			return model;
		}

		@Override
		public SquareDanceUgcModel[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Creator contract expects.
			return new SquareDanceUgcModel[size];
		}

	};
}
