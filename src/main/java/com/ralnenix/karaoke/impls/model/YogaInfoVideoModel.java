/*
 * Holds one video entry read from a JSON object and passes it between Android components as a
 * Parcelable. parseJson copies a field only when its key is present, so keys that are missing
 * leave the earlier value in place: zero or null on a new instance. writeToParcel and
 * CREATOR.createFromParcel share one field order, eleven ints followed by eight strings, and must
 * stay in step. The boolean helpers turn int flags into yes or no answers. id and name are
 * inherited fields that this class reads and writes directly.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.IYogaInfoVideoModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class YogaInfoVideoModel extends BaseUgcModel implements Parcelable, IYogaInfoVideoModel {
	private int vedioCategoryId;
	private int nameLength;
	private int price;
	private int type;
	private int start;
	private int end;
	private int duration;
	private int totalTime;
	/**
	 * Set only through setIsPlayed, since parseJson never reads it; getIsPlayed treats only 1 as
	 * played.
	 */
	private int isPlayed;// 是否已播放完

	private String coverUrl;// 封面图片地址
	private String choreographyTeacher;
	private String danceTeacher;
	private String pinyin;
	private String pindex;
	private String backgroundImage;
	private String path;// 视频地址

	/**
	 * Returns the same static CREATOR object that Android uses to rebuild instances from a Parcel.
	 */
	public static Creator<YogaInfoVideoModel> getCreator() {
		return CREATOR;
	}

	private int isNew;
	private int playType;// 播放类型

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getChoreographyTeacher() {
		return choreographyTeacher;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getDanceTeacher() {
		return danceTeacher;
	}

	public int getDuration() {
		return duration;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getIsNew() {
		return isNew;
	}

	/**
	 * Only the value 1 gives true, so 0, 2 or -1 all read as not played.
	 */
	public boolean getIsPlayed() {
		if (1 == isPlayed)
			return true;
		return false;
	}

	@Override
	public String getMvPath() {
		return path;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getNameLength() {
		return nameLength;
	}

	/**
	 * Always returns 0 whatever price holds; the real price is available only through getPrice and
	 * isFree.
	 */
	@Override
	public int getOnlineFee() {
		return 0;
	}

	public String getPindex() {
		return pindex;
	}

	public String getPinyin() {
		return pinyin;
	}

	public int getPlayType() {
		return playType;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Returns null for every entry, and setSinger stores nothing, so callers must handle a missing
	 * singer.
	 */
	@Override
	public String getSinger() {
		return null;
	}

	public int getStart() {
		return start;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getType() {
		return type;
	}

	public int getVedioCategoryId() {
		return vedioCategoryId;
	}

	/**
	 * Only a price of exactly 0 counts as free, so a negative price counts as paid.
	 */
	public boolean isFree() {
		if (0 == price)
			return true;
		return false;
	}

	public boolean isNew() {
		if (1 == isNew)
			return true;
		return false;
	}

	/**
	 * Calling this on a model that already has data, with a partial object, updates only the keys
	 * that are present and keeps the rest. backgroundImage and isNew have no setters here and are
	 * assigned directly. The JSON key "path" feeds the field that getMvPath returns.
	 */
	@Override
	public void parseJson(JsonAccessor data) {
		if (data.has("id")) {
			setId(data.getInt("id"));
		}
		if (data.has("vedioCategoryId")) {
			setVedioCategoryId(data.getInt("vedioCategoryId"));
		}
		if (data.has("nameLength")) {
			setNameLength(data.getInt("nameLength"));
		}
		if (data.has("price")) {
			setPrice(data.getInt("price"));
		}
		if (data.has("type")) {
			setType(data.getInt("type"));
		}
		if (data.has("start")) {
			setStart(data.getInt("start"));
		}
		if (data.has("end")) {
			setEnd(data.getInt("end"));
		}
		if (data.has("duration")) {
			setDuration(data.getInt("duration"));
		}
		if (data.has("totalTime")) {
			setTotalTime(data.getInt("totalTime"));
		}
		if (data.has("name")) {
			setName(data.getString("name"));
		}
		if (data.has("coverUrl")) {
			setCoverUrl(data.getString("coverUrl"));
		}
		if (data.has("choreographyTeacher")) {
			setChoreographyTeacher(data.getString("choreographyTeacher"));
		}
		if (data.has("danceTeacher")) {
			setDanceTeacher(data.getString("danceTeacher"));
		}
		if (data.has("pinyin")) {
			setPinyin(data.getString("pinyin"));
		}
		if (data.has("pindex")) {
			setPindex(data.getString("pindex"));
		}
		if (data.has("backgroundImage")) {
			backgroundImage = data.getString("backgroundImage");
		}
		if (data.has("isNew")) {
			isNew = data.getInt("isNew");
		}
		if (data.has("playType")) {
			setPlayType(data.getInt("playType"));
		}
		if (data.has("path")) {
			setMvPath(data.getString("path"));
		}
	}

	public void setChoreographyTeacher(String choreographyTeacher) {
		this.choreographyTeacher = choreographyTeacher;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setDanceTeacher(String danceTeacher) {
		this.danceTeacher = danceTeacher;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsPlayed(int isPlayed) {
		this.isPlayed = isPlayed;
	}
	
	public void setMvPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}

	/**
	 * Ignores its argument, so getOnlineFee still returns 0.
	 */
	public void setOnlieFee(int fee) {
	}

	/**
	 * Ignores its argument, so getSinger still returns null.
	 */
	public void setSinger(String singer) {
	}
	
	public void setPindex(String pindex) {
		this.pindex = pindex;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVedioCategoryId(int vedioCategoryId) {
		this.vedioCategoryId = vedioCategoryId;
	}

	/**
	 * This order is the wire format. createFromParcel reads the same nineteen values in the same
	 * sequence, and a Parcel holds no field names. If a field is added, removed or moved on one
	 * side only, every value after it lands in the wrong field. flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.vedioCategoryId);
		dest.writeInt(this.nameLength);
		dest.writeInt(this.price);
		dest.writeInt(this.type);
		dest.writeInt(this.start);
		dest.writeInt(this.end);
		dest.writeInt(this.duration);
		dest.writeInt(this.isNew);
		dest.writeInt(this.totalTime);
		dest.writeInt(this.playType);
		dest.writeString(this.name);
		dest.writeString(this.coverUrl);
		dest.writeString(this.choreographyTeacher);
		dest.writeString(this.danceTeacher);
		dest.writeString(this.pinyin);
		dest.writeString(this.pindex);
		dest.writeString(this.backgroundImage);
		dest.writeString(this.path);
	}

	/**
	 * Builds each copy through the implicit no-argument constructor and assigns fields directly,
	 * without going through the setters.
	 */
	public static final Creator<YogaInfoVideoModel> CREATOR = new Creator<YogaInfoVideoModel>() {
		public YogaInfoVideoModel createFromParcel(Parcel source) {
			YogaInfoVideoModel model = new YogaInfoVideoModel();
			model.id = (source.readInt());
			model.vedioCategoryId = (source.readInt());
			model.nameLength = (source.readInt());
			model.price = (source.readInt());
			model.type = (source.readInt());
			model.start = (source.readInt());
			model.end = (source.readInt());
			model.duration = (source.readInt());
			model.isNew = (source.readInt());
			model.totalTime = (source.readInt());
			model.playType = (source.readInt());
			model.name = (source.readString());
			model.coverUrl = (source.readString());
			model.choreographyTeacher = (source.readString());
			model.danceTeacher = (source.readString());
			model.pinyin = (source.readString());
			model.pindex = (source.readString());
			model.backgroundImage = (source.readString());
			model.path = (source.readString());
			return model;
		}

		// Returns an array of the requested size filled with nulls, as typed Parcelable arrays
		// require.
		public YogaInfoVideoModel[] newArray(int size) {
			return new YogaInfoVideoModel[size];
		}
	};

}
