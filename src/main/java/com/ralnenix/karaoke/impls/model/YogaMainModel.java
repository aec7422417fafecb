/*
 * Holds one category entry, with its image, name, background, display type and two int flags, read
 * from JSON and passed between components as a Parcelable. parseJson copies a key only when it is
 * present. writeToParcel and CREATOR use one mixed order of ints and strings, which must stay in
 * step. isFree and isNew turn the int flags into booleans.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.IYogaMainModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class YogaMainModel extends BaseModel implements Parcelable, IYogaMainModel {
	int id;
	String imageUrl;// 图片地址
	String categoryName;// 分类名
	int showType;
	String bgUrl;
	int isNew;
	/**
	 * isFree treats only 0 as free, so 1 or any other value counts as charged.
	 */
	int isCharge;// 0-免费 1-收费

	public YogaMainModel() {
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getShowType() {
		return showType;
	}

	public boolean isFree() {
		if (0 == isCharge)
			return true;
		return false;
	}

	/**
	 * Only 1 counts as new; any other value gives false.
	 */
	public boolean isNew() {
		if (1 == isNew)
			return true;
		return false;
	}

	/**
	 * isNew and isCharge have no setters and are assigned directly. For a new model with neither
	 * key present, both stay 0, so the model reads as free and not new.
	 */
	@Override
	public void parseJson(JsonAccessor data) {
		if (data.has("id")) {
			setId(data.getInt("id"));
		}
		if (data.has("imageUrl")) {
			setImageUrl(data.getString("imageUrl"));
		}
		if (data.has("categoryName")) {
			setCategoryName(data.getString("categoryName"));
		}
		if (data.has("showType")) {
			setShowType(data.getInt("showType"));
		}
		if (data.has("bgUrl")) {
			setBgUrl(data.getString("bgUrl"));
		}
		if (data.has("isNew")) {
			isNew = data.getInt("isNew");
		}
		if (data.has("isCharge")) {
			isCharge = data.getInt("isCharge");
		}
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * Prints all seven fields, with isNew and isCharge as raw ints.
	 */
	@Override
	public String toString() {
		return "YogaCourseModel{" +
				"id=" + id +
				", imageUrl='" + imageUrl + '\'' +
				", categoryName='" + categoryName + '\'' +
				", showType='" + showType +
				", bgUrl='" + bgUrl +
				", isNew='" + isNew +
				", isCharge='" + isCharge +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is int, string, string, int, string, int, int. createFromParcel reads in exactly
	 * this order, so a change on one side only shifts every value after it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.imageUrl);
		dest.writeString(this.categoryName);
		dest.writeInt(this.showType);
		dest.writeString(this.bgUrl);
		dest.writeInt(this.isNew);
		dest.writeInt(this.isCharge);
	}

	/**
	 * Rebuilds a model through the public no-argument constructor and sets the package-visible
	 * fields directly.
	 */
	public static final Creator<YogaMainModel> CREATOR = new Creator<YogaMainModel>() {
		public YogaMainModel createFromParcel(Parcel source) {
			YogaMainModel model = new YogaMainModel();
			model.id = (source.readInt());
			model.imageUrl = (source.readString());
			model.categoryName = (source.readString());
			model.showType = (source.readInt());
			model.bgUrl = (source.readString());
			model.isNew = (source.readInt());
			model.isCharge = (source.readInt());
			return model;
		}

		public YogaMainModel[] newArray(int size) {
			return new YogaMainModel[size];
		}
	};
}
