/*
 * Presenter for the downloaded-song library screen. load binds it to a MvLibView, takes that
 * view's adapter as songListView, and fills the list from DownloadManager. The loading view is
 * shown when there are no songs and hidden otherwise. onPause2, onStop2 and hideLoading5 all
 * re-run refreshSongs to rebuild the list and restore focus. showText defers updating
 * hasSearchText and the error view by 100 ms on the main thread.
 */
package com.ralnenix.karaoke.impls.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.player.MvLibView;
import com.ralnenix.karaoke.interfaces.player.Playable;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.util.MainThreadPoster;

import java.util.ArrayList;

public class MvLibController extends MvLibSongPresenter implements Playable, LoadingView {
    public MvLibView mvLibView;
    public LyricSource mvPlayer;
    private Context context;
    public boolean hasSearchText;
    private boolean isLoading = false;
    /**
     * Replaced by getAllSongs in the title branch of refreshSongs; the other branch uses a local
     * list of the same name instead.
     */
    ArrayList<MvLibSongModel> songs = new ArrayList<>();

    public MvLibController(Context context) {
        this.context = context;
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public void showText(final String text) {
        super.showText(text);
        // The delayed runnable uses mvLibView and songListView when it fires, so both must still
        // be set 100 ms later.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    hasSearchText = true;
                } else {
                    hasSearchText = false;
                }
                // The view gets the current item count together with the text, so it can tell an
                // empty result apart from an empty search.
                mvLibView.showError(songListView.getItemList().size(), text);
            }
        }, 100);

    }

    /**
     * Does nothing until both mvLibView and songListView are set. isVideo is true only from onStop2.
     */
    public void refreshSongs(boolean isVideo) {
        if (mvLibView == null || songListView == null) {
            return;
        }
        // When a title is present, the list is rebuilt from all songs, not only finished ones, and
        // nothing else in this method runs. getTitle is read again after setTitle(""), so showText
        // gets whatever the view reports after that reset.
        if (mvLibView != null && mvLibView.getTitle() != null) {
            mvLibView.setTitle("");
            if (allSongs != null && allSongs.size() > 0) {
                allSongs.clear();
            }
            songs = DownloadManager.getInstance(context).getAllSongs();
            allSongs.addAll(songs);
            if (mvLibView.getLoading().isVisible())
                mvLibView.getLoading().setVisibleOrGone(false);

            showText(mvLibView.getTitle());

            return;
        }
        // Focus is captured before clearItems or updateList can move it, so it can be restored to
        // the list afterwards.
        boolean selected = songListView.hasFocus();
        // Only finished downloads are listed here, while load and the title branch use
        // getAllSongs.
        ArrayList<MvLibSongModel> songs = DownloadManager.getInstance(context).getFinishedSongs();
        mvLibView.setTitle("");
        // With no songs, both the backing allSongs and the visible list are emptied, and the
        // loading view is shown in their place.
        if (songs.size() == 0) {
            allSongs.clear();
            songListView.clearItems();
            if (mvLibView.getLoading() != null) {
                if (isLoading) {
                }
                mvLibView.getLoading().setVisibleOrGone(true);
            }
        } else {
            updateList(songs);
        }
        if (mvLibView != null)
            mvLibView.showError(songListView.getItemList().size(), "");
        if (songs.size() == 0) {
            if (mvLibView.getLoading() != null) {
                mvLibView.getLoading().setVisibleOrGone(true);
            }
            mvLibView.refresh();
        } else {
            if (mvLibView.getLoading() != null) {
                mvLibView.getLoading().setVisibleOrGone(false);
            }
            // Focus is restored only if the list had it before. The empty view is asked first,
            // then the list after 20 ms, except when called from onStop2, where isVideo is true.
            if (selected) {
                if (mvLibView.getEmpty() != null) {
                    boolean emptyFocused = mvLibView.getEmpty().requestFocus2();
                }

                if (!isVideo) {
                    songListView.getView2().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songListView.requestFocus2();
                        }
                    }, 20);
                }
            }
            mvLibView.refresh();
        }
    }

    @Override
    public void load() {
        super.load();
        ExternalStorageManager.getInstance().setForwardListener(this);
        // view comes from the superclass; without it nothing is bound, and refreshSongs stays a
        // no-op because mvLibView remains null.
        if (this.view != null) {
            this.mvLibView = (MvLibView) view;
            this.songListView = mvLibView.getAdapter();
            this.mvPlayer = mvLibView.getRequest();
            if (songListView != null) {
                // Each call of getAdapter appends the pager to adapters, so repeated focus lookups
                // add it again.
                this.songListView.setFocusListener(new AdapterHolder() {
                    @Override
                    public Adapter<MvLibSongModel> getAdapter() {
                        Adapter<MvLibSongModel> adpater = mvLibView.getPager();
                        adapters.add(adpater);
                        return adpater;
                    }
                });
                // The loading view is hidden first and shown again only if DownloadManager reports
                // no songs.
                if (mvLibView.getLoading() != null)
                    mvLibView.getLoading().setVisibleOrGone(false);
                ArrayList<MvLibSongModel> songs = DownloadManager.getInstance(context).getAllSongs();
                if (songs.size() == 0) {
                    if (mvLibView.getLoading() != null) {
                        mvLibView.getLoading().setVisibleOrGone(true);
                    }
                } else {
                    updateList(songs);
                }
                // When the view reports isEmpty, the list takes focus right away.
                if (mvLibView.isEmpty()) {
                    this.songListView.requestFocus2();
                }
                if (mvLibView != null)
                    mvLibView.showError(this.songListView.getItemList().size(), "");
            }
        }


    }

    @Override
    public void showMessage(String text) {
        // The text argument is not used; the only effect is clearing the title.
        mvLibView.setTitle("");
        Log.e("chen", "jinru---YiDianController ");
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    @Override
    public void hideLoading5() {
        refreshSongs(false);
    }

    @Override
    public void showLoading5() {
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPause2() {
        super.onPause2();
        refreshSongs(false);
    }

    @Override
    public void onStop2() {
        super.onStop2();
        refreshSongs(true);
    }
}
