package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.talbezo.karaoke.model.videocategory.VideoModel;

/**
 * A Holder, so it also supplies getView(). The list and the adapter both use VideoModel.
 */
public interface VideoView2 extends Holder {
    void setVideoTitle(String title);

    void setVideoInfo(String part, String human);

    void setVideoDetail(String url, String district, String time);

    ListView2<VideoModel> getVideoList();

    void setVideoUrl(String url);

    Adapter<VideoModel> getVideoAdapter();

    void refresh();
}
