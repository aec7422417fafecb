/*
 * Extends the basic room model with settings for a live room: share links, the pay and mic-order
 * switches, limits, version and size, text content, and the topic group it belongs to. parseJson
 * lets the base class read its keys first, then reads these, and finally steps into the nested
 * "group" object. The parcel holds the base fields followed by these, so the constructor and
 * writeToParcel must keep the same order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class LiveRoomInfoModel extends LiveRoomModel implements ILiveRoomInfoModel {
	public int entryLimit() {
		return entryLimit;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupStatus() {
		return groupStatus;
	}

	public int getIsPay() {
		return isPay;
	}

	public String getRes_content() {
		return res_content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getSize() {
		return size;
	}

	public int getVersion() {
		return version;
	}

	public String getWeiXinUrl() {
		return weiXinUrl;
	}

	/**
	 * Only the value 1 counts as on; 0 and any other value return false.
	 */
	public boolean isPay() {
		if (isPay == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as isPay: true only for 1.
	 */
	public boolean managerMaiFirst() {
		if (managerMaiFirst == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void parseJson(JsonAccessor ja) {
		// The base class fills id, name, user and the rest first; selectSong and uploadLimit are
		// read again below into this class's own fields, which is what selectSong() and
		// uploadLimit() here return.
		super.parseJson(ja);
		if (ja.has("shareUrl")) {
			shareUrl = ja.getString("shareUrl");
		}
		if (ja.has("weiXinUrl")) {
			weiXinUrl = ja.getString("weiXinUrl");
		}
		if (ja.has("isPay")) {
			isPay = ja.getInt("isPay");
		}
		if (ja.has("managerMaiFirst")) {
			managerMaiFirst = ja.getInt("managerMaiFirst");
		}
		if (ja.has("uploadLimit")) {
			uploadLimit = ja.getInt("uploadLimit");
		}
		if (ja.has("selectSong")) {
			selectSong = ja.getInt("selectSong");
		}
		if (ja.has("entryLimit")) {
			entryLimit = ja.getInt("entryLimit");
		}
		if (ja.has("createTime")) {
			createTime = ja.getString("createTime");
		}
		if (ja.has("version")) {
			version = ja.getInt("version");
		}
		if (ja.has("size")) {
			size = ja.getInt("size");
		}
		if (ja.has("content")) {
			content = ja.getString("content");
		}
		if (ja.has("res_content")) {
			res_content = ja.getString("res_content");
		}

		// ja is rebound to the group object, so this block must stay last; a key read after it
		// would look inside "group" instead of the room.
		if (ja.has("group")) {
			ja = ja.getJsonObject("group");
			if (ja != null) {
				if (ja.has("id")) {
					groupId = ja.getInt("id");
				}
				if (ja.has("status")) {
					groupStatus = ja.getInt("status");
				}
			}
		}
	}

	public int selectSong() {
		return selectSong;
	}

	public void setContent(String content) {
		this.content = content;

	}

	/**
	 * Stores the value as the entry limit returned by entryLimit().
	 */
	public void setEntryLimit(int even) {
		this.entryLimit = even;

	}

	public void setSelectSong(int select) {
		this.selectSong = select;
	}

	public int uploadLimit() {
		return uploadLimit;
	}

	String shareUrl;
	String weiXinUrl;
	/**
	 * 财控 0-否 1-是
	 */
	int isPay;
	/**
	 * 麦序开关 0-否 1-是
	 */
	int managerMaiFirst;
	int uploadLimit;
	int selectSong;
	String createTime;

	int version;
	int size;

	String content;
	String res_content;

	/** 进场限制 */
	int entryLimit;
	/** 话题ID */
	int groupId;
	/** 话题状态 */
	int groupStatus;


	public LiveRoomInfoModel() {
	}

	/**
	 * Reads the base room fields, then these, in the order writeToParcel writes them.
	 */
	protected LiveRoomInfoModel(Parcel in) {
		// The base fields come first because writeToParcel calls super before writing the fields
		// below.
		super(in);
		this.shareUrl = in.readString();
		this.weiXinUrl = in.readString();
		this.isPay = in.readInt();
		this.managerMaiFirst = in.readInt();
		this.uploadLimit = in.readInt();
		this.selectSong = in.readInt();
		this.createTime = in.readString();
		this.version = in.readInt();
		this.size = in.readInt();
		this.content = in.readString();
		this.res_content = in.readString();
		this.entryLimit = in.readInt();
		this.groupId = in.readInt();
		this.groupStatus = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must run before the fields below so the parcel constructor, which calls super(in) first,
		// reads them back in the same order.
		super.writeToParcel(dest, flags);
		dest.writeString(this.shareUrl);
		dest.writeString(this.weiXinUrl);
		dest.writeInt(this.isPay);
		dest.writeInt(this.managerMaiFirst);
		dest.writeInt(this.uploadLimit);
		dest.writeInt(this.selectSong);
		dest.writeString(this.createTime);
		dest.writeInt(this.version);
		dest.writeInt(this.size);
		dest.writeString(this.content);
		dest.writeString(this.res_content);
		dest.writeInt(this.entryLimit);
		dest.writeInt(this.groupId);
		dest.writeInt(this.groupStatus);
	}

	public static final Parcelable.Creator<LiveRoomInfoModel> CREATOR = new Parcelable.Creator<LiveRoomInfoModel>() {
		@Override
		public LiveRoomInfoModel createFromParcel(Parcel source) {
			return new LiveRoomInfoModel(source);
		}

		@Override
		public LiveRoomInfoModel[] newArray(int size) {
			return new LiveRoomInfoModel[size];
		}
	};
}
