/*
 * Holds profile decoration values, namely badge and head pendant image URLs, a nickname colour
 * string and a message-board flag, filled from JSON or from a Parcel. paseJson copies each key
 * only when present, so missing keys keep their earlier values. The parcel constructor reads the
 * four fields in the order writeToParcel writes them.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 装饰model
 */
public class Decorate extends BaseModel {

    public String badgeUrl;
    public String headPendantUrl;
    public String nickNameColor;
    public int haveMessageBoard;

    @Override
    public void paseJson(String jsonString) {
        // The base parse runs first, so the four assignments below take precedence for their keys.
        super.paseJson(jsonString);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(jsonString);
        if (jsonAccessor.has("badgeUrl")) {
            badgeUrl = jsonAccessor.getString("badgeUrl");
        }
        if (jsonAccessor.has("headPendantUrl")) {
            headPendantUrl = jsonAccessor.getString("headPendantUrl");
        }
        if (jsonAccessor.has("nickNameColor")) {
            nickNameColor = jsonAccessor.getString("nickNameColor");
        }
        if (jsonAccessor.has("haveMessageBoard")) {
            // Read as an int, so the JSON value must be numeric rather than a boolean.
            haveMessageBoard = jsonAccessor.getInt("haveMessageBoard");
        }

    }

    public Decorate() {
    }

    /**
     * Order is badgeUrl, headPendantUrl, nickNameColor, haveMessageBoard, matching writeToParcel.
     */
    protected Decorate(Parcel in) {
        this.badgeUrl = in.readString();
        this.headPendantUrl = in.readString();
        this.nickNameColor = in.readString();
        this.haveMessageBoard = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeUrl);
        dest.writeString(this.headPendantUrl);
        dest.writeString(this.nickNameColor);
        dest.writeInt(this.haveMessageBoard);
    }

    public static final Parcelable.Creator<Decorate> CREATOR = new Parcelable.Creator<Decorate>() {
        public Decorate createFromParcel(Parcel source) {
            return new Decorate(source);
        }

        public Decorate[] newArray(int size) {
            return new Decorate[size];
        }
    };
}
