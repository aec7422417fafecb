/*
 * Holds one square-dance video entry. It is filled from a JSON object by parseJson, built field by
 * field through setters, or carried between Android components through a Parcel. parseJson and the
 * Parcel constructor both write straight into the package-private fields that the getters return.
 * writeToParcel and the Parcel constructor must handle the same sixteen fields in the same order,
 * because a Parcel is read back by position. mvPath, singer and playType are set only through
 * their setters and are absent from both the JSON and Parcel paths, so after a Parcel round trip
 * they are null, null and 0.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class VoiceSquareDanceModel extends BaseModel implements ISquareDanceModel {


    /**
     * Ints default to 0 and Strings to null until parseJson, a setter or the Parcel constructor
     * sets them; a JSON object missing a key leaves that default in place.
     */
    int id;
    int start;
    int end;
    int type;
    String name;
    String coverUrl;
    String choreographyTeacher;
    String danceTeacher;
    int vedioCategoryId;
    String pinyin;
    String pindex;
    int nameLength;
    int price;
    int duration;
    int showType;

    /**
     * These two, with playType, are outside the JSON and Parcel data; only setMvPath, setSinger
     * and setPlayType fill them.
     */
    private String mvPath;//曲目文件路径
    private String singer;//演唱者
    private int playType;
    int fee;


    public String getChoreographyTeacher() {
        return choreographyTeacher;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDanceTeacher() {
        return danceTeacher;
    }

    public int getDuration() {
        return duration;
    }

    public int getEnd() {
        return end;
    }

    public int getFee() {
        return fee;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getMvPath() {
        return mvPath;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getNameLength() {
        return nameLength;
    }

    /**
     * Returns the same value as getPrice, so the online fee and the price are one stored number,
     * separate from the fee field.
     */
    @Override
    public int getOnlineFee() {
        return getPrice();
    }

    public String getPindex() {
        return pindex;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getPlayType() {
        return playType;
    }

    @Override
    public int getPrice() {
        return price;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    public String getSinger() {
        return singer;
    }

    public int getStart() {
        return start;
    }

    public int getType() {
        return type;
    }

    /**
     * True only when type equals 6; type comes from the "type" JSON key or setType and defaults to
     * 0, so isAd returns false on a fresh model.
     */
    public boolean isAd(){
        return this.type == 6;
    }

    public int getVedioCategoryId() {
        return vedioCategoryId;
    }

    /**
     * Each key is applied only when present, so calling this on a model that already has values
     * updates just the keys in the object and keeps the rest. For example, an object holding only
     * "price": 30 sets price to 30 and leaves name unchanged. The lookup order has no effect
     * because each key maps to its own field.
     */
    @Override
    public void parseJson(JsonAccessor accessor) {

        if (accessor.has("type")) {
            this.type = accessor.getInt("type");
        }

        if (accessor.has("end")) {
            this.end = accessor.getInt("end");
        }

        if (accessor.has("start")) {
            this.start = accessor.getInt("start");
        }

        if (accessor.has("id")) {
            this.id = accessor.getInt("id");
        }

        if (accessor.has("name")) {
            this.name = accessor.getString("name");
        }

        if (accessor.has("coverUrl")) {
            this.coverUrl = accessor.getString("coverUrl");
        }

        if (accessor.has("choreographyTeacher")) {
            this.choreographyTeacher = accessor.getString("choreographyTeacher");
        }

        if (accessor.has("danceTeacher")) {
            this.danceTeacher = accessor.getString("danceTeacher");
        }

        if (accessor.has("vedioCategoryId")) {
            this.vedioCategoryId = accessor.getInt("vedioCategoryId");
        }

        if (accessor.has("pinyin")) {
            this.pinyin = accessor.getString("pinyin");
        }

        if (accessor.has("pindex")) {
            this.pindex = accessor.getString("pindex");
        }

        if (accessor.has("nameLength")) {
            this.nameLength = accessor.getInt("nameLength");
        }

        if (accessor.has("price")) {
            this.price = accessor.getInt("price");
        }

        if (accessor.has("duration")) {
            this.duration = accessor.getInt("duration");
        }

        if (accessor.has("showType")) {
            this.showType = accessor.getInt("showType");
        }

        if (accessor.has("fee")) {
            this.fee = accessor.getInt("fee");
        }

    }

    public void setChoreographyTeacher(String choreographyTeacher) {
        this.choreographyTeacher = choreographyTeacher;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDanceTeacher(String danceTeacher) {
        this.danceTeacher = danceTeacher;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    /**
     * Writes price, the same field setPrice writes and both getPrice and getOnlineFee read, so
     * whichever of the two setters runs last wins.
     */
    public void setOnlieFee(int price) {
        this.price = price;
    }

    public void setPindex(String pindex) {
        this.pindex = pindex;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVedioCategoryId(int vedioCategoryId) {
        this.vedioCategoryId = vedioCategoryId;
    }

    public VoiceSquareDanceModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: four ints, four strings,
     * one int, two strings, five ints. A new field has to be added at the same position in both
     * places, or every later value is read into the wrong field.
     */
    protected VoiceSquareDanceModel(Parcel in) {
        id = in.readInt();
        start = in.readInt();
        end = in.readInt();
        type = in.readInt();
        name = in.readString();
        coverUrl = in.readString();
        choreographyTeacher = in.readString();
        danceTeacher = in.readString();
        vedioCategoryId = in.readInt();
        pinyin = in.readString();
        pindex = in.readString();
        nameLength = in.readInt();
        price = in.readInt();
        duration = in.readInt();
        showType = in.readInt();
        fee = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<VoiceSquareDanceModel> CREATOR = new Parcelable.Creator<VoiceSquareDanceModel>() {
        @Override
        public VoiceSquareDanceModel createFromParcel(Parcel in) {
            return new VoiceSquareDanceModel(in);
        }

        @Override
        public VoiceSquareDanceModel[] newArray(int size) {
            return new VoiceSquareDanceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen fields; mvPath, singer and playType are left out, so the receiving side gets
     * their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(choreographyTeacher);
        dest.writeString(danceTeacher);
        dest.writeInt(vedioCategoryId);
        dest.writeString(pinyin);
        dest.writeString(pindex);
        dest.writeInt(nameLength);
        dest.writeInt(price);
        dest.writeInt(duration);
        dest.writeInt(showType);
        dest.writeInt(fee);
    }
}
