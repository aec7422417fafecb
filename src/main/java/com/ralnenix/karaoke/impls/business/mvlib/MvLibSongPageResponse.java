/*
 * Parses a page of songs and a count like the song-list response, but reads only the "list" key
 * and has no getters, so songs and count are read through package access.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSongPageResponse extends BaseResponse {

    /**
     * Appended to on each parse and never cleared; with no "list" key it stays empty.
     */
    ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
    int count;

    public MvLibSongPageResponse() {

    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // A missing key leaves count at its earlier value, 0 on a new object.
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }

        if (jsonAccessor.has("list")) {
            JsonAccessor[] list = jsonAccessor.getJsonArray("list");
            for (JsonAccessor item : list) {
                MvLibSongModel modelSong = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), MvLibSongModel.class);
                modelSong.paseJson(item.toString());
                songs.add(modelSong);
            }
        }
    }
}
