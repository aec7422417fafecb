/*
 * Describes the right-hand panel of a shop page: type, an integer price, url and five display
 * strings. They are read from JSON by key and moved across Android components as a Parcelable. The
 * Parcel constructor reads two ints and six strings in exactly the order writeToParcel writes
 * them, so a field added to one must be added to the other at the same position.
 */
package com.talbezo.karaoke.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class NewShopRightModel extends BaseModel {
    public int type;
    public int price;
    public String url;
    public String title;//为原生控件右侧标题
    public String subTitle;//为原生控件右侧三行字
    public String qrcodeTips;//原生控件右侧二维码左侧文字
    public String qrcodeUrl;//原生控件右侧二维码地址
    public String okButtonTips;//原生控件右侧知道了文字

    public NewShopRightModel() {
    }

    /**
     * Order: type, price, then url, title, subTitle, qrcodeTips, qrcodeUrl, okButtonTips.
     */
    protected NewShopRightModel(Parcel in) {
        type = in.readInt();
        price = in.readInt();
        url = in.readString();
        title = in.readString();
        subTitle = in.readString();
        qrcodeTips = in.readString();
        qrcodeUrl = in.readString();
        okButtonTips = in.readString();
    }

    public static final Parcelable.Creator<NewShopRightModel> CREATOR = new Parcelable.Creator<NewShopRightModel>() {
        @Override
        public NewShopRightModel createFromParcel(Parcel in) {
            return new NewShopRightModel(in);
        }

        @Override
        public NewShopRightModel[] newArray(int size) {
            return new NewShopRightModel[size];
        }
    };


    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jp = new JsonAccessorImpl(json);
        // Each key is optional; missing ones leave the field at 0 or null on a fresh instance.
        if (jp.has("type")) {
            type = jp.getInt("type");
        }
        // price is read as an int, unlike the String price in the device models.
        if (jp.has("price")) {
            price = jp.getInt("price");
        }
        if (jp.has("url")) {
            url = jp.getString("url");
        }
        if (jp.has("title")) {
            title = jp.getString("title");
        }
        if (jp.has("subTitle")) {
            subTitle = jp.getString("subTitle");
        }
        if (jp.has("qrcodeTips")) {
            qrcodeTips = jp.getString("qrcodeTips");
        }
        if (jp.has("qrcodeUrl")) {
            qrcodeUrl = jp.getString("qrcodeUrl");
        }
        if (jp.has("okButtonTips")) {
            okButtonTips = jp.getString("okButtonTips");
        }

    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(price);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(qrcodeTips);
        dest.writeString(qrcodeUrl);
        dest.writeString(okButtonTips);
    }
}
