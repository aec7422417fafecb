/*
 * Describes the right-hand part of a shop entry: an integer type, an integer price and six
 * strings. NewShopModel.parseJson fills it from the "right" JSON object, and NewShopModel's
 * readParcelable rebuilds it when the parent is unparcelled. The JSON keys drop the "right" prefix
 * that the fields carry, so "price" lands in rightPrice and "qrcodeUrl" in rightQrcodeUrl. The
 * Parcel constructor and writeToParcel use one fixed order, two ints then six strings, and both
 * sides must keep it.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

public class NewShopRightModel extends BaseModel implements Parcelable {

    private int rightType;
    private int rightPrice;
    private String rightUrl;
    private String rightTitle;
    private String rightSubTitle;
    private String rightQrcodeTips;
    private String rightQrcodeUrl;
    private String rightOkButtonTips;


    public NewShopRightModel() {
    }

    /**
     * The order must mirror writeToParcel: rightType, rightPrice, then rightUrl, rightTitle,
     * rightSubTitle, rightQrcodeTips, rightQrcodeUrl, rightOkButtonTips. Swapping two string reads
     * would not fail; it would silently exchange their values.
     */
    protected NewShopRightModel(Parcel in) {
        rightType = in.readInt();
        rightPrice = in.readInt();
        rightUrl = in.readString();
        rightTitle = in.readString();
        rightSubTitle = in.readString();
        rightQrcodeTips = in.readString();
        rightQrcodeUrl = in.readString();
        rightOkButtonTips = in.readString();
    }

    @Override
    public void parseJson(JsonAccessor json) {

        if (json.has("type")) {
            rightType = json.getInt("type");
        }
        if (json.has("price")) {
            rightPrice = json.getInt("price");
        }
        if (json.has("url")) {
            rightUrl = json.getString("url");
        }
        if (json.has("title")) {
            rightTitle = json.getString("title");
        }
        if (json.has("subTitle")) {
            rightSubTitle = json.getString("subTitle");
        }
        if (json.has("qrcodeTips")) {
            rightQrcodeTips = json.getString("qrcodeTips");
        }
        if (json.has("qrcodeUrl")) {
            rightQrcodeUrl = json.getString("qrcodeUrl");
        }
        if (json.has("okButtonTips")) {
            rightOkButtonTips = json.getString("okButtonTips");
        }
    }

    public String getRightOkButtonTips() {
        return rightOkButtonTips;
    }

    public int getRightPrice() {
        return rightPrice;
    }

    public String getRightQrcodeTips() {
        return rightQrcodeTips;
    }

    public String getRightQrcodeUrl() {
        return rightQrcodeUrl;
    }

    public String getRightSubTitle() {
        return rightSubTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public int getRightType() {
        return rightType;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setRightOkButtonTips(String rightOkButtonTips) {
        this.rightOkButtonTips = rightOkButtonTips;
    }

    public void setRightPrice(int rightPrice) {
        this.rightPrice = rightPrice;
    }

    public void setRightQrcodeTips(String rightQrcodeTips) {
        this.rightQrcodeTips = rightQrcodeTips;
    }

    public void setRightQrcodeUrl(String rightQrcodeUrl) {
        this.rightQrcodeUrl = rightQrcodeUrl;
    }

    public void setRightSubTitle(String rightSubTitle) {
        this.rightSubTitle = rightSubTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first, then the strings in the same order the constructor reads them.
        dest.writeInt(rightType);
        dest.writeInt(rightPrice);
        dest.writeString(rightUrl);
        dest.writeString(rightTitle);
        dest.writeString(rightSubTitle);
        dest.writeString(rightQrcodeTips);
        dest.writeString(rightQrcodeUrl);
        dest.writeString(rightOkButtonTips);
    }


    /**
     * NewShopModel's readParcelable uses this to rebuild the object through the protected Parcel
     * constructor. newArray only allocates an array of nulls.
     */
    public static final Creator<NewShopRightModel> CREATOR = new Creator<NewShopRightModel>() {
        @Override
        public NewShopRightModel createFromParcel(Parcel in) {
            return new NewShopRightModel(in);
        }

        @Override
        public NewShopRightModel[] newArray(int size) {
            return new NewShopRightModel[size];
        }
    };
}
