/*
 * Callbacks a song list screen implements so MySongListPresenter can show loading, songs and
 * delete outcomes.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListResponse;

public interface MySongListView {
    void showSongs(GetContentMenuSongListResponse response);

    void onOperationResult(boolean succ, String message);

    void dismissLoadingView();

    void showLoadingView();
}
