/*
 * Loads one page of MV songs for a category through the song module from ServiceLocator and
 * forwards the outcome to a MvLibLoadCallback. Before songs are handed on, any whose id appears in
 * the local collection store is tagged "collection". A success calls onLoadFinished, then
 * onSongsLoaded, then onCategoriesLoaded. An error result calls onLoadFinished then onLoadError,
 * while onError calls only onFailure.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;

public class MvLibSongLoader {

    private Context context;
    private int categoryId;
    /**
     * Local store of collected songs, created once from the context and read again on every
     * successful page.
     */
    private LocalDao collectionStore;

    public interface MvLibLoadCallback {
        void onSongsLoaded(int currentPage, int totalPage, boolean isRefresh, ArrayList<MvLibSongModel> songs);

        void onLoadError(ErrorResult result, Object data);

        void onCategoriesLoaded(ArrayList<MvLibCategoryModel> categories);

        void onLoadFinished();

        void onFailure();
    }

    public MvLibSongLoader(Context context) {
        this.context = context;
        collectionStore = new LocalDao(this.context);
    }

    /**
     * 从本地缓存中获取收藏数据库状态
     *
     * @param songs
     * @return 更新后的songs
     */
    private ArrayList<MvLibSongModel> filterCollected(ArrayList<MvLibSongModel> songs) {
        ArrayList<MvLibSongModel> returnSongs;
        // A null song list passes through as null and the store is not read.
        if (songs == null) {
            returnSongs = null;
        } else {
            // All collected ids are reloaded on each call. The page's own list is tagged in place
            // and returned: with collected ids 5 and 9 and page ids 3 and 5, only song 5 gets the
            // "collection" tag.
            ArrayList<MvLibSongModel> collectionsFromDb = collectionStore.loadSongs();
            ArrayList<Integer> collectionIds = new ArrayList<>();
            for (MvLibSongModel collected : collectionsFromDb) {
                collectionIds.add(collected.getId());
            }
            returnSongs = songs;
            for (MvLibSongModel media : returnSongs) {

                if (collectionIds.contains(media.getId())) {
                    media.setTag("collection");
                }
            }
        }
        return returnSongs;
    }

    /**
     * pageIndex is echoed back as currentPage, and the value given as totalPage is the page's
     * getTotalCount().
     */
    public void loadSongs(int cateId, int pageIndex, int pageSize, final boolean isRefresh, final MvLibLoadCallback callback) {
        this.categoryId = cateId;

        ServiceLocator.getSongModule().loadSongs(cateId, pageIndex, pageSize, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object data) {
                if (callback != null) {
                    // onLoadFinished is called before the results are delivered, so a loading
                    // state can be cleared before rows arrive.
                    callback.onLoadFinished();
                    callback.onSongsLoaded(pageIndex,
                            page.getTotalCount(), isRefresh, filterCollected(page.getSongs()));
                    callback.onCategoriesLoaded(page.getCategories());
                }
            }

            @Override
            public void onResult(ErrorResult result, Object data) {

                if (callback != null) {
                    callback.onLoadFinished();
                    callback.onLoadError(result, data);
                }
            }

            @Override
            public void onError(Object data) {
                // This path does not call onLoadFinished; a caller that shows a loading state must
                // also end it in onFailure.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, "");

    }


}
