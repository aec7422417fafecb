/*
 * Parses voice-search results into two independent lists, songs and categories. Songs come from
 * "list", or from "songList" when "list" is absent, each built by ModelFactory and parsing its own
 * entry; categories come from "categoryList" and are mapped straight from their JSON text with the
 * shared Gson client. A response may fill either list, both or neither.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class MvLibVoiceSearchResponse extends BaseResponse {
    private final String tag = "VoiceSearchResult";
    ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
    ArrayList<MvLibCategoryModel> categories = new ArrayList<MvLibCategoryModel>();

    public MvLibVoiceSearchResponse() {
    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);

        JsonAccessor[] songJsons = null;
        if (jsonAccessor.has("list")) {
            songJsons = jsonAccessor.getJsonArray("list");
        } else if (jsonAccessor.has("songList")) {
            songJsons = jsonAccessor.getJsonArray("songList");
        }
        // A missing or empty array leaves songs unchanged; entries are appended, so a second parse
        // adds to the first.
        if (songJsons != null && songJsons.length > 0) {
            for (JsonAccessor songJsonAccessor : songJsons) {
                MvLibSongModel songModel = ModelFactory.getInstance().getSongModel();
                songModel.parseJson(songJsonAccessor);
                songs.add(songModel);
            }
        }
        if (jsonAccessor.has("categoryList")) {
            JsonAccessor[] categoryJsons = jsonAccessor.getJsonArray("categoryList");
            // A null array for a present key is skipped here instead of failing in the loop.
            if (categoryJsons != null && categoryJsons.length > 0) {
                for (JsonAccessor categoryJsonAccessor : categoryJsons) {
                    MvLibCategoryModel categoryModel = ApiFactory.getInstance().getGsonClient().fromJson(categoryJsonAccessor.toString(), MvLibCategoryModel.class);
                    categories.add(categoryModel);
                }
            }
        }
    }

    /**
     * Both getters return the live lists, not copies, so changes by a caller show up in this
     * response.
     */
    public ArrayList<MvLibCategoryModel> getCategories() {
        return categories;
    }

    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }
}
