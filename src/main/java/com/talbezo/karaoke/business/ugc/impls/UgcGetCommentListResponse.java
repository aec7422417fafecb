/*
 * Turns a comment-list reply into CommunityCommentModel objects, after the base response has
 * parsed its own part of the same JSON.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityCommentModel;

import java.util.ArrayList;

/**
 * 获取评论列表
 *
 */
public class UgcGetCommentListResponse extends BaseHttpRespons {
    public ArrayList<CommunityCommentModel> list;

    @Override
    public void paseJson(String json) {
        super.paseJson(json);

        JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        JsonAccessorImpl jsonAccessors[] = accessor.getJsonArray2("list");
        // When getJsonArray2 yields null, the list is left as it was. Otherwise the list is
        // emptied first, so a second parse replaces the old entries instead of appending to them.
        if (jsonAccessors != null) {
            list.clear();
            for (JsonAccessorImpl one : jsonAccessors) {
                CommunityCommentModel model = new CommunityCommentModel();
                model.paseJson(one.toString());
                list.add(model);
            }
        }
    }
}
