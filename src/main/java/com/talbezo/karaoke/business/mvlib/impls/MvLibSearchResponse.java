/*
 * Parses a song search reply: it reads an optional count and builds list from a "list" array, or
 * from "songList" if "list" is absent. Each element is mapped to MvLibSongModel by the Gson
 * client, and that model's own paseJson then reads the same element text.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class MvLibSearchResponse extends BaseHttpRespons {

    public int count;

    public ArrayList<MvLibSongModel> list = new ArrayList<>();

    public boolean canFilter() {
        return true;
    }

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsona = new JsonAccessorImpl(json);
        if (jsona.has("count")) {
            count = jsona.getInt("count");
        }
        // If neither key exists, jsonList stays null, size is 0 and list stays empty. count keeps
        // 0 when its key is missing.
        JsonAccessorImpl[] jsonList = null;
        if (jsona.has("list")) {
            jsonList = jsona.getJsonArray2("list");
        } else {
            if (jsona.has("songList")) {
                jsonList = jsona.getJsonArray2("songList");
            }
        }
        int size = jsonList == null ? 0 : jsonList.length;
        MvLibSongModel model = null;
        for (int i = 0; i < size; i++) {
            JsonAccessor item = jsonList[i];

            model = ApiFactory.getInstance().getGsonClient().parseModel(item.toString(), MvLibSongModel.class);
            model.paseJson(item.toString());
            list.add(model);
        }
    }
}
