/*
 * Holds settings read from a JSON object. These are a type code, a url, a pause image, and a
 * nested "fullScreenImg" block that gives a left offset, a top offset and its own url. parseJson
 * fills the fields and plain getters and setters expose them. writeToParcel and the Parcel
 * constructor copy all six fields in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

public class NewShopLeftModel extends BaseModel implements Parcelable {
    private int leftType;
    /**
     * Filled from the top-level "url". The "url" inside "fullScreenImg" goes to qrcodeUrl instead.
     */
    private String leftUrl;
    private String pauseImg;
    private int leftPosition;
    private int topPosition;
    /**
     * Filled only from the "url" inside "fullScreenImg", never from the top-level "url".
     */
    private String qrcodeUrl;

    public NewShopLeftModel() {
    }

    public int getLeftType() {
        return leftType;
    }

    public void setLeftType(int leftType) {
        this.leftType = leftType;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getPauseImg() {
        return pauseImg;
    }

    public void setPauseImg(String pauseImg) {
        this.pauseImg = pauseImg;
    }

    public int getLeftPosition() {
        return leftPosition;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order leftType, leftUrl, pauseImg, leftPosition, topPosition, qrcodeUrl must match
        // the Parcel constructor exactly. Any difference would shift values into the wrong fields.
        dest.writeInt(this.leftType);
        dest.writeString(this.leftUrl);
        dest.writeString(this.pauseImg);
        dest.writeInt(this.leftPosition);
        dest.writeInt(this.topPosition);
        dest.writeString(this.qrcodeUrl);
    }

    protected NewShopLeftModel(Parcel in) {
        this.leftType = in.readInt();
        this.leftUrl = in.readString();
        this.pauseImg = in.readString();
        this.leftPosition = in.readInt();
        this.topPosition = in.readInt();
        this.qrcodeUrl = in.readString();
    }

    public static final Creator<NewShopLeftModel> CREATOR = new Creator<NewShopLeftModel>() {
        @Override
        public NewShopLeftModel createFromParcel(Parcel source) {
            return new NewShopLeftModel(source);
        }

        @Override
        public NewShopLeftModel[] newArray(int size) {
            return new NewShopLeftModel[size];
        }
    };

    @Override
    public void parseJson(JsonAccessor json) {
        // All keys are optional, and missing ones keep their current values. An absent
        // "fullScreenImg" leaves leftPosition, topPosition and qrcodeUrl untouched, and inside it
        // each of "left", "top" and "url" is also optional.
        if (json.has("type")) {
            leftType = json.getInt("type");
        }

        if (json.has("url")) {
            leftUrl = json.getString("url");
        }

        if (json.has("pauseImg")) {
            pauseImg = json.getString("pauseImg");
        }

        if (json.has("fullScreenImg")) {
            JsonAccessor jsonAccessor = json.getJsonObject("fullScreenImg");
            if (jsonAccessor.has("left")) {
                leftPosition = jsonAccessor.getInt("left");
            }
            if (jsonAccessor.has("top")) {
                topPosition = jsonAccessor.getInt("top");
            }
            if (jsonAccessor.has("url")) {
                qrcodeUrl = jsonAccessor.getString("url");
            }
        }


    }

    /**
     * setLeft and getLeft work on the same leftPosition field as setLeftPosition and
     * getLeftPosition, so a write through either pair is seen by both.
     */
    public void setLeft(int left) {
        leftPosition = left;
    }

    public int getLeft() {
        return leftPosition;
    }

    /**
     * setTop and getTop work on the same topPosition field as setTopPosition and getTopPosition.
     */
    public void setTop(int top) {
        topPosition = top;
    }

    public int getTop() {
        return topPosition;
    }
}
