/*
 * Holds the same four decoration fields as Decorate as a plain Parcelable, without JSON parsing or
 * a CREATOR.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

public class DecorateModel implements Parcelable {
    public String badgeUrl;
    public String headPendantUrl;
    public int haveMessageBoard;
    public String nickNameColor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
