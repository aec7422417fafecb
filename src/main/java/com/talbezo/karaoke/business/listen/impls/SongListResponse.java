/*
 * Parses a song list reply: from the data object it reads total and passes each list element to
 * parseModel, which builds an MvLibSongModelCp and appends it to list.
 */
package com.talbezo.karaoke.business.listen.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.listen.RateMode;

import java.util.ArrayList;
import java.util.HashMap;

public class SongListResponse extends BaseHttpRespons {

    public ArrayList<MvLibSongModelCp> list = new ArrayList<MvLibSongModelCp>();
    public int total;


    /**
     * Always returns three ints, and empty or null strings stay 0, so {"1", "", "3"} gives [1, 0,
     * 3]. Callers must pass at most three strings, and each non-empty one must be a decimal
     * integer, or Integer.parseInt throws.
     */
    private int[] getIntArrayFromStringArray(String[] strings) {
        int result[] = new int[3];
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i]))
                    result[i] = Integer.parseInt(strings[i]);
            }
        }
        return result;
    }

    /**
     * Appends rather than returns, so each call adds exactly one model, whatever keys the element
     * has.
     */
    public void parseModel(JsonAccessorImpl json) {

        MvLibSongModelCp model = new MvLibSongModelCp();

        if (json.has("id")) {
            String id = json.getString("id");
            model.id = id;
        }
        if (json.has("name")) {
            String name = json.getString("name");
            model.name = name;
        }

        if (json.has("image")) {
            String coverUrl = json.getString("image");
            model.coverUrl = coverUrl;
        }

        // The JSON key isAudioOriginalPlayCopyright maps to the model's isAudioOriginalCopyright
        // field.
        if (json.has("isAudioOriginalPlayCopyright")) {
            int isAudioOriginalCopyright = json.getInt("isAudioOriginalPlayCopyright");
            model.isAudioOriginalCopyright = isAudioOriginalCopyright;
        }

        if (json.has("error_song_copyright")) {
            String error_song_copyright = json.getString("error_song_copyright");
            model.error_song_copyright = error_song_copyright;
        }
        // Only the category object's name is kept, and it is stored as the singer.
        if (json.has("category")) {
            JsonAccessorImpl categoryJson = json.getJsonObject2("category");
            String category = categoryJson.getString("name");
            model.setSinger(category);
        }

        if (json.has("allRate")) {
            // The map is created only when allRate is present, so without it allRate keeps the
            // model's default.
            model.allRate = new HashMap<String, RateMode>();
            JsonAccessorImpl allRateJson = json.getJsonObject2("allRate");
            // Only rate names known to RateInfo.getRates are looked up; other keys in allRate are
            // ignored, and each RateMode is parsed from its own sub-object.
            for (RateInfo r : RateInfo.getRates()) {
                String type = r.getValue();
                if (allRateJson.has(type)) {
                    RateMode rate = new RateMode();
                    rate.paseJson(allRateJson.getJsonObject2(type).toString());
                    model.allRate.put(type, rate);
                }
            }
        }
        list.add(model);

    }

    @Override
    public void paseJson(String str) {
        super.paseJson(str);
        JsonAccessorImpl json = new JsonAccessorImpl(str);
        if (json.has("data")) {
            json = json.getJsonObject2("data");
            // total stays at its previous value, 0 on a fresh object, when the key is missing.
            if (json.has("total")) {
                total = json.getInt("total");
            }
            if (json.has("list")) {
                JsonAccessorImpl[] jsonAccessorObjs = json.getJsonArray2("list");
                if (jsonAccessorObjs != null && jsonAccessorObjs.length > 0) {
                    for (int i = 0; i < jsonAccessorObjs.length; i++) {
                        parseModel(jsonAccessorObjs[i]);
                    }
                }
            }
        }
    }
}
