/*
 * Holds one membership card's display, pricing and VIP fields as public values. It extends
 * BaseModel and declares Parcelable, with a CREATOR that builds instances through the Parcel
 * constructor.
 */
package com.talbezo.karaoke.model.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class MemberCardsModel extends BaseModel implements Parcelable {
    public int id;
    public String name;
    public String background_image;
    public int style;   //组件风格 0大背景，1小背景，2左右结构
    public String bg_image;
    public String select_image;
    public int parent_id;   //父级id
    public int deletemark;
    public int is_activity;
    public int vip_time; //vip时长，月
    public int vip_type; // 1，普通 2，商务
    /**
     * Price is kept as a String rather than a number, so any arithmetic needs parsing first.
     */
    public String price;
    public String content;
    public String qrcode_image;

    public int vip_auth_type;//vip授权方式
    public String productid;
    public String image;
    public String column_image;

    public MemberCardsModel() {
    }

    protected MemberCardsModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, and newArray
     * sizes the typed arrays used for that.
     */
    public static final Creator<MemberCardsModel> CREATOR = new Creator<MemberCardsModel>() {
        @Override
        public MemberCardsModel createFromParcel(Parcel in) {
            return new MemberCardsModel(in);
        }

        @Override
        public MemberCardsModel[] newArray(int size) {
            return new MemberCardsModel[size];
        }
    };
}
