/*
 * Feeds one search tab's data to a ListenSearchView. create and showTab pass the tab's already
 * fetched list as "load" to showSongs, showCategories or showSubcategories when categoryType is 1,
 * 2 or 3; any other value shows nothing. searchPage fetches further results for the tab's type
 * from a given offset and passes the first response entry's list to the same method with mode
 * "more". setView must come before create, showTab or searchPage, because each of them calls view.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.listen.impls.LSSearchParams;
import com.talbezo.karaoke.business.listen.impls.LSSearchResponse;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.model.listen.LsTabModel;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class TabListPresenter extends BasePresenter {
    public interface ListenSearchView extends StatusCallback {
        void showSongs(ArrayList<MvLibSongModel> songs, String mode);

        void showCategories(ArrayList<MvLibCategoryModel> categoryModels, String mode);

        void showSubcategories(ArrayList<MvLibCategoryModel> categories, String mode);
    }

    /**
     * showTab replaces this field, and the searchPage callback reads it when the response arrives,
     * not when the request was sent.
     */
    LsTabModel tab;
    ListenSearchView view;

    public TabListPresenter(LsTabModel tab) {
        this.tab = tab;
    }


    @Override
    public void create() {
        if (tab.categoryType == 1) {
            view.showSongs(tab.list, "load");
        } else if (tab.categoryType == 2) {
            view.showCategories(tab.list, "load");

        } else if (tab.categoryType == 3) {
            view.showSubcategories(tab.list, "load");
        }
    }

    public void setView(ListenSearchView view) {
        this.view = view;
    }


    public void showTab(LsTabModel tab) {
        this.tab = tab;
        if (tab.categoryType == 1) {
            view.showSongs(tab.list, "load");
        } else if (tab.categoryType == 2) {
            view.showCategories(tab.list, "load");

        } else if (tab.categoryType == 3) {
            view.showSubcategories(tab.list, "load");
        }
    }

    /**
     * refresh is not read. On success the callback finishes before the view is updated; on failure
     * it finishes after onError.
     */
    public void searchPage(String searchKey, int position, boolean refresh, final OnToggleListener.ToggleCallback callback) {
        view.onStart();
        ListenTaskManager.getInstance().searchListen(new LSSearchParams(searchKey, tab.type, position),
                new ResultCallback<LSSearchResponse>() {
                    @Override
                    public void onSuccess(LSSearchResponse lsSearchResponse) {
                        view.onFinish();
                        if (callback != null) {
                            callback.onFinished();
                        }
                        // Only the first entry is used, and only when its type equals the tab's;
                        // e.g. a first entry of type 10 for a type 2 tab is treated as having no
                        // more pages.
                        if (lsSearchResponse.data.size() > 0 && lsSearchResponse.data.get(0).type == tab.type) {
                            if (lsSearchResponse.data.get(0).list != null && lsSearchResponse.data.get(0).list.size() > 0) {
                                if (tab.categoryType == 1) {
                                    view.showSongs(lsSearchResponse.data.get(0).list, "more");
                                } else if (tab.categoryType == 2) {
                                    view.showCategories(lsSearchResponse.data.get(0).list, "more");
                                } else if (tab.categoryType == 3) {
                                    view.showSubcategories(lsSearchResponse.data.get(0).list, "more");
                                }
                            } else {
                                // An empty page and a mismatched or empty response both call
                                // onError with the same fixed message.
                                view.onError("已经是最后一页了哦");
                            }
                        } else {
                            view.onError("已经是最后一页了哦");
                        }
                    }

                    @Override
                    public void onFailure(String errNo, String strMsg) {
                        // Failures close the dialog and show the server's message, and the view's
                        // items stay unchanged.
                        view.onFinish();
                        view.onError(strMsg);
                        if (callback != null) {
                            callback.onFinished();
                        }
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
