/*
 * Parcelable VIP status made of a flag, an end-time string and a type code. The Parcel constructor
 * reads int, string, int, the same order that writeToParcel writes them.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class CommunityUserVipinfoModel extends BaseModel {
    public int tv_vip; //是否是vip会员(1、是 0、否)
    public String tv_vip_endtime; //vip会员到期时间
    public int tv_vip_type; //vip会员类型

    public CommunityUserVipinfoModel() {
    }

    /**
     * Must mirror writeToParcel: the flag, then the end time, then the type.
     */
    protected CommunityUserVipinfoModel(Parcel in) {
        tv_vip=in.readInt();
        tv_vip_endtime=in.readString();
        tv_vip_type=in.readInt();
    }

    public static final Creator<CommunityUserVipinfoModel> CREATOR = new Creator<CommunityUserVipinfoModel>() {
        @Override
        public CommunityUserVipinfoModel createFromParcel(Parcel in) {
            return new CommunityUserVipinfoModel(in);
        }

        @Override
        public CommunityUserVipinfoModel[] newArray(int size) {
            return new CommunityUserVipinfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is int, string, int; changing it also requires changing the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tv_vip);
        dest.writeString(tv_vip_endtime);
        dest.writeInt(tv_vip_type);
    }
}
