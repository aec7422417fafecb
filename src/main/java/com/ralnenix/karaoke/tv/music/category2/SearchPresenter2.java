/*
 * Runs two kinds of song search through the shared MvLibBusinessImpl instance and reports each
 * one's progress to a single SearchResultListener. Each search method hands its request to the
 * business layer with an anonymous ResultCallback, then signals onStart. On success the listener
 * gets onFinish followed by onSongsLoaded with the response list. On failure it gets onFinish
 * followed by onError with the message. The listener field is read inside each callback, so
 * setListener must be called before a search for its events to be seen. The create, resume, pause
 * and destroy hooks do nothing.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.GetSongListResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SearchHotSongsParameter;
import com.talbezo.karaoke.business.mvlib.impls.VoiceSearchNewParameter;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

public class SearchPresenter2 extends BasePresenter {
    private SearchResultListener listener;
    public boolean autoLoad;

    @Override
    public void create() {

    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }
    public void searchHotSongs(String name, int pageNumber, int size) {
        // The third constructor argument is the fixed value 50, and the caller's size goes in
        // fourth. What each position means is set by SearchHotSongsParameter.
        MvLibBusinessImpl.getInstance().searchHotSongs(new SearchHotSongsParameter(name, pageNumber, 50, size), new ResultCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                // An exception thrown by the listener, or by reading response.list, is printed
                // here and not passed back into the business layer's callback code.
                try {
                    if (listener != null) {
                        listener.onFinish();
                        listener.onSongsLoaded(response.list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onError(message);
                }
            }
        });
        // onStart is sent only after the request has been handed to the business layer. With no
        // listener set, the search still runs and its result is dropped.
        if (listener != null) {
            listener.onStart();
        }
    }

    public void searchSongsBySingerOrKey(String name, String key,int page) {
        Logger.log("searchSongsBySingerOrKey");
        // Same callback contract as searchHotSongs, with the page size again fixed at 50 inside
        // VoiceSearchNewParameter.
        MvLibBusinessImpl.getInstance().searchByVoice(new VoiceSearchNewParameter(name, key, page, 50), new ResultCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                try {
                    if (listener != null) {
                        listener.onFinish();
                        listener.onSongsLoaded(response.list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onError(message);
                }
            }
        });
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    /**
     * Adds the song-list delivery to the start, finish and error callbacks that both searches call
     * through StatusCallback.
     */
    public static interface SearchResultListener extends StatusCallback {
        void onSongsLoaded(ArrayList<com.ralnenix.karaoke.MvLibSongModel> songs);
    }
}
