/*
 * Reads a page of songs with its total count, taking entries from "list" or, only when that key is
 * absent, from "songList". Each entry is mapped twice: Gson fills the model's fields from the
 * entry's text, then the model's own paseJson receives the same text.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSongListResponse extends BaseResponse implements MvLibSongListPage {
    /**
     * Created once per object and never cleared, so parsing twice appends the second page to the
     * first.
     */
    ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
    /**
     * Stays 0 on a new object when the response has no "count" key.
     */
    int count;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }
        JsonAccessor[] list = null;
        if (jsonAccessor.has("list")) {
            list = jsonAccessor.getJsonArray("list");
        } else if (jsonAccessor.has("songList")) {
            list = jsonAccessor.getJsonArray("songList");
        }
        if (list != null) {
            for (JsonAccessor item : list) {
                MvLibSongModel modelSong = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), MvLibSongModel.class);
                modelSong.paseJson(item.toString());
                songs.add(modelSong);
            }
        }
    }

    @Override
    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }

    @Override
    public int getCount() {
        return count;
    }
}
