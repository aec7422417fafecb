/*
 * Parses a square-dance play reply into a type, a list of strings, a share URL and image URLs. The
 * "list" value arrives as a string holding a JSON array and is parsed again with org.json, and
 * getTitle returns its first entry.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.SquareDanceInfo;
import com.talbezo.karaoke.json.JsonAccessor;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class PlayUrlResponse extends BaseResponse implements SquareDanceInfo {
    ArrayList<String> items;
    ArrayList<String> picUrls;
    int type;

    String shareUrl;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        type = jsonAccessor.getInt("type");
        JSONArray list = null;
        try {
            // If that string is not a valid JSON array, the exception is printed and items stays
            // null, which getTitle answers with null. An empty array gives an empty list and also
            // a null title.
            list = new JSONArray(jsonAccessor.getString("list"));
            items = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {

                items.add(list.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        shareUrl = jsonAccessor.getString("shareurl");

        JsonAccessor[] array = jsonAccessor.getJsonArray("mvpicurl");
        // picUrls is always a fresh list, empty when "mvpicurl" is missing. Each element adds its
        // "picurl" string.
        picUrls = new ArrayList<>();
        if (array!=null) {
            for (int i =0;i<array.length;i++) {
                picUrls.add(array[i].getString("picurl"));

            }
        }
    }

    @Override
    public String getTitle() {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    @Override
    public ArrayList<String> getImages() {
        return picUrls;
    }

    @Override
    public int getType() {
        return type;
    }
}
