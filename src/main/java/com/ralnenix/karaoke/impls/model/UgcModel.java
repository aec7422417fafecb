/*
 * Plain song model carrying id, name, singer, MV path, online fee and play type, plus a free-form
 * tag object that callers can attach. Its parseJson body is empty, so values arrive only through
 * setters or a Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.IUgcModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class UgcModel implements Parcelable, IUgcModel {
    public static final Parcelable.Creator<UgcModel> CREATOR = new Parcelable.Creator<UgcModel>() {
        @Override
        public UgcModel createFromParcel(Parcel source) {
            return new UgcModel(source);
        }

        @Override
        public UgcModel[] newArray(int size) {
            return new UgcModel[size];
        }
    };
    private int onlineFee;
    private int playType;
    private int id;
    private String name;
    private String mvPath;
    private String singer;
    /**
     * Not written to the Parcel, so a rebuilt instance has a null tag; it holds whatever object a
     * caller attaches.
     */
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMvPath() {
        return mvPath;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The only setter for onlineFee, under the "Onlie" spelling; getOnlineFee reads the same
     * field.
     */
    public void setOnlieFee(int onlieFee) {
        this.onlineFee = onlieFee;
    }

    public int getOnlineFee() {
        return onlineFee;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public void parseJson(JsonAccessor json) {

    }

    public UgcModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes playType last, after the strings, and the Parcel constructor reads it back in the
     * same place; any change to the order must be made in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.onlineFee);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mvPath);
        dest.writeString(this.singer);
        dest.writeInt(this.playType);
    }

    protected UgcModel(Parcel in) {
        this.onlineFee = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.mvPath = in.readString();
        this.singer = in.readString();
        this.playType = in.readInt();
    }
}
