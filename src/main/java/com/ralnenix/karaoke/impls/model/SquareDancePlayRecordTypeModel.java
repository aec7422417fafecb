/*
 * Holds one play-record category read from JSON: an id, a name and three integer type codes.
 * parseJson assigns each key only when present. The five fields are parceled in the same order by
 * writeToParcel and the parcel constructor.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SquareDancePlayRecordTypeModel extends BaseModel implements ISquareDancePlayRecordTypeModel{

    private int id;
    private String name;
    private int showType;
    private int callType;
    /**
     * Parsed and parceled like the other fields, but there is no getter for it here.
     */
    private int childListType;

    @Override
    public int getCallType() {
        return callType;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getShowType() {
        return showType;
    }

    /**
     * Missing keys leave fields as they were, which is 0 or null on a new instance; no value is
     * range-checked.
     */
    @Override
    public void parseJson(JsonAccessor json) {
        if(json.has("id")){
            id=json.getInt("id");
        }
        if(json.has("name")){
            name=json.getString("name");
        }
        if(json.has("showType")){
            showType=json.getInt("showType");
        }
        if(json.has("callType")){
            callType=json.getInt("callType");
        }
        if(json.has("childListType")){
            childListType=json.getInt("childListType");
        }
    }

    public SquareDancePlayRecordTypeModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SquareDancePlayRecordTypeModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.showType = in.readInt();
        this.callType = in.readInt();
        this.childListType = in.readInt();
    }

    /**
     * The order is id, name, showType, callType, childListType. The parcel constructor must read
     * back in this exact order, because swapping a string slot and an int slot would misread every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.showType);
        dest.writeInt(this.callType);
        dest.writeInt(this.childListType);
    }

    public static final Parcelable.Creator<SquareDancePlayRecordTypeModel> CREATOR = new Parcelable.Creator<SquareDancePlayRecordTypeModel>() {
        @Override
        public SquareDancePlayRecordTypeModel createFromParcel(Parcel source) {
            return new SquareDancePlayRecordTypeModel(source);
        }

        @Override
        public SquareDancePlayRecordTypeModel[] newArray(int size) {
            return new SquareDancePlayRecordTypeModel[size];
        }
    };
}
