/*
 * Describes one emoji by its pngfile and file strings, its id and its index. CommunityCommentModel
 * builds it through Gson from a comment's content object. Parcels carry the four fields in the
 * order the parcel constructor reads them.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class EmojiModel extends BaseModel {
	public String pngfile;
	public String file;
	public int emojiid;
	public int index;

	public EmojiModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is pngfile, file, emojiid, index, matching writeToParcel.
	 */
	protected EmojiModel(Parcel in) {
		this.pngfile = in.readString();
		this.file = in.readString();
		this.emojiid = in.readInt();
		this.index = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pngfile);
		dest.writeString(this.file);
		dest.writeInt(this.emojiid);
		dest.writeInt(this.index);
	}

	public static final Parcelable.Creator<EmojiModel> CREATOR = new Parcelable.Creator<EmojiModel>() {
		public EmojiModel createFromParcel(Parcel source) {
			return new EmojiModel(source);
		}

		public EmojiModel[] newArray(int size) {
			return new EmojiModel[size];
		}
	};
}
