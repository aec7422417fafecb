/*
 * Feeds a MySongListView from MySongListManager's in-memory list. loadFirstPage reports the first
 * 50 cached songs together with the manager's total count. When that cache is empty, it asks the
 * song module for up to 500 user songs and reports them with their own size as the total. loadPage
 * slices the cached list and always flags the result as a load-more.
 */
package com.ralnenix.karaoke.tv.mysonglist;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;

public class LocalMySongPager implements MySongPager {


    /**
     * Blocks nested loadPage calls; loadPage runs synchronously, so the flag is set and cleared
     * within one call.
     */
    private boolean loading = false;

    private MySongSource source;
    private MySongListView listener;

    public LocalMySongPager(MySongListView listener) {
        this.listener = listener;
        source = new DefaultMySongSource();
    }

    @Override
    public void loadFirstPage() {
        ArrayList<MvLibSongModel> songs =  MySongListManager.getInstance().getSongs(0, 50);
        if(songs!=null && songs.size()>0) {
            listener.onSongsLoaded(MySongListManager.getInstance().getSongCount(), false, MySongListManager.getInstance().getSongs(0, 50));
        } else {
            // Remote fallback for an empty cache; onResult and onError do nothing, so on failure
            // the view gets no callback at all.
            ServiceLocator.getSongModule().getUserSongs(0, 500, new TypedCallback<MvLibCategoryPage>() {
                    @Override
                    public void onTypedResult(MvLibCategoryPage item, Object tag) {
                        ArrayList<MvLibSongModel> songs = item.getSongs();
                        listener.onSongsLoaded(songs==null?0:songs.size(), false,songs);
                    }

                    @Override
                    public void onResult(ErrorResult error, Object tag) {
                    }

                    @Override
                    public void onError(Object tag) {

                    }
                }, "");
        }

    }

    @Override
    public void loadPage(int offset, int limit) {
        if (loading) {
            return;
        }
        loading = true;
        // The total passed is the manager's full count, not the page size, and the listener runs
        // before loading is reset.
        listener.onSongsLoaded(MySongListManager.getInstance().getSongCount(), true, MySongListManager.getInstance().getSongs(offset, limit));
        loading = false;

    }


}
