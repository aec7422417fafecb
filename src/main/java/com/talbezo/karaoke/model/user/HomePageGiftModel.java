/*
 * Pairs a gift count with its GiftInfoModel. The nested gift is written with writeParcelable and
 * read back with GiftInfoModel's class loader.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class HomePageGiftModel extends BaseModel {
    public int num; //礼物数量
    public GiftInfoModel giftinfo; // 礼物信息

    public HomePageGiftModel() {
    }


    protected HomePageGiftModel(Parcel in) {
        num = in.readInt();
        // The class loader lets readParcelable resolve the GiftInfoModel class and its CREATOR
        // when rebuilding the nested object.
        giftinfo = in.readParcelable(GiftInfoModel.class.getClassLoader());
    }

    public static final Creator<HomePageGiftModel> CREATOR = new Creator<HomePageGiftModel>() {
        @Override
        public HomePageGiftModel createFromParcel(Parcel in) {
            return new HomePageGiftModel(in);
        }

        @Override
        public HomePageGiftModel[] newArray(int size) {
            return new HomePageGiftModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeParcelable(giftinfo, flags);
    }
}
