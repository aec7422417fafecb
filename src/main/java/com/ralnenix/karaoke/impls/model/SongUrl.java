/*
 * Holds the playback URLs of a song parsed from JSON, together with a size value and a type key
 * that is set from outside. parseJson reads "size" and adds each string of the "url" array to
 * list. The parcel constructor and writeToParcel carry urls, list and size in the same order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ISongUrl;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class SongUrl extends BaseModel implements ISongUrl {
    String[] urls;
    /**
     * Created together with the object, so getList returns a list rather than null on a built
     * instance, and parseJson adds to it.
     */
    ArrayList<String> list=new ArrayList<String>();
    JsonAccessor url0;
    ArrayList<JsonAccessor> urlList;
    int size;
    SongUrlType type;

    public SongUrlType getItemType() {
        return type;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public JsonAccessor getUrl0() {
        return url0;
    }

    public ArrayList<JsonAccessor> getUrlArray() {
        return urlList;
    }

    public String[] getUrls() {
        return urls;
    }

    /**
     * "size" is read without a has check, unlike "url".
     */
    @Override
    public void parseJson(JsonAccessor json) {
        size=json.getInt("size");
        if (json.has("url")) {
            // Each element is inserted at index i, which on an empty list is the same as
            // appending. On a list that already holds entries from an earlier call, new entries go
            // in front at matching positions: list [p,q] followed by strings [a] gives [a,p,q].
            String[] strings=json.getStringArray("url");
            for (int i=0;i<strings.length;i++) {
                list.add(i,strings[i]);
            }
        }
    }

    /**
     * type is not parsed from JSON; the caller sets it here and getItemType reads it back.
     */
    public void setKey(SongUrlType key) {
        this.type=key;
    }

    public SongUrl() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. url0, urlList, type are not parceled.
     */
    protected SongUrl(Parcel in) {
        this.urls = in.createStringArray();
        this.list = in.createStringArrayList();
        this.size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.urls);
        dest.writeStringList(this.list);
        dest.writeInt(this.size);
    }

    public static final Parcelable.Creator<SongUrl> CREATOR = new Parcelable.Creator<SongUrl>() {
        @Override
        public SongUrl createFromParcel(Parcel source) {
            return new SongUrl(source);
        }

        @Override
        public SongUrl[] newArray(int size) {
            return new SongUrl[size];
        }
    };
}
