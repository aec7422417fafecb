/*
 * Parcelable record of a type, an id and a long time value. The Parcel constructor reads int, int,
 * long, which is the exact order writeToParcel writes them.
 */
package com.talbezo.karaoke.model.upload;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class UploadPlayTimeModel extends BaseModel {
    public int type;
    public int id;
    public long time;

    public UploadPlayTimeModel(){

    }

    /**
     * The order here must match writeToParcel; the long has to be read with readLong, or the
     * following bytes are misread.
     */
    protected UploadPlayTimeModel(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        time = in.readLong();
    }

    public static final Creator<UploadPlayTimeModel> CREATOR = new Creator<UploadPlayTimeModel>() {
        @Override
        public UploadPlayTimeModel createFromParcel(Parcel in) {
            return new UploadPlayTimeModel(in);
        }

        @Override
        public UploadPlayTimeModel[] newArray(int size) {
            return new UploadPlayTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, id and then time, which is the sequence the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeLong(time);
    }
}
