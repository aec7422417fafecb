/*
 * Carries one community activity (its schedule, images, display flags, entry limits, prize and
 * creator) and lets it travel between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, because a Parcel holds no field names.
 * A new field has to go in at the same position in both. An instance made with the default
 * constructor starts with every field at its Java default except tag.
 */
package com.talbezo.karaoke.model.activity;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

public class CommunityActivityModel extends BaseModel {
    public int id;
    public String name;
    /**
     * 进入活动后的标题
     */
    public String appUseName;
    public String startTime;
    public String endTime;
    public String introduce;
    public String image;
    public String bannerImage;
    public int limitLevel;
    public String showType;
    public String status;
    public int userMVNumber;
    public boolean limitUserMVCreateTime;
    public String limitUserType;
    public int limitFamilyId;
    public String backgroundImage;
    public String otherTitle;
    public String otherContent;
    public String voteTime; //投票时间
    public String funnyTitle;
    public boolean display;
    public boolean pendant;
    public boolean enabled;
    public String createTime;
    public int userId;
    public String type;
    public String activityContentType;
    public String limitType;

    public ArrayList<String> limitUploadTypes;
    public ArrayList<String> topTypes;
    public ArrayList<String> limitUserMVTypes;
    public int[] limitSongIds;
    public ArrayList<String> limitUserMVUploadTypes;
    public ActivityPrizeModel prize;
    public CommunityUserModel user;
    /**
     * tag is not written to the Parcel, so an instance rebuilt from one always has an empty tag,
     * whatever tag the sender set.
     */
    private String tag="";

    public CommunityActivityModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void paseJson(String str) {

    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: id is the first int and
     * limitSongIds the last int array. Moving one read shifts every later value into the wrong
     * field.
     */
    protected CommunityActivityModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        appUseName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        introduce = in.readString();
        image = in.readString();
        bannerImage = in.readString();
        type = in.readString();
        limitType = in.readString();
        limitLevel = in.readInt();
        showType = in.readString();
        status = in.readString();
        userMVNumber = in.readInt();
        userId = in.readInt();
        // Booleans travel as single bytes: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        limitUserMVCreateTime = in.readByte() != 0;
        limitUserType = in.readString();
        limitFamilyId = in.readInt();
        backgroundImage = in.readString();
        otherTitle = in.readString();
        otherContent = in.readString();
        voteTime = in.readString();
        funnyTitle = in.readString();
        display = in.readByte() != 0;
        pendant = in.readByte() != 0;
        enabled = in.readByte() != 0;
        createTime = in.readString();
        // A list written as null is read back as null, not as an empty list.
        limitUploadTypes = in.createStringArrayList();
        topTypes = in.createStringArrayList();
        limitUserMVTypes = in.createStringArrayList();
        // Nested objects are read with their own class loader so the Parcel can create the
        // concrete class named in the stream; either one comes back null if null was written.
        prize = in.readParcelable(ActivityPrizeModel.class.getClassLoader());
        user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        activityContentType = in.readString();
        limitUserMVUploadTypes = in.createStringArrayList();
        limitSongIds = in.createIntArray();
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static final Creator<CommunityActivityModel> CREATOR = new Creator<CommunityActivityModel>() {
        @Override
        public CommunityActivityModel createFromParcel(Parcel in) {
            return new CommunityActivityModel(in);
        }

        @Override
        public CommunityActivityModel[] newArray(int size) {
            return new CommunityActivityModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(appUseName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(introduce);
        dest.writeString(image);
        dest.writeString(bannerImage);
        dest.writeString(type);
        dest.writeString(limitType);
        dest.writeInt(limitLevel);
        dest.writeString(showType);
        dest.writeString(status);
        dest.writeInt(userMVNumber);
        dest.writeInt(userId);
        dest.writeByte(limitUserMVCreateTime ? (byte) 1 : (byte) 0);
        dest.writeString(limitUserType);
        dest.writeInt(limitFamilyId);
        dest.writeString(backgroundImage);
        dest.writeString(otherTitle);
        dest.writeString(otherContent);
        dest.writeString(voteTime);
        dest.writeString(funnyTitle);
        dest.writeByte(display ? (byte) 1 : (byte) 0);
        dest.writeByte(pendant ? (byte) 1 : (byte) 0);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(createTime);
        dest.writeStringList(limitUploadTypes);
        dest.writeStringList(topTypes);
        dest.writeStringList(limitUserMVTypes);
        // writeParcelable records the object's class name ahead of its contents and accepts null,
        // which lets readParcelable in the constructor restore prize and user.
        dest.writeParcelable( prize, flags);
        dest.writeParcelable( user, flags);
        dest.writeString(activityContentType);
        dest.writeStringList(limitUserMVUploadTypes);
        // The int array is written last, so any field appended after it must also be read after
        // limitSongIds.
        dest.writeIntArray(limitSongIds);
    }
}
