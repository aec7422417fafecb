/*
 * Parses an advert reply: after the base parse, the optional data object yields a list of
 * AdvertModel entries from its ads array and fills configModel from its config object.
 */
package com.talbezo.karaoke.business.init.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.advert.AdvertConfigModel;
import com.talbezo.karaoke.model.advert.AdvertModel;

import java.util.ArrayList;

public class GetAdvertResponse extends BaseHttpRespons {


    public ArrayList<AdvertModel> adsList = new ArrayList<AdvertModel>();
    public AdvertConfigModel configModel = new AdvertConfigModel();

    @Override
    public void paseJson(String str) {
        super.paseJson(str);
        JsonAccessorImpl json = new JsonAccessorImpl(str);

        // When data is absent both fields keep their initial values, an empty list and a default
        // AdvertConfigModel.
        JsonAccessorImpl data = null;
        if (json.has("data")) {
            data = json.getJsonObject2("data");
        }
        if (data != null) {
            if (data.has("ads")) {
                JsonAccessorImpl ads[] = data.getJsonArray2("ads");
                // A new list per parse, so calling paseJson twice does not append the second
                // reply's ads to the first.
                adsList = new ArrayList<AdvertModel>();
                for (JsonAccessor adJson : ads) {
                    AdvertModel advertModel = new AdvertModel();
                    advertModel.paseJson(adJson.toString());
                    adsList.add(advertModel);
                }
            }
            if (data.has("config")) {
                JsonAccessorImpl config = data.getJsonObject2("config");
                if (config != null) {
                    // configModel is filled in place rather than replaced by a new object.
                    configModel.paseJson(config.toString());
                }
            }
        }


    }
}
