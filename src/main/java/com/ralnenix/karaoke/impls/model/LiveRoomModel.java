/*
 * Holds a live room entry as parsed from JSON: id, name, member count, image, password flag, type,
 * price, limits, verification type and icon, and the owning user. parseJson reads each optional
 * key and always assigns user, taking a default model from ModelFactory and replacing it with the
 * parsed "user" object when present. The same fields cross a parcel in a fixed order that the
 * subclass relies on when it appends its own fields.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class LiveRoomModel extends BaseModel implements ILiveRoomModel {
	private CommunityUserModel user;
	private int id;
	private String name;
	private int number;
	private int isPassword;//1表示有密码房间，0表示无密码房间
	private String image;
	private int type;
	private int price;
	private int selectSong;
	private int uploadLimit;
	private int attestType;
	private String icon;
	
	public int getAttestType() {
		return attestType;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * @return the user
	 */
	public CommunityUserModel getUser() {
		return user;
	}

	/**
	 * Only type 1 is treated as a group room.
	 */
	public boolean isGroupRoom() {
		if (type == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Only the value 1 counts as a password room; 0 or any other value does not.
	 */
	public boolean isPassword() {
		if(isPassword==1){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void parseJson(JsonAccessor ja) {
		if (ja.has("id"))
			id = ja.getInt("id");
		if (ja.has("name"))
			name = ja.getString("name");
		if (ja.has("number"))
			number = ja.getInt("number");
		if (ja.has("image"))
			image = ja.getString("image");
		// The JSON key is "isPass", not the field name.
		if(ja.has("isPass")){
			isPassword=ja.getInt("isPass");
		}
		if (ja.has("type"))
			type = ja.getInt("type");
		if (ja.has("price"))
			price = ja.getInt("price");
		if (ja.has("selectSong")) {
			selectSong = ja.getInt("selectSong");
		}
		if (ja.has("uploadLimit")) {
			uploadLimit = ja.getInt("uploadLimit");
		}
		if (ja.has("attestType")) {
			attestType = ja.getInt("attestType");
		}
		// The verification icon link comes from "attestUrl" and is stored as icon.
		if (ja.has("attestUrl")) {
			this.icon = ja.getString("attestUrl");
		}
		// user is replaced on every parse, even when the JSON has no "user" key, so an earlier
		// parsed user does not survive a re-parse.
		user = ModelFactory.getInstance().getCommunityUserModel();
		if (ja.has("user"))
			user = CommunityUserModel.paseString(ja.getJsonObject("user").toString());
	}

	public void setName(String name) {
		this.name = name;
	}

	public LiveRoomModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected LiveRoomModel(Parcel in) {
		// The user is read with its own class loader so the nested Parcelable can be rebuilt; it
		// must stay first to match writeToParcel.
		this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
		this.id = in.readInt();
		this.name = in.readString();
		this.number = in.readInt();
		this.isPassword = in.readInt();
		this.image = in.readString();
		this.type = in.readInt();
		this.price = in.readInt();
		this.selectSong = in.readInt();
		this.uploadLimit = in.readInt();
		this.attestType = in.readInt();
		this.icon = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeInt(this.number);
		dest.writeInt(this.isPassword);
		dest.writeString(this.image);
		dest.writeInt(this.type);
		dest.writeInt(this.price);
		dest.writeInt(this.selectSong);
		dest.writeInt(this.uploadLimit);
		dest.writeInt(this.attestType);
		dest.writeString(this.icon);
	}

	public static final Parcelable.Creator<LiveRoomModel> CREATOR = new Parcelable.Creator<LiveRoomModel>() {
		@Override
		public LiveRoomModel createFromParcel(Parcel source) {
			return new LiveRoomModel(source);
		}

		@Override
		public LiveRoomModel[] newArray(int size) {
			return new LiveRoomModel[size];
		}
	};
}
