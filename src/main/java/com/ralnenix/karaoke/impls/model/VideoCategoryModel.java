/*
 * Holds one video entry, filled from a JsonAccessor by parseJson or through setters, and rebuilt
 * across Android components from a Parcel through CREATOR and the Parcel constructor. parseJson
 * reads thirteen keys, but singer, playType and mvPath are never read from JSON and get values
 * only from their setters or a Parcel. writeToParcel and the Parcel constructor both walk all
 * sixteen fields in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IVideoCategoryModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class VideoCategoryModel extends BaseModel implements IVideoCategoryModel {
    private int id;
    private String name;
    private String coverUrl;
    private String choreographyTeacher;
    private String danceTeacher;
    private String pinyin;
    private String pindex;
    private int price;
    private int vedioCategoryId;
    /**
     * Stored as given by the "nameLength" key or setNameLength and never derived from name.
     */
    private int nameLength;

    private String singer;
    private int playType;
    private String mvPath;
    /**
     * Filled from the snake_case key "is_vip", unlike the camelCase keys used for every other
     * field.
     */
    private int isVip;
    private int onlineFee;
    private int totalTime;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public String getMvPath() {
        return mvPath;
    }

    @Override
    public int getOnlineFee() {
        return onlineFee;
    }

    @Override
    public String getSinger() {
        return singer;
    }

    public String getPindex() {
        return pindex;
    }

    public String getChoreographyTeacher() {
        return choreographyTeacher;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getVedioCategoryId() {
        return vedioCategoryId;
    }

    public int getPrice() {
        return price;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getNameLength() {
        return nameLength;
    }

    public String getDanceTeacher() {
        return danceTeacher;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public void setOnlineFee(int onlineFee) {
        this.onlineFee = onlineFee;
    }

    /**
     * Writes the same onlineFee field as setOnlineFee, so either spelling sets the value that
     * getOnlineFee returns.
     */
    public void setOnlieFee(int onlieFee) {
        this.onlineFee = onlieFee;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setChoreographyTeacher(String choreographyTeacher) {
        this.choreographyTeacher = choreographyTeacher;
    }

    public void setDanceTeacher(String danceTeacher) {
        this.danceTeacher = danceTeacher;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPindex(String pindex) {
        this.pindex = pindex;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVedioCategoryId(int vedioCategoryId) {
        this.vedioCategoryId = vedioCategoryId;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Each field changes only when its key exists, so absent keys keep earlier values: parsing
     * {"id":7} into an object holding name "A" sets id to 7 and leaves name as "A".
     */
    @Override
    public void parseJson(JsonAccessor json) {
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("coverUrl")) {
            coverUrl = json.getString("coverUrl");
        }
        if (json.has("choreographyTeacher")) {
            choreographyTeacher = json.getString("choreographyTeacher");
        }
        if (json.has("danceTeacher")) {
            danceTeacher = json.getString("danceTeacher");
        }
        if (json.has("vedioCategoryId")) {
            vedioCategoryId = json.getInt("vedioCategoryId");
        }
        if (json.has("pinyin")) {
            pinyin = json.getString("pinyin");
        }
        if (json.has("pindex")) {
            pindex = json.getString("pindex");
        }
        if (json.has("nameLength")) {
            nameLength = json.getInt("nameLength");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }
        if (json.has("is_vip")) {
            isVip = json.getInt("is_vip");
        }
        // Reads the key spelled "onlineFee", which differs from the "onlieFee" key that
        // UgcHottestDanceSongsModel reads.
        if (json.has("onlineFee")) {
            onlineFee = json.getInt("onlineFee");
        }
        if (json.has("totalTime")) {
            totalTime = json.getInt("totalTime");
        }
    }

    /**
     * Leaves every int at 0 and every string null until parseJson or a setter runs.
     */
    public VideoCategoryModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoCategoryModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.coverUrl = in.readString();
        this.choreographyTeacher = in.readString();
        this.danceTeacher = in.readString();
        this.pinyin = in.readString();
        this.pindex = in.readString();
        this.price = in.readInt();
        this.vedioCategoryId = in.readInt();
        this.nameLength = in.readInt();
        this.singer = in.readString();
        this.playType = in.readInt();
        this.mvPath = in.readString();
        this.isVip = in.readInt();
        this.onlineFee = in.readInt();
        this.totalTime = in.readInt();
    }

    /**
     * Writes all sixteen fields in the order the Parcel constructor reads them. A field added to
     * one method must go into the other at the same position, or every later value is read into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.coverUrl);
        dest.writeString(this.choreographyTeacher);
        dest.writeString(this.danceTeacher);
        dest.writeString(this.pinyin);
        dest.writeString(this.pindex);
        dest.writeInt(this.price);
        dest.writeInt(this.vedioCategoryId);
        dest.writeInt(this.nameLength);
        dest.writeString(this.singer);
        dest.writeInt(this.playType);
        dest.writeString(this.mvPath);
        dest.writeInt(this.isVip);
        dest.writeInt(this.onlineFee);
        dest.writeInt(this.totalTime);
    }

    /**
     * Public, static and named CREATOR so the Android Parcel machinery can find it and call the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<VideoCategoryModel> CREATOR = new Parcelable.Creator<VideoCategoryModel>() {
        @Override
        public VideoCategoryModel createFromParcel(Parcel source) {
            return new VideoCategoryModel(source);
        }

        @Override
        public VideoCategoryModel[] newArray(int size) {
            return new VideoCategoryModel[size];
        }
    };
}
