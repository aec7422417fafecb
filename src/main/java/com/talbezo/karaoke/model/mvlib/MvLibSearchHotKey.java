/*
 * Holds a search keyword and its filter key in private fields and moves them through a Parcel.
 */
package com.talbezo.karaoke.model.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

public class MvLibSearchHotKey implements Parcelable {
    private String keyword;
    private String filterKey;

    public MvLibSearchHotKey() {
    }

    /**
     * Reads keyword, then filterKey, in the same order writeToParcel writes them.
     */
    protected MvLibSearchHotKey(Parcel in) {
        keyword = in.readString();
        filterKey = in.readString();
    }

    public static final Creator<MvLibSearchHotKey> CREATOR = new Creator<MvLibSearchHotKey>() {
        @Override
        public MvLibSearchHotKey createFromParcel(Parcel in) {
            return new MvLibSearchHotKey(in);
        }

        @Override
        public MvLibSearchHotKey[] newArray(int size) {
            return new MvLibSearchHotKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(filterKey);
    }
}
