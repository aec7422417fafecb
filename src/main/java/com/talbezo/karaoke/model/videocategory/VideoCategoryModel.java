/*
 * Describes a video category with an id, name, image and background links, a description and two
 * numeric codes, moved through a Parcel. Ints and strings alternate in the order id, categoryName,
 * imageUrl, description, contentType, bgUrl, onlineFee.
 */
package com.talbezo.karaoke.model.videocategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class VideoCategoryModel extends BaseModel {
    public int id, contentType, onlineFee;
    public String categoryName, imageUrl, description, bgUrl;

    public VideoCategoryModel() {

    }

    /**
     * The read sequence must mirror writeToParcel exactly. If bgUrl and onlineFee were swapped on
     * one side only, readInt would land on string data and the fields would get wrong values.
     */
    protected VideoCategoryModel(Parcel in) {
        id = in.readInt();
        categoryName = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        contentType = in.readInt();
        bgUrl = in.readString();
        onlineFee = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches the read order in the Parcel constructor one for one.
        dest.writeInt(id);
        dest.writeString(categoryName);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeInt(contentType);
        dest.writeString(bgUrl);
        dest.writeInt(onlineFee);
    }

    public static final Parcelable.Creator<VideoCategoryModel> CREATOR = new Parcelable.Creator<VideoCategoryModel>() {
        @Override
        public VideoCategoryModel createFromParcel(Parcel in) {
            return new VideoCategoryModel(in);
        }

        @Override
        public VideoCategoryModel[] newArray(int size) {
            return new VideoCategoryModel[size];
        }
    };
}
