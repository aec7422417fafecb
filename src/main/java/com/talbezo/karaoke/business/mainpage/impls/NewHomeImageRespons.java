/*
 * Response for the home image request; it keeps the raw JSON and, when a list key is present,
 * parses each array element's string form into a HomePageModel.
 */
package com.talbezo.karaoke.business.mainpage.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.HomePageModel;

import java.util.ArrayList;

public class NewHomeImageRespons extends BaseHttpRespons {

    /**
     * Null unless the JSON has a list key, so callers must check for null.
     */
    public ArrayList<HomePageModel> list;

    public String jsonString="";


    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        try {
            // Set before parsing, so the raw text is kept even if parsing throws.
            this.jsonString = json;
            JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);
            if(jsonAccessor.has("list")){
                list = new ArrayList<HomePageModel>();
                for(JsonAccessorImpl c:jsonAccessor.getJsonArray("list")){
                    HomePageModel item = new HomePageModel();
                    item.paseJson(String.valueOf(c));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
