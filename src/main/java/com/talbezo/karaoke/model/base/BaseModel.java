/*
 * Base for the model classes. It carries an untyped tag that is transient, so Java serialization
 * and Gson skip it, and it offers empty JSON-parsing and parcelling hooks for subclasses to
 * override.
 */
package com.talbezo.karaoke.model.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseModel implements Parcelable {

    transient Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BaseModel() {
    }

    // 由子类解析 JSON 字符串
    public void paseJson(String jsonString) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
