/*
 * Holds an update notice: paseJson fills the fields from a JSON string and keeps the raw string in
 * json. Only flag, text and url are written to a Parcel and read back in CREATOR. A copy rebuilt
 * from a Parcel therefore leaves md5, the three message strings and json unset.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class LoginUpdateModel extends BaseModel implements Parcelable {
    public int flag;
    public String text, url;

    public String md5;
    public String downloadMsg;
    public String insufficientMemoryMsg;
    public String installMsg;

    public String json;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        this.json = json;
        JsonAccessorImpl jas = new JsonAccessorImpl(json);
        // Each key is copied only when present, so a missing key leaves that field at its current
        // value (0 or null on a fresh object).
        if (jas.has("flag")) {
            flag = jas.getInt("flag");
        }
        if (jas.has("text")) {
            text = jas.getString("text");
        }
        if (jas.has("url")) {
            url = jas.getString("url");
        }
        if (jas.has("md5")) {
            md5 = jas.getString("md5");
        }
        if (jas.has("downloadMsg")) {
            downloadMsg = jas.getString("downloadMsg");
        }
        if (jas.has("insufficientMemoryMsg")) {
            insufficientMemoryMsg = jas.getString("insufficientMemoryMsg");
        }
        if (jas.has("installMsg")) {
            installMsg = jas.getString("installMsg");
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order here must match the read order in createFromParcel, because a Parcel is read
        // by position, not by name.
        parcel.writeInt(flag);
        parcel.writeString(text);
        parcel.writeString(url);
    }

    public static final Parcelable.Creator<LoginUpdateModel> CREATOR = new Parcelable.Creator<LoginUpdateModel>() {
        @Override
        public LoginUpdateModel createFromParcel(Parcel source) {
            // Built through the no-argument constructor, and then only the three parcelled fields
            // are set.
            LoginUpdateModel m = new LoginUpdateModel();
            m.flag = source.readInt();
            m.text = source.readString();
            m.url = source.readString();
            return m;
        }

        @Override
        public LoginUpdateModel[] newArray(int size) {
            return new LoginUpdateModel[size];
        }
    };
}
