/*
 * Configuration response that, after base parsing, keeps the content object both as a raw JSON
 * string and as a Gson-parsed ConfigContentModel.
 */
package com.talbezo.karaoke.business.config.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.model.solibrary.ConfigContentModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class ConfigRespons extends BaseHttpRespons {

    public ConfigContentModel content;

    public String json;

    @Override
    public void paseJson(String jsonStr) {
        super.paseJson(jsonStr);
        JsonAccessorImpl jsonObj = new JsonAccessorImpl(jsonStr);
        // Without a content key, json and content are left untouched, so they stay null on a fresh
        // instance.
        if (jsonObj.has("content")) {
            json = jsonObj.getJsonObject2("content").toString();
            content = ApiFactory.getInstance().getGsonClient().fromJson(json, ConfigContentModel.class);
        }

    }
}
