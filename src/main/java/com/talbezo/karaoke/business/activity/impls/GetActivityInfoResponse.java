/*
 * Reads one activity's reply into three parts, each from its own key after the base fields. These
 * are the activity object, its user and its ranking cards.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.activity.TopTypeInfoModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

import java.util.ArrayList;

/**
 * One activity ("data"), its organiser ("user") and its ranking cards ("topInfoModels").
 */
public class GetActivityInfoResponse extends BaseHttpRespons {
    /**
     * Null when the reply has no "data" key, so callers must check before use.
     */
    public CommunityActivityModel data;
    public CommunityUserModel user;
    public ArrayList<TopTypeInfoModel> topInfoModels = new ArrayList<>();

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        if (accessor.has("data")) {
            // The object is turned back into text so both Gson and the model's paseJson can read
            // it.
            String item = accessor.getJsonObject2("data").toString();
            data = ApiFactory.getInstance().getGsonClient().fromJson(item, CommunityActivityModel.class);
            data.paseJson(item);
        }
        if (accessor.has("user")) {
            // Same two-pass reading as data; user stays null without the key.
            String item = accessor.getJsonObject2("user").toString();
            user = ApiFactory.getInstance().getGsonClient().fromJson(item, CommunityUserModel.class);
            user.paseJson(item);
        }
        // Ranking cards are filled by Gson alone, with no paseJson pass, unlike data and user.
        for (JsonAccessorImpl item : accessor.getList("topInfoModels")) {
            topInfoModels.add(ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), TopTypeInfoModel.class));
        }
    }
}
