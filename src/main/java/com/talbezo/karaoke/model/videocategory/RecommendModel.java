/*
 * Describes a recommended category entry: an id, a name, an image and three type codes, moved
 * through a Parcel. The Parcel order is categoryid, name, image, type, showType, contentType. This
 * differs from the declaration order, so the write and read sides must be edited together.
 */
package com.talbezo.karaoke.model.videocategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class RecommendModel extends BaseModel {
    public int categoryid, type, showType, contentType;
    public String name;
    public String image;

    public RecommendModel() {

    }

    /**
     * Reads follow the write order in writeToParcel, not the field declarations. For example, the
     * second value read is the name string, not type.
     */
    protected RecommendModel(Parcel in) {
        categoryid = in.readInt();
        name = in.readString();
        image = in.readString();
        type = in.readInt();
        showType = in.readInt();
        contentType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written at the same position that the Parcel constructor reads it.
        dest.writeInt(categoryid);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeInt(showType);
        dest.writeInt(contentType);

    }

    public static final Parcelable.Creator<RecommendModel> CREATOR = new Parcelable.Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel in) {
            return new RecommendModel(in);
        }

        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };
}
