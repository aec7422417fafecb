/*
 * Holds a rate code and a name that are filled from JSON or rebuilt from a Parcel. Only "rate"
 * comes from JSON, so name stays null unless it is set directly or read from a Parcel.
 */
package com.talbezo.karaoke.model.listen;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class RateMode extends BaseModel implements IProguard {
    public String rate,name;

    public RateMode(){

    }

    /**
     * Reads in the same order that writeToParcel writes, rate then name; changing one order
     * without the other swaps the two values.
     */
    protected RateMode(Parcel in) {
        rate = in.readString();
        name = in.readString();
    }

    public static final Parcelable.Creator<RateMode> CREATOR = new Parcelable.Creator<RateMode>() {
        @Override
        public RateMode createFromParcel(Parcel in) {
            return new RateMode(in);
        }

        @Override
        public RateMode[] newArray(int size) {
            return new RateMode[size];
        }
    };

    @Override
    public void paseJson(String json) {
        super.paseJson(json);

        JsonAccessorImpl stageModel = new JsonAccessorImpl(json);

        rate = stageModel.getString("rate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(rate);
        parcel.writeString(name);
    }
}
