/*
 * Parses a play-URL reply after the base class parse. It first reads the nested online object for
 * play URLs, size, share URL and advert picture URLs, then reads backgroundImage and cp from the
 * top level. Fields whose keys are missing keep their previous values. A url or advertUrl value
 * that fails to parse as an array is logged and skipped, and the rest of the parse continues.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.CpModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetPlayUrlResponse
        extends BaseHttpRespons {
    public String  playUrl;
    public String  shareUrl;
    public CpModel cpModel;
    public int     size;
    public ArrayList<String> playUrls;
    public ArrayList<String> pictureUrls;
    public    String         backgroundImage;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    @Override public void paseJson(String text) {
        super.paseJson(text);
        JsonAccessorImpl accessor = new JsonAccessorImpl(text);
        if (accessor.has("online")) {
            JsonAccessorImpl onlineJson = accessor.getJsonObject2("online");
            if (onlineJson.has("url")) {
                try {
                    // The url value is read as a string and reparsed with JSONArray, so its text
                    // must form a JSON array; otherwise the catch below skips it.
                    JSONArray array = new JSONArray(onlineJson.getString("url"));
                    // Exactly one entry goes to playUrl and leaves playUrls null. Zero or two or
                    // more entries fill playUrls instead; for example, [] gives an empty playUrls
                    // list and playUrl stays null.
                    if (array.length() == 1) {
                        playUrl = array.getString(0);
                    }
                    else {
                        playUrls = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            playUrls.add(array.getString(i));
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (onlineJson.has("size")) {
                size = onlineJson.getInt("size");
            }
            if (onlineJson.has("shareurl")) {
                shareUrl = onlineJson.getString("shareurl");
            }
            if (onlineJson.has("advertUrl")) {
                try {
                    JSONArray array = new JSONArray(onlineJson.getString("advertUrl"));
                    pictureUrls = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        pictureUrls.add(array.getString(i));
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (accessor.has("backgroundImage")) {
            backgroundImage = accessor.getString("backgroundImage");
        }
        if (accessor.has("cp")) {
            cpModel = new CpModel();
            // The cp object is turned back into text so CpModel can run its own paseJson on it.
            cpModel.paseJson(accessor.getJsonObject2("cp").toString());
        }
    }

    public void setBackgroundImage(String pBackgroundImage) {
        backgroundImage = pBackgroundImage;
    }
}
