/*
 * Turns a detail response into a list of song models, then answers each accessor from the first
 * song; the name is looked up once and cached.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongDetail;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class MvLibSongDetailResponse extends BaseResponse implements MvLibSongDetail {

    private ArrayList<MvLibSongModel> songs;
    private String name;

    @Override
    public void parseJson(JsonAccessor detailJson) {
        super.parseJson(detailJson);
        // A fresh list on every parse, so re-parsing replaces earlier songs; with no "list" key it
        // stays empty and every accessor below throws IndexOutOfBoundsException.
        songs = new ArrayList<>();
        if (detailJson.has("list")) {
            JsonAccessor[] songJsons = detailJson.getJsonArray("list");
            for (JsonAccessor jsonAccessor : songJsons) {
                MvLibSongModel model = new MvLibSongModel();
                model.parseJson(jsonAccessor);
                songs.add(model);
            }
        }
    }

    @Override
    public String getName3() {
        // parseJson never sets name, so the first call copies the first song's name and later
        // calls reuse it.
        if (TextUtils.isEmpty(name)) {
            name = songs.get(0).getName();
        }
        return name;
    }

    @Override
    public int getSongId() {
        return songs.get(0).isMVCopyright;
    }

    @Override
    public String getCover() {
        return songs.get(0).error_song_mv_copyright;
    }

    @Override
    public MvLibSongModel getSong() {
        return songs.get(0);
    }
}
