/*
 * Parses a video-list reply into CommunityUgcModel items, after the base response has parsed the
 * same JSON.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

/**
 * 社区视频
 */
public class UgcGetMvListResponse extends BaseHttpRespons {
    public ArrayList<CommunityUgcModel> list;

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);
        // Only a present list key replaces the field. For example, {"list":[]} gives a new empty
        // list, while JSON without the key keeps the old list, which is null on a new response.
        if (jsonAccessor.has("list")) {
            JsonAccessorImpl[] jsonAccessorImpls = jsonAccessor.getJsonArray2("list");
            list = new ArrayList<CommunityUgcModel>();
            if (jsonAccessorImpls != null && jsonAccessorImpls.length > 0) {
                // Each array element is turned back into a string and parsed by a fresh model.
                for (JsonAccessorImpl jsonAccessorImpl : jsonAccessorImpls) {
                    CommunityUgcModel ugcModel = new CommunityUgcModel();
                    ugcModel.paseJson(jsonAccessorImpl.toString());
                    list.add(ugcModel);
                }
            }
        }


    }
}
