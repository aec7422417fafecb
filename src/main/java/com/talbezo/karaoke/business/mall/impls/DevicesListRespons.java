/*
 * Response for the device list request; after the base parsing it turns each element of the
 * top-level list array, as a string, into a NewShopModel.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mall.NewShopModel;

import java.util.ArrayList;

public class DevicesListRespons extends BaseHttpRespons {

    /**
     * Null when the JSON has no list key; an empty array gives an empty list.
     */
    public ArrayList<NewShopModel> list;

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);
        if(jsonAccessor.has("list")){
            list = new ArrayList<NewShopModel>();
            for(JsonAccessorImpl c:jsonAccessor.getJsonArray("list")){
                NewShopModel item = new NewShopModel();
                item.paseJson(String.valueOf(c));
                list.add(item);
            }
        }
    }
}
