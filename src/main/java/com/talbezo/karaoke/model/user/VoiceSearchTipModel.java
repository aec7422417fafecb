/*
 * Carries two arrays of voice search tip strings and moves them through a Parcel, home tips first
 * and dancing tips second.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class VoiceSearchTipModel extends BaseModel {

    public String[] homeVoiceSearchTips;
    public String[] dancingVoiceSearchTips;


    public VoiceSearchTipModel() {
    }

    /**
     * createStringArray reads the length that writeStringArray stored before the elements. A null
     * array is written as null and comes back as null, so either list may be absent. The read
     * order must stay home then dancing to match writeToParcel.
     */
    protected VoiceSearchTipModel(Parcel in) {
        homeVoiceSearchTips = in.createStringArray();
        dancingVoiceSearchTips = in.createStringArray();
    }

    public static final Parcelable.Creator<VoiceSearchTipModel> CREATOR = new Parcelable.Creator<VoiceSearchTipModel>() {
        @Override
        public VoiceSearchTipModel createFromParcel(Parcel source) {
            return new VoiceSearchTipModel(source);
        }

        @Override
        public VoiceSearchTipModel[] newArray(int size) {
            return new VoiceSearchTipModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(homeVoiceSearchTips);
        dest.writeStringArray(dancingVoiceSearchTips);
    }
}
