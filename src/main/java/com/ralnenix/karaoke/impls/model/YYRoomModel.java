/*
 * Carries the data of one room listing as strings. parseJson fills it from a JSON object, and the
 * Parcel constructor and writeToParcel move it between Android components. Every field is a
 * private String read through a getter and there are no setters, so after construction only
 * parseJson and the Parcel constructor change values. parseJson walks the keys in alphabetical
 * order while the Parcel code follows field declaration order; only the Parcel order has to match
 * between its reader and writer.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class YYRoomModel extends BaseModel implements IYYRoomModel {

	/**
	 * Twenty-four String fields, all null until filled; values such as pos or users are kept as
	 * text, and this class never converts them to numbers.
	 */
	private String uid;
	private String contractCid;
	private String livingChid;
	private String livingSubChid;
	private String load_url;
	private String singer_yynum;
	private String singer_nick;
	private String snapshot;
	private String liveTime;
	private String date;
	private String users;
	private String status;
	private String userType;
	private String pos;
	private String tag1;
	private String tag2;
	private String jumpUrl;
	private String updateUid;
	private String anchor_type;
	private String ifAlive;
	private String group;
	private String columnId;
	private String cover_url;
	private String tagName;

	public String getAnchor_type() {
		return anchor_type;
	}
	public String getColumnId() {
		return columnId;
	}
	public String getContractCid() {
		return contractCid;
	}
	public String getCover_url() {
		return cover_url;
	}
	public String getDate() {
		return date;
	}
	public String getGroup() {
		return group;
	}
	public String getIfAlive() {
		return ifAlive;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public String getLiveTime() {
		return liveTime;
	}
	public String getLivingChid() {
		return livingChid;
	}
	public String getLivingSubChid() {
		return livingSubChid;
	}

	public String getLoad_url() {
		return load_url;
	}
	public String getPos() {
		return pos;
	}

	public String getSinger_nick() {
		return singer_nick;
	}
	public String getSinger_yynum() {
		return singer_yynum;
	}
	public String getSnapshot() {
		return snapshot;
	}
	public String getStatus() {
		return status;
	}
	public String getTag1() {
		return tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public String getTagName() {
		return tagName;
	}

	public String getUid() {
		return uid;
	}
	public String getUpdateUid() {
		return updateUid;
	}
	public String getUserType() {
		return userType;
	}
	public String getUsers() {
		return users;
	}

	/**
	 * Copies each key only when present, so a missing key leaves the earlier value in place, which
	 * is null on a new model. Every key is read with getString, including users and status, so no
	 * field holds a number. JSON key names match the field names exactly, snake_case ones such as
	 * cover_url and load_url included.
	 */
	@Override
	public void parseJson(JsonAccessor jsonAccessor) {
		if (jsonAccessor.has("anchor_type")) {
			this.anchor_type = jsonAccessor.getString("anchor_type");
		}

		if (jsonAccessor.has("columnId")) {
			this.columnId = jsonAccessor.getString("columnId");
		}

		if (jsonAccessor.has("contractCid")) {
			this.contractCid = jsonAccessor.getString("contractCid");
		}

		if (jsonAccessor.has("cover_url")) {
			this.cover_url = jsonAccessor.getString("cover_url");
		}

		if (jsonAccessor.has("date")) {
			this.date = jsonAccessor.getString("date");
		}

		if (jsonAccessor.has("group")) {
			this.group = jsonAccessor.getString("group");
		}

		if (jsonAccessor.has("ifAlive")) {
			this.ifAlive = jsonAccessor.getString("ifAlive");
		}

		if (jsonAccessor.has("jumpUrl")) {
			this.jumpUrl = jsonAccessor.getString("jumpUrl");
		}

		if (jsonAccessor.has("liveTime")) {
			this.liveTime = jsonAccessor.getString("liveTime");
		}

		if (jsonAccessor.has("livingChid")) {
			this.livingChid = jsonAccessor.getString("livingChid");
		}

		if (jsonAccessor.has("livingSubChid")) {
			this.livingSubChid = jsonAccessor.getString("livingSubChid");
		}

		if (jsonAccessor.has("load_url")) {
			this.load_url = jsonAccessor.getString("load_url");
		}

		if (jsonAccessor.has("pos")) {
			this.pos = jsonAccessor.getString("pos");
		}

		if (jsonAccessor.has("singer_nick")) {
			this.singer_nick = jsonAccessor.getString("singer_nick");
		}

		if (jsonAccessor.has("singer_yynum")) {
			this.singer_yynum = jsonAccessor.getString("singer_yynum");
		}

		if (jsonAccessor.has("snapshot")) {
			this.snapshot = jsonAccessor.getString("snapshot");
		}

		if (jsonAccessor.has("status")) {
			this.status = jsonAccessor.getString("status");
		}

		if (jsonAccessor.has("tag1")) {
			this.tag1 = jsonAccessor.getString("tag1");
		}

		if (jsonAccessor.has("tag2")) {
			this.tag2 = jsonAccessor.getString("tag2");
		}

		if (jsonAccessor.has("tagName")) {
			this.tagName = jsonAccessor.getString("tagName");
		}

		if (jsonAccessor.has("uid")) {
			this.uid = jsonAccessor.getString("uid");
		}

		if (jsonAccessor.has("updateUid")) {
			this.updateUid = jsonAccessor.getString("updateUid");
		}

		if (jsonAccessor.has("userType")) {
			this.userType = jsonAccessor.getString("userType");
		}

		if (jsonAccessor.has("users")) {
			this.users = jsonAccessor.getString("users");
		}
	}


	/**
	 * Starting point for the JSON path through parseJson; the Parcel constructor below is the
	 * other way to create an instance.
	 */
	public YYRoomModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected YYRoomModel(Parcel in) {
		this.uid = in.readString();
		this.contractCid = in.readString();
		this.livingChid = in.readString();
		this.livingSubChid = in.readString();
		this.load_url = in.readString();
		this.singer_yynum = in.readString();
		this.singer_nick = in.readString();
		this.snapshot = in.readString();
		this.liveTime = in.readString();
		this.date = in.readString();
		this.users = in.readString();
		this.status = in.readString();
		this.userType = in.readString();
		this.pos = in.readString();
		this.tag1 = in.readString();
		this.tag2 = in.readString();
		this.jumpUrl = in.readString();
		this.updateUid = in.readString();
		this.anchor_type = in.readString();
		this.ifAlive = in.readString();
		this.group = in.readString();
		this.columnId = in.readString();
		this.cover_url = in.readString();
		this.tagName = in.readString();
	}

	/**
	 * Writes all twenty-four strings in declaration order, and the Parcel constructor reads them
	 * back by position, so reordering or inserting a field here needs the same change there.
	 * writeString accepts null, so unset fields round-trip as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.contractCid);
		dest.writeString(this.livingChid);
		dest.writeString(this.livingSubChid);
		dest.writeString(this.load_url);
		dest.writeString(this.singer_yynum);
		dest.writeString(this.singer_nick);
		dest.writeString(this.snapshot);
		dest.writeString(this.liveTime);
		dest.writeString(this.date);
		dest.writeString(this.users);
		dest.writeString(this.status);
		dest.writeString(this.userType);
		dest.writeString(this.pos);
		dest.writeString(this.tag1);
		dest.writeString(this.tag2);
		dest.writeString(this.jumpUrl);
		dest.writeString(this.updateUid);
		dest.writeString(this.anchor_type);
		dest.writeString(this.ifAlive);
		dest.writeString(this.group);
		dest.writeString(this.columnId);
		dest.writeString(this.cover_url);
		dest.writeString(this.tagName);
	}

	/**
	 * Android finds this creator by the name CREATOR; createFromParcel delegates to the protected
	 * Parcel constructor, and newArray only allocates an empty typed array.
	 */
	public static final Parcelable.Creator<YYRoomModel> CREATOR = new Parcelable.Creator<YYRoomModel>() {
		@Override
		public YYRoomModel createFromParcel(Parcel source) {
			return new YYRoomModel(source);
		}

		@Override
		public YYRoomModel[] newArray(int size) {
			return new YYRoomModel[size];
		}
	};
}
