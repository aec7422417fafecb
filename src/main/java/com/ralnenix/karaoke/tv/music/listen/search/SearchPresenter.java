/*
 * Drives a search screen through a SearchView callback. create loads a ranked song list and passes
 * it to showResults with mode "load". searchSongs sends a keyword search and passes the returned
 * tab list to showTabs. Both requests call onStart first and onFinish when the result arrives, and
 * report failures with onError. setView must come before create or searchSongs, since both use
 * view at once. The lifecycle hooks do nothing.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.listen.impls.LSSearchParams;
import com.talbezo.karaoke.business.listen.impls.LSSearchResponse;
import com.talbezo.karaoke.business.listen.impls.ListenCatgoryListParam;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.business.listen.impls.SongListResponse;
import com.talbezo.karaoke.model.listen.LsTabModel;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class SearchPresenter extends BasePresenter {
    public interface SearchView extends StatusCallback {
        void showTabs(ArrayList<LsTabModel> categoryModels);

        void showResults(ArrayList models, String mode);
    }

    SearchView view;


    @Override
    public void create() {
        loadCategories(0, false, null);
    }

    /**
     * position and refresh are not read; every call requests the same list, id "2" from offset 0.
     * The callback is finished on success and on failure alike, so a load-more widget is always
     * released.
     */
    public void loadCategories(int position, boolean refresh, final OnToggleListener.ToggleCallback callback) {
        view.onStart();
        String id = String.valueOf(2);
        ListenTaskManager.getInstance().getSongListByRank(new ListenCatgoryListParam(id, 0), new ResultCallback<SongListResponse>() {
            @Override
            public void onSuccess(SongListResponse songListResponse) {
                view.onFinish();
                // Copies the response songs one by one into a raw list for showResults.
                ArrayList models = new ArrayList();
                for (MvLibSongModelCp songModel : songListResponse.list) {
                    models.add(songModel);
                }
                view.showResults(models, "load");
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onFailure(String errNo, String strMsg) {
                view.onFinish();
                view.onError(strMsg);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }


    public void setView(SearchView view) {
        this.view = view;
    }

    public void searchSongs(String keyword) {
        view.onStart();
        // Arguments follow the order TabListPresenter.searchPage uses: keyword, type 1, position
        // 0. The response's data goes to showTabs unfiltered.
        ListenTaskManager.getInstance().searchListen(new LSSearchParams(keyword, 1, 0), new ResultCallback<LSSearchResponse>() {
            @Override
            public void onSuccess(LSSearchResponse lsSearchResponse) {
                view.onFinish();
                view.showTabs(lsSearchResponse.data);
            }

            @Override
            public void onFailure(String errNo, String strMsg) {
                view.onFinish();
                view.onError(strMsg);
            }
        });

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
}
