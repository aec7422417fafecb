/*
 * Turns a ranked-works reply into CommunityUgcModel objects, appended to data in reply order after
 * super.paseJson reads the base fields.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

/**
 * One page of an activity's ranked works, read from the "data" array.
 */
public class GetActivitUgcRankListResponse extends BaseHttpRespons {
    /**
     * Starts empty and is only appended to, never replaced.
     */
    public ArrayList<CommunityUgcModel> data = new ArrayList<>();

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        for (JsonAccessorImpl item : accessor.getList("data")) {
            // Gson fills the declared fields first, then the model's own paseJson reads the same
            // entry text.
            CommunityUgcModel model = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), CommunityUgcModel.class);
            model.paseJson(item.toString());
            data.add(model);
        }
    }
}
