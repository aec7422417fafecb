/*
 * Reads the songs an activity allows: after the common fields, Gson turns each item of the "list"
 * array into an MvLibSongModel, and the model's own parseJson then reads that item, before it is
 * appended in array order.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.util.ArrayList;

/**
 * The songs an activity allows, read from the "list" array.
 */
public class GetActivityAvailableSongListResponse extends BaseHttpRespons {
    /**
     * Only appended to, never cleared, so a second paseJson call adds its songs after the first
     * call's.
     */
    public ArrayList<MvLibSongModel> list = new ArrayList<>();

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        for (JsonAccessorImpl item : accessor.getList("list")) {
            MvLibSongModel model = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), MvLibSongModel.class);
            // Gson fills the fields it can map, then parseJson reads the same item through its
            // accessor.
            model.parseJson(item);
            list.add(model);
        }
    }
}
