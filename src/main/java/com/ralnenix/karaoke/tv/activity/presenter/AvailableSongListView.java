/*
 * Callbacks for a screen that lists songs: showing and hiding loading, delivering the song
 * response and reporting an error message.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListResponse;

/**
 * 活动可选歌曲
 */
public interface AvailableSongListView {
    void showLoading();

    void showSongs(GetActivityAvailableSongListResponse rsp);

    void showError(String message);

    void hideLoading();
}
