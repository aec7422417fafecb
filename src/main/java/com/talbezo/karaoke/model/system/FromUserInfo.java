/*
 * Holds an image, a url and tips text for a user-info entry, and round-trips all three strings
 * through an Android Parcel.
 */
package com.talbezo.karaoke.model.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class FromUserInfo extends BaseModel {

    public String image;
    public String url;
    public String tips;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes image, url and tips in that order, and the Parcel constructor reads the same order;
     * any new field must be appended to both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.tips);
    }

    public FromUserInfo() {
    }

    protected FromUserInfo(Parcel in) {
        this.image = in.readString();
        this.url = in.readString();
        this.tips = in.readString();
    }

    /**
     * Creator that Android calls to restore instances; newArray leaves each slot null.
     */
    public static final Parcelable.Creator<FromUserInfo> CREATOR = new Parcelable.Creator<FromUserInfo>() {
        @Override
        public FromUserInfo createFromParcel(Parcel source) {
            return new FromUserInfo(source);
        }

        @Override
        public FromUserInfo[] newArray(int size) {
            return new FromUserInfo[size];
        }
    };
}
