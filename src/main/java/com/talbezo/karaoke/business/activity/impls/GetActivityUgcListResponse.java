/*
 * Parses an activity's UGC list response: base fields first, then total, count and each item of
 * the data array as a CommunityUgcModel.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

public class GetActivityUgcListResponse extends BaseHttpRespons {
    public ArrayList<CommunityUgcModel> data = new ArrayList<>();
    public int total;
    public int count;

    @Override
    public void paseJson(String json) {
        // The base class parses its own fields before the list-specific ones are read.
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        this.total = accessor.getInt("total");
        this.count = accessor.getInt("count");
        ArrayList<JsonAccessorImpl> items = accessor.getList("data");
        for (JsonAccessorImpl item : items) {
            // Each item is mapped by Gson first and then given its own paseJson, so fields Gson
            // cannot fill are set from the same JSON.
            CommunityUgcModel model = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), CommunityUgcModel.class);
            model.paseJson(item.toString());
            // data is not cleared before the loop, so each call to paseJson appends to any items
            // already held.
            data.add(model);
        }
    }
}
