/*
 * Turns a song URL reply into SongUrl entries: each of five top-level keys that is present becomes
 * one entry tagged with its SongUrlItemType and appended to list. Entries follow the fixed order
 * mv, origin, accompany, lyric, score, whatever order the JSON uses, and missing keys add nothing,
 * so the list holds zero to five items.
 */
package com.talbezo.karaoke.business.kmusic.impls;

import android.util.Log;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.kmusic.SongUrl;

import java.util.ArrayList;

public class GetSongUrlResponse extends BaseHttpRespons {
    ArrayList<SongUrl> list = new ArrayList<SongUrl>();

    @Override
    public void paseJson(String str) {
        super.paseJson(str);

        JsonAccessorImpl json = new JsonAccessorImpl(str);
        if (json.has("mv")) {
            JsonAccessorImpl urlJson = json.getJsonObject2("mv");

            SongUrl model = new SongUrl();

            // Here the key is set before paseJson runs; the other four blocks set it afterwards.
            model.setKey(SongUrl.SongUrlItemType.mv);
            // String.valueOf turns a null object into the text "null" rather than throwing, so a
            // null from getJsonObject2 still reaches paseJson.
            model.paseJson(String.valueOf(urlJson));
            list.add(model);
        }
        if (json.has("origin")) {
            JsonAccessorImpl urlJson = json.getJsonObject2("origin");
            SongUrl model = new SongUrl();
            model.paseJson(String.valueOf(urlJson));
            model.setKey(SongUrl.SongUrlItemType.origin);
            list.add(model);
        }

        if (json.has("accompany")) {
            JsonAccessorImpl urlJson = json.getJsonObject2("accompany");
            SongUrl model = new SongUrl();
            model.paseJson(String.valueOf(urlJson));
            model.setKey(SongUrl.SongUrlItemType.accompany);
            Log.i("type+++", model.getItemType() + "");
            list.add(model);
        }
        if (json.has("lyric")) {
            JsonAccessorImpl urlJson = json.getJsonObject2("lyric");
            SongUrl model = new SongUrl();
            model.paseJson(String.valueOf(urlJson));
            model.setKey(SongUrl.SongUrlItemType.lyric);
            list.add(model);
        }
        if (json.has("score")) {
            JsonAccessorImpl urlJson = json.getJsonObject2("score");
            SongUrl model = new SongUrl();
            model.paseJson(String.valueOf(urlJson));
            model.setKey(SongUrl.SongUrlItemType.score);
            list.add(model);
        }
    }
}
