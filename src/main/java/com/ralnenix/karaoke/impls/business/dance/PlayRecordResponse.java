/*
 * Parses a paged play-record reply into the optional "count" and the "list" of UGC items. Each
 * item is mapped by the shared Gson client from its JSON text and then given the same text through
 * the model's paseJson.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.UgcPage;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class PlayRecordResponse extends BaseResponse implements UgcPage {
    ArrayList<CommunityUgcModel> records = new ArrayList<>();
    int count;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);

        // count stays 0 when the key is absent.
        if (jsonAccessor.has("count")) {
            count = jsonAccessor.getInt("count");
        }
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");
        if (array == null) {
            return;
        }
        // The list array is iterated only when present.
        for (JsonAccessor j : array) {
            // Each element is turned into a string twice, once for Gson and once for paseJson, and
            // both fill the same model.
            CommunityUgcModel model = ApiFactory.getInstance().getGsonClient().fromJson(j.toString(), CommunityUgcModel.class);
            model.paseJson(j.toString());


            records.add(model);
        }
    }

    @Override
    public ArrayList<CommunityUgcModel> getUgcList() {
        return records;
    }
}
