/*
 * Loads the songs of one sheet, and deletes a song from a sheet, for a screen that implements
 * MySongListView. setView must be called first, because both requests return without doing
 * anything while no view is set. Each request shows the loading view and hides it on either
 * outcome, and the lifecycle overrides do nothing.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.songsheetsnew.impls.DeleteContentMenuSongParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListParam;
import com.talbezo.karaoke.business.songsheetsnew.impls.GetContentMenuSongListResponse;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

public class MySongListPresenter extends BasePresenter {
    /**
     * Set by setLoadOptions, and fired only after songs are shown on a successful load.
     */
    OnToggleListener.ToggleCallback loadCallback;
    public boolean autoRefresh = false;
    private MySongListView view;
    private int sheetId;

    @Override
    public void create() {

    }

    /**
     * A success callback reports isSucc and the server message through onOperationResult. A
     * failure only hides the loading view and reports nothing.
     */
    public void deleteSongFromSheet(int sheetId, int songId) {
        if (view == null) {
            return;
        }

        view.showLoadingView();
        DeleteContentMenuSongParam param = new DeleteContentMenuSongParam(sheetId, songId);
        ServiceLocator.getCoreModule().getSongSheetModule().deleteContentMenuSong(param, new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {
                view.dismissLoadingView();

                if (respons.isSucc()) {
                    view.onOperationResult(true, respons.message);
                } else {
                    view.onOperationResult(false, respons.message);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.dismissLoadingView();
            }
        });


    }

    @Override
    public void resume() {
    }

    /**
     * Records sheetId, then asks for the sheet's songs by category and page size. On success the
     * songs are shown, then loading is hidden, then the callback runs. On failure the callback is
     * not called.
     */
    public void loadSheetSongs(int sheetId, int categoryId, int pageSize) {
        if (view == null) {
            return;
        }

        this.sheetId = sheetId;
        view.showLoadingView();
        GetContentMenuSongListParam param = new GetContentMenuSongListParam(sheetId, categoryId, pageSize);
        ServiceLocator.getCoreModule().getSongSheetModule().getContentMenuSongList(param, new ResultCallback<GetContentMenuSongListResponse>() {
            @Override
            public void onSuccess(GetContentMenuSongListResponse response) {
                view.showSongs(response);
                view.dismissLoadingView();
                if (loadCallback != null) {
                    loadCallback.onFinished();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.dismissLoadingView();
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    public void setView(MySongListView view) {
        this.view = view;
    }

    /**
     * Stores the finish callback and the public autoRefresh flag for later loads.
     */
    public void setLoadOptions(boolean autoRefresh, OnToggleListener.ToggleCallback callback) {
        this.loadCallback = callback;
        this.autoRefresh = autoRefresh;
    }
}
