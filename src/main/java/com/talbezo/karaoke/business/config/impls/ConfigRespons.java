package com.talbezo.karaoke.business.config.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.model.solibrary.ConfigContentModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class ConfigRespons extends BaseHttpRespons {

    public ConfigContentModel content;

    public String json;

    @Override
    public void paseJson(String jsonStr) {
        // Base fields are parsed first. content and the raw json text are filled only when a
        // "content" key exists; otherwise both stay null.
        super.paseJson(jsonStr);
        JsonAccessor jsonObj = new JsonAccessor(jsonStr);
        if (jsonObj.has("content")) {
            json = jsonObj.getJsonObject2("content").toString();
            content = ApiFactory.getInstance().getGsonClient().fromJson(json, ConfigContentModel.class);
        }

    }
}
