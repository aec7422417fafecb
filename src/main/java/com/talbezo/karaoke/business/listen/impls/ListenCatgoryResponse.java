/*
 * Parses the list array inside the data object into MvLibCategoryModel entries, copying id into
 * cpId along with name and image, and appends each to list.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class ListenCatgoryResponse extends BaseHttpRespons {

    public ArrayList<MvLibCategoryModel> list = new ArrayList<MvLibCategoryModel>();

    @Override
    public void paseJson(String str) {
        super.paseJson(str);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(str);
        if (jsonAccessor.has("data")) {
            // The accessor is rebound to the data object, so later lookups read from there rather
            // than from the top level.
            jsonAccessor = jsonAccessor.getJsonObject2("data");
            if (jsonAccessor.has("list")) {
                JsonAccessorImpl[] jsonAccessorObjs = jsonAccessor.getJsonArray2("list");
                if (jsonAccessorObjs != null && jsonAccessorObjs.length > 0) {
                    for (int i = 0; i < jsonAccessorObjs.length; i++) {
                        MvLibCategoryModel model = new MvLibCategoryModel();
                        // Unlike CategoryListResponse, the id is copied even when empty; any key
                        // that is missing leaves its field at the model's default.
                        if (jsonAccessorObjs[i].has("id")) {
                            String id = jsonAccessorObjs[i].getString("id");
                            model.cpId = id;
                        }
                        if (jsonAccessorObjs[i].has("name")) {
                            String name = jsonAccessorObjs[i].getString("name");
                            model.name = name;
                        }
                        if (jsonAccessorObjs[i].has("image")) {
                            String image = jsonAccessorObjs[i].getString("image");
                            model.image = image;
                        }

                        // Every list entry is appended, even one with none of the three keys.
                        list.add(model);
                    }
                }
            }
        }
    }
}
