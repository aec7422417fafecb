/*
 * Holds the first entry of a "ugcList" JSON array as plain fields. paseJson runs the base parsing
 * first, then copies name, url, longtime, type, toview and md5file from element zero, skipping any
 * key that is absent.
 */
package com.talbezo.karaoke.model.init;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class InitModel extends BaseModel {


    public String name;
    public String url;
    public int longtime;
    /**
     * Starts at -1 so callers can tell that no "type" key was parsed, while the other fields stay
     * null or 0 in the same case.
     */
    public int type = -1;

    public static final String advertMvName_1 = "/advertMv_1.mp4";
    public static final String advertMvName_2 = "/advertM_2.mp4";

    public JsonAccessorImpl toviewModel;

    public String md5file;

    public static final String initJson = "initJson";


    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(json);

        if (jsonAccessor.has("ugcList") == true) {
            JsonAccessorImpl[] tmpJsons = jsonAccessor.getJsonArray2("ugcList");
            if (tmpJsons.length > 0) {
                // Only element zero is read and later elements are ignored; a missing or empty
                // list leaves every field as it was before the call.
                JsonAccessorImpl model = tmpJsons[0];
                if (model.has("name") == true) {
                    name = model.getString("name");
                }
                if (model.has("url") == true) {
                    url = model.getString("url");
                }
                if (model.has("longtime") == true) {
                    longtime = model.getInt("longtime");
                }
                if (model.has("type") == true) {
                    type = model.getInt("type");
                }
                if (model.has("toview") == true) {
                    toviewModel = model.getJsonObject2("toview");
                }
                if (model.has("md5file") == true) {
                    md5file = model.getString("md5file");
                }
            }
        }
    }

}
