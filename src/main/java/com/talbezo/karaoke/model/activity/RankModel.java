/*
 * Holds one ranking entry, a rank number with its top type and top name, and parcels those three
 * values.
 */
package com.talbezo.karaoke.model.activity;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class RankModel extends BaseModel {
    public String topType;
    public int rank;
    public String topName;


    public RankModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads topType, rank and topName in the order writeToParcel writes them; reordering either
     * side breaks the other.
     */
    protected RankModel(Parcel in) {
        topType = in.readString();
        rank = in.readInt();
        topName = in.readString();
    }

    public static final Creator<RankModel> CREATOR = new Creator<RankModel>() {
        @Override
        public RankModel createFromParcel(Parcel in) {
            return new RankModel(in);
        }

        @Override
        public RankModel[] newArray(int size) {
            return new RankModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topType);
        dest.writeInt(rank);
        dest.writeString(topName);
    }
}
