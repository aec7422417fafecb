/*
 * Holds a status and a seconds value that callers can only read, and parcels them as two ints.
 * CREATOR rebuilds instances from a Parcel through the protected constructor.
 */
package com.talbezo.karaoke.model.im;

import android.os.Parcel;

import com.talbezo.karaoke.model.base.BaseModel;

public class LoginChainModel extends BaseModel {
    int status;
    int second;

    public LoginChainModel(){}
    public int getSecond() {
        return second;
    }

    public int getStatus() {
        return status;
    }

    protected LoginChainModel(Parcel in) {
        // Reads status and then second, the same order writeToParcel writes them; changing the
        // order on only one side would swap the two values.
        status = in.readInt();
        second = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(second);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginChainModel> CREATOR = new Creator<LoginChainModel>() {
        @Override
        public LoginChainModel createFromParcel(Parcel in) {
            return new LoginChainModel(in);
        }

        @Override
        public LoginChainModel[] newArray(int size) {
            return new LoginChainModel[size];
        }
    };
}
