/*
 * Holds the data of one community activity: its times, images, entry limits, prize and the related
 * user, kept as plain values that setters fill in. The object moves between Android components as
 * a Parcelable. writeToParcel flattens the fields in a fixed sequence, the Parcel constructor
 * reads them back in that same sequence, and CREATOR is the entry point the platform calls to
 * rebuild it. Times such as startTime, endTime, voteTime and createTime are kept as strings
 * exactly as set, with no parsing or checking. No method derives one field from another, so any
 * mix of values set through the setters is kept as given.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

/**
 * 活动
 */
public class CommunityActivityModel extends BaseModel implements ICommunityActivityModel, Parcelable {

    /**
     * Primitive fields such as id, limitLevel and limitFamilyId read 0 until a setter or the
     * Parcel constructor fills them, so 0 cannot be told apart from "not set".
     */
    private int id;
    private String name;
    private String startTime;
    private String endTime;
    private String introduce;
    private String image;
    private String bannerImage;
    private String type;
    private String limitType;
    private int limitLevel;
    private String showType;
    private String status;
    private boolean enabled;
    private String createTime;
    private int[] limitSongIds;
    private String limitUserType;
    private int limitFamilyId;
    private String activityContentType;
    private String funnyTitle;
    private String voteTime;
    private boolean display;
    private boolean pendant;
    /**
     * Package-private and exposed here only through a getter, so outside this package it gets a
     * value only by unparceling.
     */
    ActivityPrizeModel prize;

    private ArrayList<String> limitUserMVTypes;
    private ArrayList<String> topTypes;
    private String otherTitle;
    private String otherContent;
    //用户信息
    CommunityUserModel user;
    /**
     * Parceled right after userMVNumber, not next to user, so its place in the parcel sequence
     * follows writeToParcel and not this declaration order.
     */
    private int userId;
    private String backgroundImage;//背景图片
    /**
     * 用户当前活动的作品数
     */
    private int userMVNumber;

    public ActivityPrizeModel getPrize() {
        return prize;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getUserMVNumber() {
        return userMVNumber;
    }

    public void setUserMVNumber(int userMVNumber) {
        this.userMVNumber = userMVNumber;
    }

    public String getVoteTime() {
        return voteTime;
    }

    public void setVoteTime(String voteTime) {
        this.voteTime = voteTime;
    }

    public boolean isPendant() {
        return pendant;
    }

    public void setPendant(boolean pendant) {
        this.pendant = pendant;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getActivityContentType() {
        return activityContentType;
    }

    public void setActivityContentType(String activityContentType) {
        this.activityContentType = activityContentType;
    }


    private ArrayList<String> limitUploadTypes;
    private ArrayList<String> limitUserMVUploadTypes;
    //是否限定用户创建作品时间
    private boolean limitUserMVCreateTime;

    public boolean isLimitUserMVCreateTime() {
        return limitUserMVCreateTime;
    }

    public void setLimitUserMVCreateTime(boolean limitUserMVCreateTime) {
        this.limitUserMVCreateTime = limitUserMVCreateTime;
    }

    /**
     * The list getters and setters hand over the same ArrayList reference, so a caller that edits
     * a returned list edits the model; the lists may also be null.
     */
    public ArrayList<String> getLimitUserMVUploadTypes() {
        return limitUserMVUploadTypes;
    }

    public void setLimitUserMVUploadTypes(ArrayList<String> limitUserMVUploadTypes) {
        this.limitUserMVUploadTypes = limitUserMVUploadTypes;
    }

    public CommunityUserModel getUser() {
        return user;
    }

    public void setUser(CommunityUserModel user) {
        this.user = user;
    }

    public ArrayList<String> getLimitUploadTypes() {
        return limitUploadTypes;
    }

    public void setLimitUploadTypes(ArrayList<String> limitUploadTypes) {
        this.limitUploadTypes = limitUploadTypes;
    }

    public ArrayList<String> getLimitUserMVTypes() {
        return limitUserMVTypes;
    }

    public void setLimitUserMVTypes(ArrayList<String> limitUserMVTypes) {
        this.limitUserMVTypes = limitUserMVTypes;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }


    public String getFunnyTitle() {
        return funnyTitle;
    }

    public void setFunnyTitle(String funnyTitle) {
        this.funnyTitle = funnyTitle;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getLimitUserType() {
        return limitUserType;
    }

    public void setLimitUserType(String limitUserType) {
        this.limitUserType = limitUserType;
    }

    public int getLimitFamilyId() {
        return limitFamilyId;
    }

    public void setLimitFamilyId(int limitFamilyId) {
        this.limitFamilyId = limitFamilyId;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into it change this model and the
     * data written by the next writeToParcel.
     */
    public int[] getLimitSongIds() {
        return limitSongIds;
    }

    public void setLimitSongIds(int[] limitSongIds) {
        this.limitSongIds = limitSongIds;
    }

    public String getAppUseName() {
        return appUseName;
    }

    public void setAppUseName(String appUseName) {
        this.appUseName = appUseName;
    }

    /**
     * Declared after its accessors but parceled second, right after name; its slot in
     * writeToParcel and in the Parcel constructor must stay paired.
     */
    private String appUseName;

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowType() {
        return showType;
    }


    public String getStatus() {
        return status;
    }

    public void setTopTypes(ArrayList<String> topTypes) {
        this.topTypes = topTypes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves every field at its Java default (0, false or null); values come only through the
     * setters or the Parcel constructor.
     */
    public CommunityActivityModel() {
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImage() {
        return image;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getType() {
        return type;
    }

    public int getLimitLevel() {
        return limitLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Reads no field, so it yields 0 for every activity whatever the other values are.
     */
    public int getCommentCount() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getTopTypes() {
        return topTypes;
    }


    @Override
    public void parseJson(JsonAccessor json) {

    }


    /**
     * 0 declares that the flattened form holds no file descriptors, which matches the strings,
     * ints, bytes, lists and nested models written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence is a contract with the Parcel constructor, which reads the fields of this
     * class in exactly this order. A new field must be added at the same position in both;
     * otherwise every value after it is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.appUseName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.introduce);
        dest.writeString(this.image);
        dest.writeString(this.bannerImage);
        dest.writeString(this.type);
        dest.writeString(this.limitType);
        dest.writeInt(this.limitLevel);
        dest.writeString(this.showType);
        dest.writeString(this.status);
        dest.writeInt(this.userMVNumber);
        dest.writeInt(this.userId);
        // Parcel has no boolean writer used here, so each flag goes out as one byte, 1 for true
        // and 0 for false, and the constructor turns any nonzero byte back into true.
        dest.writeByte(limitUserMVCreateTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.limitUserType);
        dest.writeInt(this.limitFamilyId);
        dest.writeString(this.backgroundImage);
        dest.writeString(this.otherTitle);
        dest.writeString(this.otherContent);
        dest.writeString(this.voteTime);
        dest.writeString(this.funnyTitle);
        dest.writeByte(display ? (byte) 1 : (byte) 0);
        dest.writeByte(pendant ? (byte) 1 : (byte) 0);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        // writeStringList records a length before the items, or -1 for a null list, so the reader
        // can rebuild null as null and an empty list as an empty list.
        dest.writeStringList(this.limitUploadTypes);
        dest.writeStringList(this.topTypes);
        dest.writeStringList(this.limitUserMVTypes);
        // Nested models go through writeParcelable, which stores the class name and then calls
        // their own writeToParcel; a null prize or user is recorded as null and read back as null.
        dest.writeParcelable(this.prize, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.activityContentType);
        dest.writeStringList(this.limitUserMVUploadTypes);
        dest.writeIntArray(this.limitSongIds);
    }

    /**
     * Protected, so it is reached through CREATOR or a subclass. It must consume values in the
     * same order and with the same types as writeToParcel, because a Parcel carries no field
     * names.
     */
    protected CommunityActivityModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.appUseName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.introduce = in.readString();
        this.image = in.readString();
        this.bannerImage = in.readString();
        this.type = in.readString();
        this.limitType = in.readString();
        this.limitLevel = in.readInt();
        this.showType = in.readString();
        this.status = in.readString();
        this.userMVNumber = in.readInt();
        this.userId = in.readInt();
        // Any nonzero byte counts as true, so only the 0 written for false reads back as false.
        this.limitUserMVCreateTime = in.readByte() != 0;
        this.limitUserType = in.readString();
        this.limitFamilyId = in.readInt();
        this.backgroundImage = in.readString();
        this.otherTitle = in.readString();
        this.otherContent = in.readString();
        this.voteTime = in.readString();
        this.funnyTitle = in.readString();
        this.display = in.readByte() != 0;
        this.pendant = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.createTime = in.readString();
        // Each call builds a new ArrayList from the parcel, or returns null when a null list was
        // written, so the rebuilt model shares no list with the sender.
        this.limitUploadTypes = in.createStringArrayList();
        this.topTypes = in.createStringArrayList();
        this.limitUserMVTypes = in.createStringArrayList();
        // The class loader lets the Parcel find the stored class when it rebuilds the nested
        // prize; the same applies to user on the next line.
        this.prize = in.readParcelable(ActivityPrizeModel.class.getClassLoader());
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        this.activityContentType = in.readString();
        this.limitUserMVUploadTypes = in.createStringArrayList();
        this.limitSongIds = in.createIntArray();
    }

    /**
     * Android looks for this public static CREATOR field by name when it unmarshals the class, and
     * createFromParcel hands straight to the Parcel constructor.
     */
    public static final Creator<CommunityActivityModel> CREATOR = new Creator<CommunityActivityModel>() {
        public CommunityActivityModel createFromParcel(Parcel source) {
            return new CommunityActivityModel(source);
        }

        // Gives a typed array of the requested size with every slot null, as Parcel needs when it
        // reads arrays of this model.
        public CommunityActivityModel[] newArray(int size) {
            return new CommunityActivityModel[size];
        }
    };
}
