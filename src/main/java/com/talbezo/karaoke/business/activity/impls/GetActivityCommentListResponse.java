/*
 * Reads a comment page reply in three steps. First the base fields, then the total count when
 * present. Last, each "list" entry becomes a CommunityCommentModel appended to list.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityCommentModel;

import java.util.ArrayList;

/**
 * One page of an activity's comments ("list") and the number of all its comments ("total").
 */
public class GetActivityCommentListResponse extends BaseHttpRespons {
    public ArrayList<CommunityCommentModel> list = new ArrayList<>();
    public int total;

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        // Without the key, total keeps its default of 0.
        if (accessor.has("total")) {
            this.total = accessor.getInt("total");
        }
        for (JsonAccessorImpl item : accessor.getList("list")) {
            // Each entry is read twice from one string: by Gson, then by the model's own paseJson.
            CommunityCommentModel model = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), CommunityCommentModel.class);
            model.paseJson(item.toString());
            list.add(model);
        }
    }
}
