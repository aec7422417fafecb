/*
 * Holds an activity's prize description: a text plus a list of image prizes, each with its own
 * text and image string. parseJson fills both levels from a JSON object, building one nested
 * ImagePrizesModel per array element. The Parcel constructors and writeToParcel move the same data
 * between components, with the outer list going through the nested CREATOR.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

/**
 * 活动奖品
 */
public class ActivityPrizeModel extends BaseModel implements Parcelable {

	private String text;

	public static class ImagePrizesModel extends BaseModel {

		private String text;
		private String image;

		public ImagePrizesModel() {
		}

		/**
		 * Reads text and then image, the order writeToParcel writes them in.
		 */
		protected ImagePrizesModel(Parcel in) {
			this.text = in.readString();
			this.image = in.readString();
		}

		public static final Creator<ImagePrizesModel> CREATOR = new Creator<ImagePrizesModel>() {
			@Override
			public ImagePrizesModel createFromParcel(Parcel in) {
				return new ImagePrizesModel(in);
			}

			@Override
			public ImagePrizesModel[] newArray(int size) {
				return new ImagePrizesModel[size];
			}
		};

		public String getImage() {
			return image;
		}

		public String getText() {
			return text;
		}

		@Override
		public void parseJson(JsonAccessor json) {
			// Keys absent from the JSON leave the current values, which are null on a fresh
			// instance.
			if (json.has("text"))
				this.text = json.getString("text");
			if (json.has("image"))
				this.image = json.getString("image");
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setText(String text) {
			this.text = text;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(this.text);
			dest.writeString(this.image);
		}
	}

	private ArrayList<ImagePrizesModel> imagePrizes;

	public ActivityPrizeModel() {
	}

	protected ActivityPrizeModel(Parcel in) {
		this.text = in.readString();
		// Rebuilds each element with ImagePrizesModel.CREATOR; the read order must match
		// writeToParcel, text first and then the list.
		this.imagePrizes = in.createTypedArrayList(ImagePrizesModel.CREATOR);
	}

	public static final Creator<ActivityPrizeModel> CREATOR = new Creator<ActivityPrizeModel>() {
		@Override
		public ActivityPrizeModel createFromParcel(Parcel source) {
			return new ActivityPrizeModel(source);
		}

		@Override
		public ActivityPrizeModel[] newArray(int size) {
			return new ActivityPrizeModel[size];
		}
	};

	public ArrayList<ImagePrizesModel> getImagePrizes() {
		return imagePrizes;
	}

	public String getText() {
		return text;
	}

	@Override
	public void parseJson(JsonAccessor json) {

		if (json.has("text"))
			this.text = json.getString("text");

		// The list is replaced on every call, so after parseJson it is never null: a missing or
		// null imagePrizes array yields an empty list, while before any parse the field is null.
		imagePrizes = new ArrayList<ImagePrizesModel>();

		if (json.has("imagePrizes") && json.getJsonArray("imagePrizes") != null) {
			// Each element is parsed into its own new model, so the list keeps the array's order
			// and length.
			for (JsonAccessor jsonAccessor : json.getJsonArray("imagePrizes")) {
				ImagePrizesModel imagePrizesModel = new ImagePrizesModel();
				imagePrizesModel.parseJson(jsonAccessor);
				imagePrizes.add(imagePrizesModel);
			}
		}
	}

	public void setImagePrizes(ArrayList<ImagePrizesModel> imagePrizes) {
		this.imagePrizes = imagePrizes;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.text);
		dest.writeTypedList(this.imagePrizes);
	}
}
