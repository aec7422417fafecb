/*
 * Community user profile with identity strings, numeric stats, a sex code, a relation code and a
 * Decorate. It is filled either by paseJson, which copies each key only when present, or by
 * paseString through the shared Gson client. It travels between components as a Parcelable. Sex
 * and relation are stored as ints, and the enum getters and setters translate in both directions.
 * setFollowed shifts the relation code locally by adding or removing 2.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;

import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.ugc.Decorate;

public class CommunityUserModel extends BaseModel {
    public int id;
    public int attest;

    /**
     * paseJson and the parcel both fill only nickname, from either JSON spelling; neither of them
     * writes nickName.
     */
    public String nickname;
    public String nickName;
    public String headImage;
    public String cover;
    public String groupTips;
    public String nick_pindex ; // 通讯录排序id

    public String birthday;
    public String attestUrl;
    public String introduction;
    public String username;
    public String res_homeUrl;
    public String title;

    /**
     * Stored in sex as 0 for unkown, 1 for man and 2 for woman.
     */
    public enum CommunityUserSex {
        unkown, man, woman
    }

    /**
     * Stored in status as none 0, self 1, follow 2, fans 4, followFans 6 and black 8. followFans
     * is follow plus fans, which is 2 + 4.
     */
    public enum UserRelation {
        none, follow, fans, followFans, self, black //关注状态
    }

    public int level;
    public int exp;

    public int value;
    public int constellations;
    public int score;
    public int hot_num;

    /**
     * Created eagerly so that paseJson can parse into it without creating one first.
     */
    public Decorate decorate = new Decorate();

    public int sex;
    public String homeUrl; //点击头像，进入个人首页的链接URL
    public int status;


    public CommunityUserModel() {
        super();
    }


    /**
     * Reads every field in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later value shifts.
     */
    protected CommunityUserModel(Parcel in) {
       id=in.readInt();
       attest=in.readInt();
       nickname=in.readString();
       headImage=in.readString();
       cover=in.readString();
       sex=in.readInt();
       level=in.readInt();
       hot_num=in.readInt();
       constellations=in.readInt();
       birthday=in.readString();
       attestUrl=in.readString();
       introduction=in.readString();
       username=in.readString();
       homeUrl=in.readString();
       res_homeUrl=in.readString();
       status=in.readInt();
       value=in.readInt();
       decorate=(Decorate)in.readParcelable(Decorate.class.getClassLoader());
       exp=in.readInt();
       groupTips=in.readString();
       nick_pindex=in.readString();
       score=in.readInt();
       title=in.readString();
    }

    public static final Creator<CommunityUserModel> CREATOR = new Creator<CommunityUserModel>() {
        @Override
        public CommunityUserModel createFromParcel(Parcel in) {
            return new CommunityUserModel(in);
        }

        @Override
        public CommunityUserModel[] newArray(int size) {
            return new CommunityUserModel[size];
        }
    };

    /**
     * Any code other than 0 or 1 maps to woman; for example, 5 gives woman.
     */
    private CommunityUserSex UserSexIntToType(int value) {
        if (value == 0)
            return CommunityUserSex.unkown;
        else if (value == 1)
            return CommunityUserSex.man;
        else
            return CommunityUserSex.woman;
    }

    /**
     * woman, and also null, fall through to 2, because null matches neither earlier comparison.
     */
    private int UserSexTypeToInt(CommunityUserSex type) {
        if (type == CommunityUserSex.unkown)
            return 0;
        else if (type == CommunityUserSex.man)
            return 1;
        else
            return 2;
    }

    public void setSex(CommunityUserSex sex) {
        this.sex = UserSexTypeToInt(sex);
    }

    public CommunityUserSex getSex() {
        return UserSexIntToType(this.sex);
    }

    /**
     * A null argument matches no branch, so status is left unchanged.
     */
    public void setstatus(UserRelation status) {
        if (status == UserRelation.none)
            this.status = 0;
        else if (status == UserRelation.self)
            this.status = 1;
        else if (status == UserRelation.follow)
            this.status = 2;
        else if (status == UserRelation.fans)
            this.status = 4;
        else if (status == UserRelation.followFans)
            this.status = 6;
        else if (status == UserRelation.black)
            this.status = 8;
    }

    /**
     * Codes outside the listed set, such as 3 or 7, are reported as none.
     */
    public UserRelation getstatus() {
        if (this.status == 0)
            return UserRelation.none;
        else if (this.status == 1)
            return UserRelation.self;
        else if (this.status == 2)
            return UserRelation.follow;
        else if (this.status == 4)
            return UserRelation.fans;
        else if (this.status == 6)
            return UserRelation.followFans;
        else if (this.status == 8)
            return UserRelation.black;
        return UserRelation.none;
    }


    /**
     * 这个只是改变关注状态，不改网络请求
     *
     * @param isFollow true为关注状态
     */
    public void setFollowed(boolean isFollow) {
        // Turning follow on moves none (0) to follow (2) and fans (4) to followFans (6). Turning
        // it off moves 6 to 4 and 2 to 0. Self (1), black (8) and a state that already matches are
        // left as they are.
        if (isFollow && (this.status == 0 || this.status == 4)) {
            this.status += 2;
        } else if (!isFollow && (this.status == 6 || this.status == 2)) {
            this.status -= 2;
        }
    }

    @Override
    public void paseJson(String string) {
        super.paseJson(string);

        // Written fully qualified because JsonAccessorImpl is not imported in this file.
        com.talbezo.karaoke.json2.JsonAccessorImpl json = new com.talbezo.karaoke.json2.JsonAccessorImpl(string);

        if (json.has("id")) {
            this.id = json.getInt("id");
        }
        if (json.has("nickname")) {
            this.nickname = json.getString("nickname");
        }
        // The checks run in order, so nickName overrides nickname when both keys are present;
        // headImgUrl likewise overrides headImage.
        if (json.has("nickName")) {
            this.nickname = json.getString("nickName");
        }
        if (json.has("headImage")) {
            this.headImage = json.getString("headImage");
        }
        if (json.has("headImgUrl")) {
            this.headImage = json.getString("headImgUrl");
        }
        if (json.has("sex")) {
            this.sex = json.getInt("sex");
        }
        if (json.has("level")) {
            this.level = json.getInt("level");
        }
        if (json.has("constellations")) {
            this.constellations = json.getInt("constellations");
        }
        if (json.has("birthday")) {
            this.birthday = json.getString("birthday");
        }
        if (json.has("attest")) {
            this.attest = json.getInt("attest");
        }
        if (json.has("attestUrl")) {
            this.attestUrl = json.getString("attestUrl");
        }
        if (json.has("introduction")) {
            this.introduction = json.getString("introduction");
        }
        if (json.has("username")) {
            this.username = json.getString("username");
        }
        if (json.has("homeUrl")) {
            this.homeUrl = json.getString("homeUrl");
        }

        if (json.has("res_homeUrl")) {
            this.res_homeUrl = json.getString("res_homeUrl");
        }
        if (json.has("status")) {
            this.status = json.getInt("status");
        }

        // The nested value is fetched as a string and parsed into the existing Decorate object.
        if (json.has("decorate")) {
            this.decorate.paseJson(json.getString("decorate"));
        }
    }

    /**
     * Builds a new instance through the shared Gson client instead of paseJson, so the
     * alternate-key handling above does not apply here.
     */
    public static CommunityUserModel paseString(String string) {
        return ApiFactory.getInstance().getGsonClient().fromJson(string,CommunityUserModel.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence defines the parcel layout. cover, hot_num, value, exp, groupTips,
     * nick_pindex, score and title are parceled even though paseJson does not set them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(attest);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(cover);
        dest.writeInt(sex);
        dest.writeInt(level);
        dest.writeInt(hot_num);
        dest.writeInt(constellations);
        dest.writeString(birthday);
        dest.writeString(attestUrl);
        dest.writeString(introduction);
        dest.writeString(username);
        dest.writeString(homeUrl);
        dest.writeString(res_homeUrl);
        dest.writeInt(status);
        dest.writeInt(value);
        dest.writeParcelable(decorate, flags);
        dest.writeInt(exp);
        dest.writeString(groupTips);
        dest.writeString(nick_pindex);
        dest.writeInt(score);
        dest.writeString(title);



    }
}
