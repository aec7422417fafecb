/*
 * Reads a card record from a JSON object into public fields that callers access directly.
 * parseJson is the only method here that fills them.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

public class MemberCardsModel extends BaseModel implements Parcelable {
    public int id;
    /**
     * Kept as the JSON string, not converted to a number.
     */
    public String price;
    public String image;
    public String content;
    public String qrcode_image;
    public int deletemark;
    public int is_activity;
    public int vip_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public MemberCardsModel() {
    }

    protected MemberCardsModel(Parcel in) {
    }

    public static final Creator<MemberCardsModel> CREATOR = new Creator<MemberCardsModel>() {
        @Override
        public MemberCardsModel createFromParcel(Parcel source) {
            return new MemberCardsModel(source);
        }

        @Override
        public MemberCardsModel[] newArray(int size) {
            return new MemberCardsModel[size];
        }
    };

    @Override
    public void parseJson(JsonAccessor json) {
        // Every key is optional, and a missing key leaves its field unchanged, which on a fresh
        // instance means 0 or null. For example, parsing {"id":5} gives id 5, price null and
        // vip_time 0. Parsing a second object into the same instance merges the two.
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("price")) {
            price = json.getString("price");
        }
        if (json.has("image")) {
            image = json.getString("image");
        }
        if (json.has("content")) {
            content = json.getString("content");
        }
        if (json.has("qrcode_image")) {
            qrcode_image = json.getString("qrcode_image");
        }
        if (json.has("deletemark")) {
            deletemark = json.getInt("deletemark");
        }
        if (json.has("is_activity")) {
            is_activity = json.getInt("is_activity");
        }
        if (json.has("vip_time")) {
            vip_time = json.getInt("vip_time");
        }
    }
}
