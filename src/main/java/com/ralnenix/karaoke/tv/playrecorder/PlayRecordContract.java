/*
 * Declares the view callbacks that PlayRecordPresenter drives: the list of record types, then
 * either videos, songs or an empty state for the selected type.
 */
package com.ralnenix.karaoke.tv.playrecorder;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

public interface PlayRecordContract {

    interface PlayRecordContractView extends PlayRecordView{

        /**
         * 获取播放记录类型
         * @param types
         */
        void showTypes(ArrayList<SquareDancePlayRecordTypeModel> types);
        /**
         * 查询到视频
         * @param videos
         */
        void showVideos(ArrayList<VideoModel> videos);

        /**
         * 查询到歌曲
         * @param songs
         */
        void showSongs(ArrayList<MvLibSongModel> songs);

        /**
         * Called when the selected type has no records or the server reports a non-success result
         * code.
         */
        void showEmpty();
    }
}
