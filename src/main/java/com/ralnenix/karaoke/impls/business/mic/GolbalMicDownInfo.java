/*
 * Holds the six text fields of a mic download entry: display messages, a url and an md5 string.
 * GlobalMicResult fills it with Gson through the no-argument constructor. CREATOR rebuilds it from
 * a Parcel by reading the six strings in one fixed order. The getters and setters give plain field
 * access with no checks.
 */
package com.ralnenix.karaoke.impls.business.mic;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class GolbalMicDownInfo extends BaseModel {
    String text;
    String downloadMsg;
    String installMsg;
    String insufficientMemoryMsg;
    String url;
    String md5;

    /**
     * Gson uses this constructor and then sets the fields whose names match the JSON keys; fields
     * with no matching key stay null.
     */
    public GolbalMicDownInfo() {
    }

    public GolbalMicDownInfo(String text, String downloadMsg, String installMsg, String insufficientMemoryMsg, String url, String md5) {
        this.text = text;
        this.downloadMsg = downloadMsg;
        this.installMsg = installMsg;
        this.insufficientMemoryMsg = insufficientMemoryMsg;
        this.url = url;
        this.md5 = md5;
    }

    public String getDownloadMsg() {
        return downloadMsg;
    }

    public String getInstallMsg() {
        return installMsg;
    }

    public String getInsufficientMemoryMsg() {
        return insufficientMemoryMsg;
    }

    public String getMd5() {
        return md5;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadMsg(String downloadMsg) {
        this.downloadMsg = downloadMsg;
    }

    public void setInstallMsg(String installMsg) {
        this.installMsg = installMsg;
    }

    public void setInsufficientMemoryMsg(String insufficientMemoryMsg) {
        this.insufficientMemoryMsg = insufficientMemoryMsg;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Android looks up this public static CREATOR to unmarshal instances and arrays.
     */
    public static final Parcelable.Creator<GolbalMicDownInfo> CREATOR = new Parcelable.Creator<GolbalMicDownInfo>() {
        @Override
        public GolbalMicDownInfo createFromParcel(Parcel in) {
            return new GolbalMicDownInfo(in);
        }

        @Override
        public GolbalMicDownInfo[] newArray(int size) {
            return new GolbalMicDownInfo[size];
        }
    };

    /**
     * Reads text, downloadMsg, installMsg, insufficientMemoryMsg, url and md5 in that order; a
     * parcel written in any other order puts values in the wrong fields.
     */
    protected GolbalMicDownInfo(Parcel in) {
        text = in.readString();
        downloadMsg = in.readString();
        installMsg = in.readString();
        insufficientMemoryMsg = in.readString();
        url = in.readString();
        md5 = in.readString();
    }
}
