/*
 * Gift definition with an id, a name, two image URLs, an imageMd5 string, a price, an animation
 * play type and a flash resource string. It is parceled field by field, and the Parcel constructor
 * reads the values back in the same fixed order that writeToParcel writes them.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class GiftInfoModel extends BaseModel {
    public int id;
    public String name;
    public String image;
    public String bigImage;
    public String imageMd5;
    public int price;
    public int playType; // 播放动画类型
    public String flash; // 动画资源

    public GiftInfoModel() {

    }

    /**
     * Order is id, name, image, bigImage, imageMd5, price, playType, flash. It must match
     * writeToParcel, because the Parcel stores values positionally with no keys.
     */
    protected GiftInfoModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        bigImage = in.readString();
        imageMd5 = in.readString();
        price = in.readInt();
        playType = in.readInt();
        flash = in.readString();
    }

    public static final Creator<GiftInfoModel> CREATOR = new Creator<GiftInfoModel>() {
        @Override
        public GiftInfoModel createFromParcel(Parcel in) {
            return new GiftInfoModel(in);
        }

        @Override
        public GiftInfoModel[] newArray(int size) {
            return new GiftInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same eight values in the sequence the Parcel constructor reads them; reordering
     * either side corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(bigImage);
        dest.writeString(imageMd5);
        dest.writeInt(price);
        dest.writeInt(playType);
        dest.writeString(flash);
    }
}
