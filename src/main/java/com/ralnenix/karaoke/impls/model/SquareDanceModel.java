/*
 * Describes one entry of a square-dance note list, read from JSON as name, id, type, start and
 * end, plus player fields that only setters fill. isAd flags an entry whose type is 6.
 * SquareDancePlayModel uses that flag to split entries into two lists and sorts the regular ones
 * by start. All nine fields are parceled in one fixed order shared by writeToParcel and the parcel
 * constructor.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SquareDanceModel extends BaseModel implements ISquareDanceModel {
    String name;
    int id;
    int end;
    int type;
    int start;
    private int playType;
    /**
     * Starts at 0 explicitly and changes only through setOnlieFee or the parcel constructor, never
     * from JSON.
     */
    private int onlineFee = 0;
    private String mvPath;
    private String singer;

    public int getEnd() {
        return end;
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

    @Override
    public int getOnlineFee() {
        return onlineFee;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * Always returns 0, regardless of onlineFee or any parsed data.
     */
    @Override
    public int getPrice() {
        return 0;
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
     * True only when type equals 6; a missing "type" key leaves type at 0, so such an entry is not
     * an ad.
     */
    public boolean isAd() {
        return type==6;
    }

    /**
     * Reads five keys, each only when present. playType, onlineFee, mvPath and singer are not
     * touched here and must come from setters.
     */
    @Override
    public void parseJson(JsonAccessor json) {
        if(json.has("type")){
            type=json.getInt("type");
        }
        if(json.has("end")){
            end=json.getInt("end");
        }
        if(json.has("start")){
            start=json.getInt("start");
        }
        if (json.has("id")){
            id=json.getInt("id");
        }
        if (json.has("name")){
            name=json.getString("name");
        }

    }

    public void setEnd(int end) {
        this.end = end;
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

    public void setOnlieFee(int onlineFee) {
        this.onlineFee = onlineFee;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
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

    public SquareDanceModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SquareDanceModel(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.end = in.readInt();
        this.type = in.readInt();
        this.start = in.readInt();
        this.playType = in.readInt();
        this.onlineFee = in.readInt();
        this.mvPath = in.readString();
        this.singer = in.readString();
    }

    /**
     * Nine values in declaration order; the parcel constructor mirrors this sequence, so both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.end);
        dest.writeInt(this.type);
        dest.writeInt(this.start);
        dest.writeInt(this.playType);
        dest.writeInt(this.onlineFee);
        dest.writeString(this.mvPath);
        dest.writeString(this.singer);
    }

    public static final Parcelable.Creator<SquareDanceModel> CREATOR = new Parcelable.Creator<SquareDanceModel>() {
        @Override
        public SquareDanceModel createFromParcel(Parcel source) {
            return new SquareDanceModel(source);
        }

        @Override
        public SquareDanceModel[] newArray(int size) {
            return new SquareDanceModel[size];
        }
    };
}
