/*
 * Plain holder for one ranking as RankListLayout shows it: a title, a subtitle, a keyword that
 * RankListLayout uses as the gift icon's image address, and the ranked CommunityUgcModel entries.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import com.ralnenix.karaoke.impls.model.BaseModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

import java.util.ArrayList;

public class RankListModel extends BaseModel {
    /**
     * Starts as an empty list; setItems stores the caller's list itself and getItems returns it,
     * so edits through either, such as RankListLayout's trimming, change the model.
     */
    ArrayList<CommunityUgcModel> items = new ArrayList<>();
    String title;
    String subtitle;
    String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(ArrayList<CommunityUgcModel> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CommunityUgcModel> getItems() {
        return items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {

    }
}
