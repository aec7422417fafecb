/*
 * Holder view for a video page: setters for title, info pairs, detail text with keyword and count,
 * and URL, getters for the VideoModel list and adapter, and a refresh call.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.talbezo.karaoke.model.videocategory.VideoModel;

public interface VideoView2 extends Holder {
    void setVideoTitle(String title);

    void setVideoInfo(String title, String value);

    void setVideoDetail(String detail, String keyword, String count);

    ListView2<VideoModel> getVideoList();

    void setVideoUrl(String url);

    Adapter<VideoModel> getVideoAdapter();

    void refresh();
}
