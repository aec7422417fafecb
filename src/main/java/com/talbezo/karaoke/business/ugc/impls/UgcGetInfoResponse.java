/*
 * Holds a UGC detail reply. After the base parse, the override reads ugc through the model's own
 * paseJson and contributionInfo through Gson, each only when its key is present. userList and
 * flowerList are not set by this override.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.google.gson.Gson;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.ContributionInfoModel;
import com.talbezo.karaoke.model.user.RelatedUserModel;
import com.talbezo.karaoke.model.user.UgcFlowerModel;

import java.util.ArrayList;

/**
 * ugc详情查询相应
 *
 */

public class UgcGetInfoResponse extends BaseHttpRespons {
    public ContributionInfoModel contributionInfo;
    public CommunityUgcModel ugc;
    public ArrayList<RelatedUserModel> userList;
    public ArrayList<UgcFlowerModel> flowerList;


    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);

        // A missing key leaves the field as it was, which is null on a newly created response.
        if (jsonAccessor.has("ugc")) {
            ugc = new CommunityUgcModel();
            ugc.paseJson(jsonAccessor.getString("ugc"));
        }
        if (jsonAccessor.has("contributionInfo")) {
            contributionInfo = new Gson().fromJson(jsonAccessor.getString("contributionInfo"), ContributionInfoModel.class);
        }
    }
}
