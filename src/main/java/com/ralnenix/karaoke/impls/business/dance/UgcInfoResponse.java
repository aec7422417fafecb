/*
 * Parses a UGC detail reply. The "ugc" object becomes a CommunityUgcModel, mapped by the shared
 * Gson client and then filled again by paseJson from the same text, while "userList" and
 * "flowerList" elements become RelatedUserModel and UgcFlowerModel entries. getUgc returns the
 * item, and the user and flower lists are private fields filled here.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.RelatedUserModel;
import com.ralnenix.karaoke.impls.model.UgcFlowerModel;
import com.ralnenix.karaoke.interfaces.community.CommunityUgcDetail;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class UgcInfoResponse extends BaseResponse implements CommunityUgcDetail {
    private CommunityUgcModel ugc;
    /**
     * Holds RelatedUserModel instances, typed as Object.
     */
    private ArrayList<Object> users = new ArrayList<>();
    private ArrayList<IUgcFlowerModel> flowers = new ArrayList<>();

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // The "ugc" object is read without a presence check, so the reply is expected to contain
        // it.
        ugc = ApiFactory.getInstance().getGsonClient().fromJson(jsonAccessor.getJsonObject("ugc").toString(), CommunityUgcModel.class);
        ugc.paseJson(jsonAccessor.getJsonObject("ugc").toString());
        JsonAccessor[] array = jsonAccessor.getJsonArray("userList");
        // Either array may be missing, and its list then stays empty.
        if (array != null) {
            for (JsonAccessor j : array) {
                RelatedUserModel model = new RelatedUserModel();
                model.paseJson(j.toString());
                users.add(model);
            }
        }
        JsonAccessor[] flowerArray = jsonAccessor.getJsonArray("flowerList");
        if (flowerArray != null) {
            for (JsonAccessor j : flowerArray) {
                IUgcFlowerModel model = new UgcFlowerModel();
                model.parseJson(j);
                flowers.add(model);
            }
        }

    }

    @Override
    public CommunityUgcModel getUgc() {
        return ugc;
    }
}
