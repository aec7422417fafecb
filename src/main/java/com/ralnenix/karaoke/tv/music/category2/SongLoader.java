/*
 * Loads the songs of a category in 30-row pages, and related categories for a song, reporting to a
 * SongView set through setView. loadSongs sends load for offset 0 and load-more beyond it. The tag
 * that comes back chooses between refreshing the header and total or only adding rows and the
 * label. keyword and categoryId are shared state: loadMore continues by category while keyword is
 * empty, and both a song result and a category result from the base clear keyword.
 */
package com.ralnenix.karaoke.tv.music.category2;

import android.text.TextUtils;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class SongLoader extends CategoryLoader {

    public interface SongView extends StatusCallback {
        void showCategories(ArrayList<MvLibCategoryModel> list);

        void showSongs(ArrayList<MvLibSongModel> list, String tag);

        void showLabel(String title, String subTitle);

        void showHeader(String title, String subtitle, int count);

        void showTotal(int total);

        void showMore(String title, String subTitle);

        void showError();
    }

    /**
     * Null or empty means a category listing is current; set by setKeyword and cleared by results.
     */
    String keyword;
    int categoryId;

    @Override
    public void create() {

    }

    /**
     * Example: after loadSongs(5, 0), loadMore(30) calls loadSongs(5, 30), which sends load-more.
     * When a keyword is set, the offset goes to setKeyword instead.
     */
    public void loadMore(int offset) {
        if (TextUtils.isEmpty(keyword)) {
            loadSongs(categoryId, offset);
        } else {
            setKeyword(keyword, offset);
        }
    }

    public void loadSongs(int categoryId, int offset) {

        this.categoryId = categoryId;
        // Offset 0 gives load and any positive offset gives load-more; a negative offset also
        // gives load.
        String tag = offset > 0 ? "load-more" : "load";

        BusinessModuleFactory.getInstance().createMvModule().loadSongsByCategory(categoryId, offset, 30, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                // view is used without a null check, so setView must come before loadSongs;
                // onFinish runs before any rows are shown.
                view.onFinish();

                // Clearing keyword here makes the next loadMore continue by categoryId.
                keyword = "";

                // A first page resets the header, then shows the rows, the label and the total
                // count; a further page only adds rows and refreshes the label.
                if ("load".equals(o)) {
                    ((SongView) view).showHeader("", "", 0);
                    ((SongView) view).showSongs(page.getSongs(), o.toString());
                    ((SongView) view).showLabel(page.getTitle(), page.getSubtitle());
                    ((SongView) view).showTotal(page.getTotalCount());
                } else if ("load-more".equals(o)) {
                    ((SongView) view).showSongs(page.getSongs(), o.toString());
                    ((SongView) view).showLabel(page.getTitle(), page.getSubtitle());
                }
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            // loading is reset on error, so a later load can raise onStart again.
            @Override
            public void onError(ErrorResult error, Object o) {
                // Here onError is called before onFinish, the reverse of the order in
                // CategoryLoader.
                view.onError(error.getMessage());
                view.onFinish();
                if (loadingView != null) {
                    loadingView.onFinished();
                }
                loading = false;
            }

            @Override
            public void onError(Object o) {
                if (view != null && !loading) {
                    view.onStart();
                }
            }
        }, tag);
    }

    @Override
    public void resume() {

    }

    @Override
    protected void onCategoryLoaded(CategoryCpResult categoryCpResult, String tag) {
        super.onCategoryLoaded(categoryCpResult, tag);
        // A category result from the base loadCategory also clears keyword, so loadMore then pages
        // by categoryId.
        keyword = "";
    }

    public void setView(SongView view) {
        this.view = view;
    }

    public void setKeyword(String keyword, int nextPage) {
        this.keyword = keyword;
    }

    /**
     * Related results come from the song module in pages of 10 and are shown as categories plus a
     * more-section title. This path does not call onStart, onFinish or onError, and does not touch
     * loading or loadingView; a failure calls showError instead.
     */
    public void loadRelated(int id, int offset) {
        ServiceLocator.getSongModule().loadRelated(id, offset, 10, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                if (view != null) {
                    ((SongView) view).showCategories(page.getCategories());
                    ((SongView) view).showMore(page.getTitle(), page.getSubtitle());
                }
            }

            @Override
            public void onError(ErrorResult error, Object o) {
                if (view != null) {
                    ((SongView) view).showError();
                }
            }

            @Override
            public void onError(Object o) {

            }
        }, "");
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
