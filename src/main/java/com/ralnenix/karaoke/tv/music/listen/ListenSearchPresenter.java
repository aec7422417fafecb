/*
 * Runs a song search by song name and singer name through ListenTaskManager.voiceSearch and hands
 * the results to a SearchResultView. Each call asks for a page of 50 from startIndex; on success
 * the view gets onFinish then the list, and on failure onFinish then the error message.
 */
package com.ralnenix.karaoke.tv.music.listen;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.business.listen.impls.SongListResponse;
import com.talbezo.karaoke.business.mvlib.impls.VoiceSearchNewParameter;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

public class ListenSearchPresenter extends BasePresenter {
    public boolean searching;
    private SearchResultView listener;

    @Override
    public void create() {

    }

    public void setListener(SearchResultView listener) {
        this.listener = listener;
    }

    public void searchSongs(String songName, String singerName, int startIndex) {
        Logger.log("searchSongsBySingerOrKey");
        int pageSize = 50;
        VoiceSearchNewParameter param = new VoiceSearchNewParameter(songName, singerName, startIndex, pageSize);
        ListenTaskManager.getInstance().voiceSearch(param, new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse listResult) {
                // Exceptions thrown by the view while taking the results are caught and printed
                // here, so they do not propagate out of onSuccess.
                try {
                    if (listener != null) {
                        // onFinish precedes showSongs here, the reverse of the order the category
                        // presenter uses.
                        listener.onFinish();
                        listener.showSongs(listResult.list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String errorCode, String msg) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onError(msg);
                }
            }
        });
        // onStart is signalled only after voiceSearch has returned, so the request is already
        // issued when the view is told it started.
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Search view: the StatusCallback hooks plus one list of found songs; no total is reported.
     */
    public interface SearchResultView extends StatusCallback {
        void showSongs(ArrayList listModels);
    }
}
