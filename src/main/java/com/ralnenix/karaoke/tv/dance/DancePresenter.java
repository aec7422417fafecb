/*
 * Loads dance data for a DanceTabView through the song module's paged category request and passes
 * results or errors back to that view. loadDanceList asks for up to 100 categories from offset 0.
 * loadPage asks for 50 songs, starting from the view's current song count when type is "loadMore"
 * and from 0 otherwise. The static isLoadingMore flag is shared by every instance; it is set when
 * a load-more starts and cleared when a page reports no more data. The lifecycle overrides are
 * empty.
 */
package com.ralnenix.karaoke.tv.dance;

import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class DancePresenter extends BasePresenter {

    private DanceTabContract.DanceTabView view;

    public static boolean isLoadingMore = false;
    
    public DancePresenter(DanceTabContract.DanceTabView view) {
        this.view = view;
    }

    @Override
    public void create() {
    }

    /**
     * reloadData runs on every typed result. Categories are shown only when the page is non-null
     * and hasMore is true. An empty category list in that case shows a toast throttled to once per
     * 3000 ms, and hasMore false shows nothing further.
     */
    public void loadDanceList(String type, int id) {
        ServiceLocator.getSongModule().getCategoryPage(id, 0, 100, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object data) {
                view.reloadData();
                if (page != null){
                    if(page.hasMore()) {
                        if(page.getCategories() == null || page.getCategories().size() == 0){
                            ToastHelper.showToastThrottled(KaraokeApplication.getAppContext2(), R.string.program_no_more_data, 3000L);
                        } else {
                            view.showCategories(page.getCategories());
                        }
                    }
                }
            }
            @Override
            public void onResult(ErrorResult errorResult, Object data) {
                // Only this callback checks view for null.
                if (view != null) {
                    view.reloadData();
                    view.showToast(errorResult.getMessage());
                }
            }

            @Override
            public void onError(Object data) {
                view.onLoadComplete();
            }
        }, "");
    }

    /**
     * For example, a view holding 50 songs with type "loadMore" requests offset 50, count 50. A
     * page is applied only when hasMore is false, and isLoadingMore is cleared only there. A
     * load-more page is appended when it has songs or append is false; any other type replaces the
     * list through showSongs.
     */
    public void loadPage(final String type, final int id, final boolean append) {
        int offset = 0;
        if (type.equals("loadMore")) {
            isLoadingMore = true;
            offset = view.getSongCount();
        }
        ServiceLocator.getSongModule().getCategoryPage(id, offset, 50, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object data) {
                if (page != null) {
                    view.reloadData();
                    if(!page.hasMore()) {
                        if (type.equals("loadMore")) {
                            if (page.getSongs().size() > 0 || !append) {
                                view.appendSongs(page.getSongs(), page.getTotalCount(), append);
                            }
                        } else {
                            view.showSongs(page.getSongs(), id ,page.getTotalCount());
                        }
                        isLoadingMore = false;
                    }
                }
            }
            @Override
            public void onResult(ErrorResult errorResult, Object data) {
                if (view != null) {
                    view.reloadData();
                    view.showToast(errorResult.getMessage());
                }
            }

            @Override
            public void onError(Object data) {
                // onLoadComplete runs only for non-append loads.
                if(!append) {
                    view.onLoadComplete();
                }
            }

        }, "");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
    @Override
    public void destroy() {

    }
}
