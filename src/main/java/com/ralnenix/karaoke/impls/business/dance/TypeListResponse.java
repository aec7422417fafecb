/*
 * Turns the "typeList" array of a category reply into models made by ModelFactory, one per
 * element, each parsing its own element. getSquareDanceList returns that list.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CommunitySdList;
import com.ralnenix.karaoke.interfaces.model.ICommunitySDlistModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class TypeListResponse extends BaseResponse implements CommunitySdList {
    /**
     * Created with the object, so the getter never returns null and repeated parsing appends.
     */
    ArrayList<ICommunitySDlistModel> types = new ArrayList<>();

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        JsonAccessor[] array = jsonAccessor.getJsonArray("typeList");
        // A missing "typeList" returns early with the list empty, not null.
        if (array == null) {
            return;
        }

        for (JsonAccessor j : array) {

            ICommunitySDlistModel model = ModelFactory.getInstance().getCommunitySdListModel();
            model.parseJson(j);
            types.add(model);
        }

    }

    @Override
    public ArrayList<ICommunitySDlistModel> getSquareDanceList() {
        return types;
    }
}
