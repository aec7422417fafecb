/*
 * Builds a flower list from the "list" array of a reply, creating one UgcFlowerModel per element
 * and letting it parse itself. getFlowers returns the list that parsing filled.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.UgcFlowerModel;
import com.ralnenix.karaoke.interfaces.community.UgcFlowerList;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class FlowerListResponse extends BaseResponse implements UgcFlowerList {
    /**
     * Created with the object, so getFlowers is never null. Repeated parsing appends to the same
     * list.
     */
    ArrayList<IUgcFlowerModel> flowers = new ArrayList<>();

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        JsonAccessor[] array = jsonAccessor.getJsonArray("list");
        // The list array is iterated only when the response contains it.
        if (array == null) {
            // Returning early leaves flowers empty, not null.
            return;
        }
        for (JsonAccessor j:array) {
            IUgcFlowerModel model = new UgcFlowerModel();
            model.parseJson(j);
            flowers.add(model);
        }

    }

    @Override
    public ArrayList<IUgcFlowerModel> getFlowers() {
        return flowers;
    }
}
