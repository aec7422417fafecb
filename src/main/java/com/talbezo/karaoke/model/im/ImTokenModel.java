/*
 * Carries a single token string through an Android Parcel. The Parcel constructor reads exactly
 * what writeToParcel writes, and CREATOR lets the platform rebuild instances from a Parcel.
 */
package com.talbezo.karaoke.model.im;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class ImTokenModel extends BaseModel {
    String token;

    public String getToken() {
        return token;
    }


    public ImTokenModel() {
    }

    protected ImTokenModel(Parcel in) {
        // Must stay in step with writeToParcel, reading one string in the same position it was
        // written.
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImTokenModel> CREATOR = new Creator<ImTokenModel>() {
        @Override
        public ImTokenModel createFromParcel(Parcel in) {
            return new ImTokenModel(in);
        }

        @Override
        public ImTokenModel[] newArray(int size) {
            return new ImTokenModel[size];
        }
    };
}
