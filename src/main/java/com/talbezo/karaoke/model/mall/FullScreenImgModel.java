/*
 * Holds an image url with left and top offsets, filled from JSON by paseJson and carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle left,
 * top and url in the same order. CREATOR is the hook Android uses to rebuild instances.
 */
package com.talbezo.karaoke.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class FullScreenImgModel extends BaseModel {
    public int left;
    public int top;
    public String url;

    public FullScreenImgModel() {
    }

    /**
     * Reads in write order: left, top, url; a mismatch would scramble fields.
     */
    protected FullScreenImgModel(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        url = in.readString();
    }

    public static final Parcelable.Creator<FullScreenImgModel> CREATOR = new Parcelable.Creator<FullScreenImgModel>() {
        @Override
        public FullScreenImgModel createFromParcel(Parcel in) {
            return new FullScreenImgModel(in);
        }

        @Override
        public FullScreenImgModel[] newArray(int size) {
            return new FullScreenImgModel[size];
        }
    };

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jp = new JsonAccessorImpl(json);
        if (jp.has("left")) {
            left = jp.getInt("left");
        }
        if (jp.has("top")) {
            top = jp.getInt("top");
        }
        if (jp.has("url")) {
            url = jp.getString("url");
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeString(url);
    }
}
