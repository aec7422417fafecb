/*
 * Parses a search reply into one LsTabModel per tab in the data array, picking the Gson element
 * type from each tab's categoryType: 1 gives songs, 2 or 3 give categories, and any other value
 * drops the tab.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.listen.LsTabModel;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LSSearchResponse extends BaseHttpRespons {

    public ArrayList<LsTabModel> data;

    /**
     * Shared Gson that skips every field named id whose declared type is primitive int;
     * Class.getName() returns "int" only for the primitive, so Integer or String id fields still
     * deserialize.
     */
    Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return (f.getName().equals("id") && f.getDeclaredClass().getName().equals("int"));
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();


    @Override
    public void paseJson(String str) {
        super.paseJson(str);
        // Replaced on each call, so a second parse does not keep the first reply's tabs.
        data = new ArrayList<LsTabModel>();
        JsonAccessorImpl json = new JsonAccessorImpl(str);
        JsonAccessorImpl[] array = json.getJsonArray2("data");
        if (array != null) {
            for (JsonAccessorImpl tabJson : array) {


                if (tabJson.getInt("categoryType") == 1) {
                    // The anonymous TypeToken subclass keeps the generic argument, which tells
                    // Gson to build MvLibSongModelCp elements.
                    Type type = new TypeToken<LsTabModel<MvLibSongModelCp>>() {
                    }.getType();
                    LsTabModel model = gson.fromJson(tabJson.toString(), type);
                    data.add(model);
                } else if (tabJson.getInt("categoryType") == 2 || tabJson.getInt("categoryType") == 3) {
                    Type type = new TypeToken<LsTabModel<MvLibCategoryModelCp>>() {
                    }.getType();
                    LsTabModel model = gson.fromJson(tabJson.toString(), type);
                    data.add(model);
                }

            }
        }
    }
}
