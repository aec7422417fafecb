/*
 * Reads one page of activities. After the base fields, each "data" entry becomes a
 * CommunityActivityModel, appended to data in reply order.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;

import java.util.ArrayList;

/**
 * One page of activities, read from the "data" array.
 */
public class GetActivityMd5ListResponse extends BaseHttpRespons {
    /**
     * Starts empty and is only appended to.
     */
    public ArrayList<CommunityActivityModel> data = new ArrayList<>();

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        for (JsonAccessorImpl item : accessor.getList("data")) {
            // Gson fills the declared fields, then the model's paseJson reads the same entry text
            // for anything it handles itself.
            CommunityActivityModel model = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), CommunityActivityModel.class);
            model.paseJson(item.toString());
            data.add(model);
        }
    }
}
