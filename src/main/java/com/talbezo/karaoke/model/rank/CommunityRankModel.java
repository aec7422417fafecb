/*
 * Represents one entry on a community ranking that points at a UGC item or a user depending on its
 * integer type, and is parcelled together with its nested Parcelable ugc and user objects. getType
 * turns that integer into the CommunityRankType enum through communityRankTypeIntToType.
 */
package com.talbezo.karaoke.model.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class CommunityRankModel extends BaseModel {
    public int id;//id
    public int topType;//榜单类型 1 点歌榜 2 出镜榜3 最热榜单 4 助攻榜 5 作品榜 6 MV榜 7 出镜新星榜 8 点歌新星榜 
    public String name;//标题
    public String image;//封面
    public int type;//0 UGC 1 用户 2 活动
    public CommunityUgcModel ugc;//UGC
    public CommunityUserModel user;//用户

    public static final Parcelable.Creator<CommunityRankModel> CREATOR = new Parcelable.Creator<CommunityRankModel>() {
        @Override
        public CommunityRankModel createFromParcel(Parcel source) {
            return new CommunityRankModel(source);
        }

        @Override
        public CommunityRankModel[] newArray(int size) {
            return new CommunityRankModel[size];
        }
    };

    public CommunityRankModel() {
        super();
    }

    protected CommunityRankModel(Parcel in) {
        id = in.readInt();
        topType = in.readInt();
        name = in.readString();
        image = in.readString();
        type = in.readInt();
        // Each nested object is read with its own class loader; a null written by writeParcelable
        // comes back as null.
        ugc = in.readParcelable(CommunityUgcModel.class.getClassLoader());
        user = in.readParcelable(CommunityUserModel.class.getClassLoader());
    }

    public enum CommunityRankType {
        user, ugc, activity
    }

    /**
     * Maps 0 to ugc, 1 to user and every other value, such as 2 or -1, to activity. The enum's
     * declaration order differs from these codes, so ordinal() is not the type code: ugc has
     * ordinal 1 but code 0.
     */
    public CommunityRankType communityRankTypeIntToType(int type) {
        if (type == 0) {
            return CommunityRankType.ugc;
        } else if (type == 1) {
            return CommunityRankType.user;
        } else {
            return CommunityRankType.activity;
        }
    }

    public CommunityRankType getType() {
        return communityRankTypeIntToType(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeInt(topType);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeParcelable(ugc, flags);
        dest.writeParcelable(user, flags);
    }
}
