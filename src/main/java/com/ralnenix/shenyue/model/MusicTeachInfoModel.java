/*
 * Song entry model that fills itself from a JSON object, travels between components as a
 * Parcelable, and compares by id alone. parseJson sets only a subset of the fields, while the
 * Parcel constructor and writeToParcel move every field in one fixed sequence that both sides must
 * share. copy builds a new instance field by field, and clone delegates to it.
 */
package com.ralnenix.shenyue.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class MusicTeachInfoModel extends BaseModel implements Parcelable, IMusicTeachInfoModel {

	public int id;
	public String name;
	public String coverUrl;
	public String singer;
	public String filterKey;
	public int sortKey;
	public int price;
	private int onlineFee;
	public int categoryId;
	public String categoryImage;
	public int userId;
	public String userImage;
	public int source;
	public String originalPath;
	public String lyricPath;
	public String accompanyPath;
	public String mvPath;
	public String hqPath;
	public int subtitle; // 是否有字幕 0|1
	public int lyricCount;// 歌词有多少行
	public int tempo;// 节拍
	public int pitch;// 音调
	public int level;
	public float rating;// 评分
	public int ratio;// 画面比例
	public int playCount;// 点歌次数
	/**
	 * Starts at -1; the no-arg constructor sets it again, and in this class only a parcel read or
	 * copy changes it.
	 */
	public int status = -1;
	public int downloadCount;// 歌曲应用次数
	public int mvFlag;// 是否为视频
	public int musicFlag;// 是否为音乐
	public int sdFlag;
	public int hdFlag;
	public int fhdFlag;
	/**
	 * Holds five null slots by default; parcel reads and copy replace the reference rather than
	 * filling the slots.
	 */
	public String[] tags = new String[5];
	public int fileSize;// 歌曲的总大小
	public int onlineSize;
	public String url;
	public int extra = 0;
	
	private int isOnline;
	private int isOnlineAccompany;
	private int totalTime;
	private int copyright;

	public MusicTeachInfoModel() {
		status = -1;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, since a Parcel has no field names; a read
	 * moved or added without the matching write shifts every later value, e.g. swapping the
	 * musicFlag and mvFlag reads would swap their values.
	 */
	protected MusicTeachInfoModel(Parcel in) {
		id = in.readInt();
		name = in.readString();
		coverUrl = in.readString();
		filterKey = in.readString();
		sortKey = in.readInt();
		price = in.readInt();
		onlineFee = in.readInt();
		source = in.readInt();
		level = in.readInt();
		musicFlag = in.readInt();
		mvFlag = in.readInt();
		hdFlag = in.readInt();
		sdFlag = in.readInt();
		fhdFlag = in.readInt();
		categoryId = in.readInt();
		singer = in.readString();
		categoryImage = in.readString();
		userId = in.readInt();
		userImage = in.readString();
		rating = in.readFloat();
		ratio = in.readInt();
		playCount = in.readInt();
		status = in.readInt();
		downloadCount = in.readInt();
		// A tags array written as null comes back as null here, not as an empty array.
		tags = in.createStringArray();
		mvPath = in.readString();
		lyricPath = in.readString();
		accompanyPath = in.readString();
		originalPath = in.readString();
		hqPath = in.readString();
		onlineSize = in.readInt();
		fileSize = in.readInt();
		subtitle = in.readInt();
		lyricCount = in.readInt();
		pitch = in.readInt();
		tempo = in.readInt();
		url = in.readString();
		extra = in.readInt();
		
		isOnline = in.readInt();
		isOnlineAccompany = in.readInt();
		totalTime = in.readInt();
		copyright = in.readInt();
	}
	


	@Override
	public int getSortKey() {

		return sortKey;
	}

	@Override
	public void setId(int id) {

		this.id = id;
	}

	@Override
	public void setName(String name) {

		this.name = name;
	}

	/**
	 * Shallow copy: tags is shared with the source, so changing an element in one shows in the
	 * other. url, onlineSize, fileSize, subtitle, lyricCount, pitch, playCount and extra are not
	 * assigned, so the copy keeps their defaults (extra 0) and differs from a parcel round trip.
	 */
	public MusicTeachInfoModel copy() {
		MusicTeachInfoModel dst = new MusicTeachInfoModel();
		dst.coverUrl = this.coverUrl;
		dst.singer = this.singer;
		dst.categoryImage = this.categoryImage;
		dst.categoryId = this.categoryId;
		dst.sortKey = this.sortKey;
		dst.id = this.id;
		dst.accompanyPath = this.accompanyPath;
		dst.hqPath = this.hqPath;
		dst.originalPath = this.originalPath;
		dst.name = this.name;
		dst.lyricPath = this.lyricPath;
		dst.mvPath = this.mvPath;
		dst.filterKey = this.filterKey;
		dst.tempo = this.tempo;
		dst.price = this.price;
		dst.onlineFee = this.onlineFee;
		dst.level = this.level;
		dst.ratio = this.ratio;
		dst.downloadCount = this.downloadCount;
		dst.rating = this.rating;
		dst.source = this.source;
		dst.tags = this.tags;
		dst.userId = this.userId;
		dst.status = this.status;
		dst.userImage = this.userImage;
		dst.categoryId = this.categoryId;
		dst.level = this.level;
		dst.mvFlag = this.mvFlag;
		dst.musicFlag = this.musicFlag;
		dst.hdFlag = this.hdFlag;
		dst.sdFlag = this.sdFlag;
		dst.fhdFlag = this.fhdFlag;
		
		dst.isOnline = this.isOnline;
		dst.isOnlineAccompany = this.isOnlineAccompany;
		dst.totalTime = this.totalTime;
		dst.copyright = this.copyright;
		return dst;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two models are equal when their ids match, whatever their other fields; because instanceof
	 * is used, a subclass instance can equal a base instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MusicTeachInfoModel))
			return false;
		MusicTeachInfoModel tmp = (MusicTeachInfoModel) obj;
		if (id != tmp.getId())
			return false;

		return true;
	}

	@Override
	public int getId() {

		return id;
	}

	@Override
	public String getMvPath() {
		return mvPath;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public int getOnlineFee() {
		return onlineFee;
	}

	@Override
	public String getSinger() {
		return singer;
	}

	/**
	 * A constant keeps hashCode consistent with the id-only equals: equal ids always give equal
	 * hashes.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Null input is ignored. A wrapping "song" object is unwrapped first, so {"song":{"id":7}} and
	 * {"id":7} both set id to 7. source is reset to 0 on every call, while fields whose keys are
	 * absent keep their earlier values.
	 */
	@Override
	public void parseJson(JsonAccessor json) {
		if (json != null) {
			if(json.has("song")){
				json = json.getJsonObject("song");
			}
			source = 0;
			if (json.has("id")) {
				id = json.getInt("id");
			}
			if (json.has("name")) {
				name = json.getString("name");
			}
			if (json.has("coverUrl")) {
				coverUrl = json.getString("coverUrl");
			}
			if (json.has("filterKey")) {
				filterKey = json.getString("filterKey");
			}
			if (json.has("sortKey")) {
				sortKey = json.getInt("sortKey");
			}

			if (json.has("price")) {
				price = json.getInt("price");
			}
			
			if (json.has("onlineFee")) {
				onlineFee = json.getInt("onlineFee");
			}

			// A user object without "image" sets userImage to an empty string instead of leaving
			// the old value.
			if (json.has("user")) {
				JsonAccessor userJson = json.getJsonObject("user");
				if (userJson.has("id")) {
					userId = userJson.getInt("id");
				}
				if (userJson.has("image")) {
					userImage = userJson.getString("image");
				} else {
					userImage = "";
				}
			}
			// Inside category only "image" is checked; "id" and "name" are read unconditionally,
			// and singer takes the category's name.
			if (json.has("category")) {
				JsonAccessor categoryJson = json.getJsonObject("category");
				categoryId = categoryJson.getInt("id");
				if (categoryJson.has("image")) {
					categoryImage = categoryJson.getString("image");
				} else {
					categoryImage = "";
				}
				singer = categoryJson.getString("name");

			}
			if (json.has("ismv")) {
				mvFlag = json.getInt("ismv");
			}
			if (json.has("ismusic")) {
				musicFlag = json.getInt("ismusic");
			}
			if (json.has("issd")) {
				sdFlag = json.getInt("issd");
			}
			if (json.has("ishd")) {
				hdFlag = json.getInt("ishd");
			}
			if (json.has("isfhd")) {
				fhdFlag = json.getInt("isfhd");
			}

			if (json.has("onlineSize")) {
				onlineSize = json.getInt("onlineSize");
			}
			
			if (json.has("url")) {
				url = json.getString("url");
			}
			
			// The key is lowercase "isonline", while the next one is camel-case
			// "isOnlineAccompany".
			if (json.has("isonline")) {
				isOnline = json.getInt("isonline");
			}
			if (json.has("isOnlineAccompany")) {
				isOnlineAccompany = json.getInt("isOnlineAccompany");
			}
			if (json.has("totalTime")) {
				totalTime = json.getInt("totalTime");
			}
			
		}
	}

	/**
	 * Writes fields in the same order the Parcel constructor reads them; any change here needs the
	 * matching change there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(coverUrl);
		dest.writeString(filterKey);
		dest.writeInt(sortKey);
		dest.writeInt(price);
		dest.writeInt(onlineFee);
		dest.writeInt(source);
		dest.writeInt(level);
		dest.writeInt(this.musicFlag);
		dest.writeInt(mvFlag);
		dest.writeInt(hdFlag);
		dest.writeInt(sdFlag);
		dest.writeInt(fhdFlag);
		
		dest.writeInt(categoryId);
		dest.writeString(singer);
		dest.writeString(categoryImage);
		dest.writeInt(userId);
		dest.writeString(userImage);
		dest.writeFloat(rating);
		dest.writeInt(ratio);
		dest.writeInt(playCount);
		dest.writeInt(status);
		dest.writeInt(downloadCount);
		dest.writeStringArray(tags);

		dest.writeString(mvPath);
		dest.writeString(lyricPath);
		dest.writeString(accompanyPath);
		dest.writeString(originalPath);
		dest.writeString(hqPath);
		dest.writeInt(onlineSize);
		dest.writeInt(fileSize);
		dest.writeInt(subtitle);
		dest.writeInt(lyricCount);

		dest.writeInt(pitch);
		dest.writeInt(tempo);
		dest.writeString(url);
		dest.writeInt(extra);
		dest.writeInt(isOnline);
		dest.writeInt(isOnlineAccompany);
		dest.writeInt(totalTime);
		dest.writeInt(copyright);
	}

	/**
	 * Lets Android rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<MusicTeachInfoModel> CREATOR = new Parcelable.Creator<MusicTeachInfoModel>() {
		public MusicTeachInfoModel createFromParcel(Parcel in) {
			return new MusicTeachInfoModel(in);
		}

		public MusicTeachInfoModel[] newArray(int size) {
			return new MusicTeachInfoModel[size];
		}
	};

}
