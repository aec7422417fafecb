/*
 * Holds the reply to finishing an upload, which is a nested model with an integer id and a share
 * URL, and lets both pass through an Android Parcel. The outer object writes only the nested model
 * into the parcel. It restores that model with the nested class's loader, so fields inherited from
 * the base response are not carried across.
 */
package com.talbezo.karaoke.business.ugc.impls;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 上传完成相应
 *
 */
public class UgcCommitUploadResponse extends BaseHttpRespons implements Parcelable {

    public UgcCommitModel ugc;

    public static class UgcCommitModel extends BaseModel {

        public int id;
        public String shareurl;

        public UgcCommitModel() {
        }

        /**
         * Reads must follow the write order in writeToParcel, id first and then shareurl. Changing
         * the order on one side only misaligns the parcel.
         */
        protected UgcCommitModel(Parcel in) {
            id = in.readInt();
            shareurl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(shareurl);
        }

        /**
         * Android finds this static CREATOR by name to rebuild the model from a parcel.
         */
        public static final Parcelable.Creator<UgcCommitModel> CREATOR = new Parcelable.Creator<UgcCommitModel>() {
            @Override
            public UgcCommitModel createFromParcel(Parcel in) {
                return new UgcCommitModel(in);
            }

            @Override
            public UgcCommitModel[] newArray(int size) {
                return new UgcCommitModel[size];
            }
        };
    }

    public UgcCommitUploadResponse() {
    }

    protected UgcCommitUploadResponse(Parcel in) {
        // The nested class's loader lets readParcelable find UgcCommitModel's CREATOR. A null ugc
        // written by writeParcelable is read back as null.
        ugc = in.readParcelable(UgcCommitModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ugc, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UgcCommitUploadResponse> CREATOR = new Parcelable.Creator<UgcCommitUploadResponse>() {
        @Override
        public UgcCommitUploadResponse createFromParcel(Parcel in) {
            return new UgcCommitUploadResponse(in);
        }

        @Override
        public UgcCommitUploadResponse[] newArray(int size) {
            return new UgcCommitUploadResponse[size];
        }
    };

}
