/*
 * Parses a paged UGC list reply. Each "list" element is mapped by the shared Gson client and then
 * passed its own JSON text through paseJson, and "count" becomes the total that getTotalCount
 * reports.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcList;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class UgcListResponse extends BaseResponse implements CommunityUgcList {
    ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
    int count;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");
        // A missing "list" is replaced by an empty array, so the loop runs zero times and ugcList
        // stays empty.
        for (JsonAccessor j : array != null ? array : new JsonAccessor[0]) {
            CommunityUgcModel model = ApiFactory.getInstance().getGsonClient().fromJson(j.toString(),CommunityUgcModel.class);
            model.paseJson(j.toString());
            ugcList.add(model);
        }
        // count stays 0 without the key. It comes from the reply and does not depend on the size
        // of ugcList.
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }
    }

    @Override
    public ArrayList<CommunityUgcModel> getUgcList() {
        return ugcList;
    }

    @Override
    public int getTotalCount() {
        return count;
    }
}
