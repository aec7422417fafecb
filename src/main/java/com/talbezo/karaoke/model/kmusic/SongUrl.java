/*
 * Parses a song URL response into a size and a list of URL strings, and carries a SongUrlItemType,
 * set through setKey, that tells callers which kind of resource the list holds.
 */
package com.talbezo.karaoke.model.kmusic;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class SongUrl extends BaseModel {

    public enum SongUrlItemType{
        mv, origin, accompany,lyric,score
    }

    int size;
    String[] urls;
    JsonAccessorImpl url0;
    ArrayList<JsonAccessorImpl> urlList;
    SongUrlItemType type;
    ArrayList<String> list = new ArrayList<>();

    public SongUrlItemType getItemType() {
        return type;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public JsonAccessorImpl getUrl0() {
        return url0;
    }

    public ArrayList<JsonAccessorImpl> getUrlArray() {
        return urlList;
    }

    public String[] getUrls() {
        return urls;
    }

    @Override
    public void paseJson(String json){

        JsonAccessorImpl songUrl = new JsonAccessorImpl(json);
        // "size" is read whether or not "url" is present, so it need not match the list length.
        this.size = songUrl.getInt("size");

        if( songUrl.has("url") ) {
            String[] urlArray = songUrl.getStringArray("url");
            for (int i = 0; i < urlArray.length; i ++){
                // list is never cleared, so parsing a second time inserts the new URLs at indices
                // 0..n-1, ahead of the earlier ones.
                list.add( i, urlArray[i] );
            }
        }
    }

    public void setKey(SongUrlItemType key) {
        this.type = key;
    }
}
