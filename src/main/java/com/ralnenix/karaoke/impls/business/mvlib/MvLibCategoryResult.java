/*
 * Turns one category-page reply into either a list of subcategories or a list of songs, never
 * both. parseJson first reads the header fields (title, image, count, ads, recommendations), then
 * takes the entry array from "list" or "songList". hasMore, which is true only when childType is
 * 1, then decides whether those entries become category models or song models. childType can be
 * set with setChildType before parsing, and a "childType" key in the reply overrides it. When the
 * reply's "isSort" is 1, the chosen list is reordered by sortKey, highest first.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.model.IAdModel;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MvLibCategoryResult extends BaseResponse implements MvLibCategoryPage {

    ArrayList<MvLibCategoryModel> categories;

    ArrayList<MvLibSongModel> songs;

    int total;

    int totalCount;

    ArrayList<IAdModel> adModels;

    /**
     * Created once with the object and never cleared, so each parseJson call appends to it.
     */
    ArrayList<CategoryCpResult.RecommendModel> recommendModels = new ArrayList<>();

    private int recommendCategoryId;
    private String recommendCategoryName;
    private String image;

    /**
     * Has an effect on which branch parseJson takes only when called before parsing; a "childType"
     * key in the reply still wins over it.
     */
    public void setChildType(int childType) {
        this.childType = childType;
    }

    private int childType;

    @Override
    public void parseJson(JsonAccessor ja) {
        super.parseJson(ja);
        if (ja.has("recommendCategory")) {
            JsonAccessor accessor = ja.getJsonObject("recommendCategory");
            if (accessor.has("categoryid")) {
                recommendCategoryId = accessor.getInt("categoryid");
            }
            if (accessor.has("name")) {
                recommendCategoryName = accessor.getString("name");
            }
        }
        if (ja.has("childType")) {
            childType = ja.getInt("childType");
        }
        // When both "total" and "count" are present, "count" is read last and is the value
        // getTotalCount returns.
        if (ja.has("total")) {
            totalCount = ja.getInt("total");
        }
        if (ja.has("count")) {
            totalCount = ja.getInt("count");
        }
        // A top-level "name" is read after the recommendCategory name and replaces it as the
        // title.
        if (ja.has("name")) {
            recommendCategoryName = ja.getString("name");
        }
        if (ja.has("image")) {
            image = ja.getString("image");
        }
        // Rebuilt on every parse, and stays empty when the reply has no "ad" array.
        adModels = new ArrayList<>();
        if (ja.has("ad")) {
            for (JsonAccessor ja2 : ja.getJsonArray("ad")) {
                IAdModel model = ModelFactory.getInstance().getAdModel();
                model.parseJson(ja2);
                adModels.add(model);
            }
        }
        if (ja.has("isFilter")) {
            total = ja.getInt("isFilter");
        }
        if (ja.has("recommendCategoryList")) {
            for (JsonAccessor ja2 : ja.getJsonArray("recommendCategoryList")) {
                CategoryCpResult.RecommendModel model = new CategoryCpResult.RecommendModel();
                model.parseJson(ja2);
                recommendModels.add(model);
            }
        }
        // "list" is preferred over "songList". If the reply has neither, the array stays empty and
        // the loops below read no entries.
        JsonAccessor[] jsonArray = new JsonAccessor[0];
        if (ja.has("list")) {
            jsonArray = ja.getJsonArray("list");
        } else if (ja.has("songList")) {
            jsonArray = ja.getJsonArray("songList");
        }
        // Both lists are replaced on every parse; the branch below fills only one of them and the
        // other stays empty.
        categories = new ArrayList<>();
        songs = new ArrayList<>();


        if (hasMore()) {
            for (JsonAccessor categoryJa : jsonArray) {
                // Gson maps the entry's fields onto the model; "baiduSingerId", when present, then
                // overwrites cpId.
                MvLibCategoryModel categoryModel = ApiFactory.getInstance().getGsonClient().fromJson(categoryJa.toString(), MvLibCategoryModel.class);
                if (categoryJa.has("baiduSingerId")) {
                    categoryModel.cpId = categoryJa.getString("baiduSingerId");
                }
                categories.add(categoryModel);
            }

            if (ja.has("isSort") && ja.getInt("isSort") == 1) {
                sortCategories(categories);
            }

        } else {
            for (JsonAccessor songInfo : jsonArray) {
                // An entry may wrap its song in a "song" object; the wrapper is dropped so both
                // parsers below see the song fields directly.
                if (songInfo.has("song")) {
                    songInfo = songInfo.getJsonObject("song");
                }

                // The song is filled twice: first by Gson, then by its own paseJson on the same
                // JSON text.
                MvLibSongModel songModel = ApiFactory.getInstance().getGsonClient().fromJson(songInfo.toString(), MvLibSongModel.class);
                songModel.paseJson(songInfo.toString());
                songs.add(songModel);
            }

            if (ja.has("isSort") && ja.getInt("isSort") == 1) {
                sortSongs(songs);
            }
        }
    }

    @Override
    public void setSongs(ArrayList<MvLibSongModel> models) {
        songs = models;
    }

    /**
     * Sorts in place by sortKey from highest to lowest; for keys 1, 5, 3 the result is 5, 3, 1.
     * Collections.sort is stable, so equal keys keep the reply's order.
     */
    protected void sortCategories(ArrayList<MvLibCategoryModel> categories) {
        Collections.sort(categories, new Comparator<MvLibCategoryModel>() {

            @Override
            public int compare(MvLibCategoryModel m1, MvLibCategoryModel m2) {
                if (m1.sortKey < m2.sortKey) {
                    return 1;
                } else if (m1.sortKey > m2.sortKey) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Same descending order as sortCategories, applied to songs: keys 2, 7, 2 come out as 7, 2, 2.
     */
    protected void sortSongs(ArrayList<MvLibSongModel> songs) {
        Collections.sort(songs, new Comparator<MvLibSongModel>() {

            @Override
            public int compare(MvLibSongModel m1, MvLibSongModel m2) {
                if (m1.sortKey < m2.sortKey) {
                    return 1;
                } else if (m1.sortKey > m2.sortKey) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public ArrayList<CategoryCpResult.RecommendModel> getRecommendations() {
        return recommendModels;
    }

    @Override
    public String getTitle() {
        return recommendCategoryName;
    }

    @Override
    public String getSubtitle() {
        return image;
    }

    /**
     * Only childType 1 counts; 0, the default, or any other value sends parseJson down the song
     * branch.
     */
    @Override
    public boolean hasMore() {
        if (childType == 1) {
            return true;
        }
        return false;
    }

    @Override
    public ArrayList<MvLibCategoryModel> getCategories() {
        return categories;
    }

    @Override
    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }
}
