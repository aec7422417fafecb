/*
 * Response for the device detail request; after the base parsing, an info object, if present, is
 * turned back into text and parsed into a NewShopModel, otherwise info stays null.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mall.NewShopModel;

public class ShopInfoRespons extends BaseHttpRespons {

    public NewShopModel info;

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);

        if(jsonAccessor.has("info")){
            info = new NewShopModel();
            info.paseJson(jsonAccessor.getJsonObject("info").toString());
        }
    }
}
