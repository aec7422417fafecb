/*
 * Describes one file by md5, integer size and an array of URLs that SongUrlModel picks from by
 * index. The file can travel inside a Parcel.
 */
package com.talbezo.karaoke.model.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class FileUrlModel extends BaseModel {
    public String md5;
    public String[] url;
    public int size;

    public FileUrlModel() {
    }

    /**
     * The order must mirror writeToParcel: md5, then size, then the URL array; createStringArray
     * restores an array written as null as null.
     */
    protected FileUrlModel(Parcel in) {
        md5 = in.readString();
        size = in.readInt();
        url = in.createStringArray();

    }

    public static final Parcelable.Creator<FileUrlModel> CREATOR = new Parcelable.Creator<FileUrlModel>() {
        @Override
        public FileUrlModel createFromParcel(Parcel in) {
            return new FileUrlModel(in);
        }

        @Override
        public FileUrlModel[] newArray(int size) {
            return new FileUrlModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeInt(size);
        dest.writeStringArray(url);
    }
}
