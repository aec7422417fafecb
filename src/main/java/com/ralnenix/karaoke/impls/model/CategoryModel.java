/*
 * Category entry read from JSON and passed between components as a Parcel. It holds an id, name
 * and image, a filter key, picture URLs, nameTraditional and filterKeyTraditional, and a child
 * type and count. parseJson fills the fields, and writeToParcel together with the Parcel
 * constructor copies all ten of them in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class CategoryModel extends BaseModel implements ICategoryModel {
	public int id;
	public String name;
	public String image;
	String filterKey;
	String pictureUrl;
	String nameTraditional;

	String filterKeyTraditional;
	String phonePictureUrl;
	int childType;
	int childCount;

	
	
	public int getChildCount() {
		return childCount;
	}

	public int getChildType() {
		return childType;
	}

	public String getFilterKey() {
		return filterKey;
	}

	public String getFilterKeyTraditional() {
		return filterKeyTraditional;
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

	public String getNameTraditional() {
		return nameTraditional;
	}

	public String getPhonePictureUrl() {
		return phonePictureUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	@Override
	public void parseJson(JsonAccessor json) {

		// id, name, image and filterKey are read without a has check, so what a missing key gives
		// depends on JsonAccessor; the other six keys are optional.
		this.id = json.getInt("id");
		this.name = json.getString("name");
		// Optional keys that are absent keep the field's earlier value, which is null or 0 on a
		// new instance.
		if (json.has("nameTraditional")) {
			this.nameTraditional = json.getString("nameTraditional");
		}

		this.image = json.getString("image");
		this.filterKey = json.getString("filterKey");

		if (json.has("filterKeyTraditional")) {
			this.filterKeyTraditional = json.getString("filterKeyTraditional");
		}
		if (json.has("pictureUrl")) {
			this.pictureUrl = json.getString("pictureUrl");
		}
		if (json.has("phonePictureUrl")) {
			this.phonePictureUrl = json.getString("phonePictureUrl");
		}
		if (json.has("childType")) {
			this.childType = json.getInt("childType");
		}
		if (json.has("childCount")) {
			this.childCount = json.getInt("childCount");
		}
	}

	public CategoryModel() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected CategoryModel(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.image = in.readString();
		this.filterKey = in.readString();
		this.pictureUrl = in.readString();
		this.nameTraditional = in.readString();
		this.filterKeyTraditional = in.readString();
		this.phonePictureUrl = in.readString();
		this.childType = in.readInt();
		this.childCount = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, name, image, filterKey, pictureUrl, nameTraditional,
		// filterKeyTraditional, phonePictureUrl, childType, childCount; the Parcel constructor
		// relies on it, so a new field goes at the same position in both.
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.image);
		dest.writeString(this.filterKey);
		dest.writeString(this.pictureUrl);
		dest.writeString(this.nameTraditional);
		dest.writeString(this.filterKeyTraditional);
		dest.writeString(this.phonePictureUrl);
		dest.writeInt(this.childType);
		dest.writeInt(this.childCount);
	}

	public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
		@Override
		public CategoryModel createFromParcel(Parcel source) {
			return new CategoryModel(source);
		}

		@Override
		public CategoryModel[] newArray(int size) {
			return new CategoryModel[size];
		}
	};
}
