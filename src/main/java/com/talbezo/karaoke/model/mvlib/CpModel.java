/*
 * Holds a provider record of id, name and logo. It can be filled from a JSON string through
 * paseJson or from a Parcel, and it is written back in the same order it is read.
 */
package com.talbezo.karaoke.model.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class CpModel extends BaseModel {
    public int id;
    public String name;
    public String logo;

    public CpModel() {
    }

    /**
     * Reads the int id, then name, then logo, exactly as writeToParcel writes them; changing one
     * side without the other shifts every later field.
     */
    protected CpModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logo = in.readString();
    }

    @Override
    public void paseJson(String json) {
        JsonAccessorImpl accessorimpl = new JsonAccessorImpl(json);
        if (accessorimpl.has("id")) {
            id = accessorimpl.getInt("id");
        }
        if (accessorimpl.has("name")) {
            name = accessorimpl.getString("name");
        }
        if (accessorimpl.has("logo")) {
            logo = accessorimpl.getString("logo");
        }
    }

    /**
     * Rebuilds instances through the Parcel constructor, including when SongUrlModel reads its cp
     * field.
     */
    public static final Parcelable.Creator<CpModel> CREATOR = new Parcelable.Creator<CpModel>() {
        @Override
        public CpModel createFromParcel(Parcel in) {
            return new CpModel(in);
        }

        @Override
        public CpModel[] newArray(int size) {
            return new CpModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logo);
    }
}
