/*
 * Keeps a full song list plus a filtered view of it for a song list widget, and narrows that view
 * by a text query. updateList replaces the full list and shows it unfiltered. showText filters a
 * snapshot on a new thread, then posts the result back through MainThreadPoster to update the
 * list, the loading view and the selection. load must run first: it creates the lists and the
 * adapter list that onStart2, onPause2 and onStop2 walk, and registers the presenter as an
 * observer with the user info module. songListView is not assigned in this class, so a subclass
 * has to set it before updateList runs or a filter result arrives.
 */
package com.ralnenix.karaoke.impls.category;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.player.Closable;
import com.ralnenix.karaoke.interfaces.player.Controllable;
import com.ralnenix.karaoke.interfaces.player.MvLibView;
import com.ralnenix.karaoke.interfaces.player.Observer;
import com.ralnenix.karaoke.interfaces.lyric.LyricTextReceiver;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;

import java.util.ArrayList;

public class MvLibBaseSongPresenter implements Controllable, MvLibObserver, LyricTextReceiver {
    ListView2<MvLibSongModel> songListView;

    protected ArrayList<Adapter<MvLibSongModel>> adapters;

    protected ArrayList<MvLibSongModel> allSongs;
    protected ArrayList<MvLibSongModel> filteredSongs;

    Observer view;

    /**
     * Written only on the main thread, inside showText's posted callback.
     */
    private int selectedIndex = 0;

    @Override
    public void setView(Observer view) {
        this.view = view;
    }


    @Override
    public void showText(final String text) {
        // Filtered into a new list rather than into filteredSongs, since updateList leaves
        // filteredSongs pointing at allSongs.
        final ArrayList<MvLibSongModel> source = allSongs == null ? null : new ArrayList<MvLibSongModel>(allSongs);
        final ArrayList<MvLibSongModel> result = new ArrayList<MvLibSongModel>();
        final Runnable r = new Runnable() {
            @Override
            public synchronized void run() {
                // A song matches when either filterKey or its name contains the text, ignoring
                // case; for example the text "lo" matches a song named "Hello" because "HELLO"
                // contains "LO". An empty text matches every song with a non-null key or name. The
                // text must not be null whenever any song has a non-null key or name.
                for (int i = 0; source != null && i < source.size(); i++) {

                    MvLibSongModel song = source.get(i);
                    if ((song.filterKey != null && song.filterKey.toUpperCase().contains(text.toUpperCase())) || (song.getName() != null && song.getName().toUpperCase().contains(text.toUpperCase()))) {
                        result.add(song);
                    }
                }

                // The result is applied on the main thread because it touches the view and the
                // list widget; filteredSongs is replaced by the new list and allSongs is left
                // unchanged.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        filteredSongs = result;
                        // The loading view is shown when nothing matched and hidden otherwise; a
                        // view that is both Closable and MvLibView takes the Closable branch.
                        if (view instanceof Closable) {
                            Closable closable = (Closable) view;
                            if (filteredSongs.size() <= 0&&closable.getLoading()!=null)
                                closable.getLoading().setVisibleOrGone(true);
                            if (filteredSongs.size() > 0&&closable.getLoading()!=null)
                                closable.getLoading().setVisibleOrGone(false);
                        } else if (view instanceof MvLibView) {
                            MvLibView libView = (MvLibView) view;
                            if (filteredSongs.size() <= 0&&libView.getLoading()!=null)
                                libView.getLoading().setVisibleOrGone(true);
                            if (filteredSongs.size() > 0&&libView.getLoading()!=null)
                                libView.getLoading().setVisibleOrGone(false);
                        }


                        songListView.setItems(filteredSongs);

                        if (!songListView.hasFocus()) {
                            if (selectedIndex > filteredSongs.size() - 1) {
                                selectedIndex = filteredSongs.size() - 1;
                            }
                            selectedIndex = 0;
                        }

                    }
                });
            }
        };
        new Thread(r).start();

    }


    /**
     * Copies the elements of list into allSongs, so later changes to the caller's list do not
     * reach it. filteredSongs then becomes the same object as allSongs, which drops any earlier
     * filter.
     */
    public void updateList(ArrayList<MvLibSongModel> list) {
        if (allSongs == null)
            allSongs = new ArrayList<MvLibSongModel>();
        if (allSongs.size() > 0)
            allSongs.clear();
        allSongs.addAll(list);
        filteredSongs = allSongs;
        songListView.setItems(filteredSongs);
    }

    @Override
    public void load() {
        // Each call replaces the lists and the adapter list, so anything gathered before is
        // dropped; onStart2 needs adapters to exist, so load has to run before it.
        adapters = new ArrayList<Adapter<MvLibSongModel>>();
        ServiceLocator.getUserInfoModule().registerObserver(this);
        allSongs = new ArrayList<MvLibSongModel>();
        filteredSongs = new ArrayList<MvLibSongModel>();
    }

    @Override
    public void onStart2() {
        // Re-applies each adapter's current selection through setSelected2; pause and stop reuse
        // this same step.
        for (int i = 0; i < adapters.size(); i++) {
            Adapter<MvLibSongModel> adapter = adapters.get(i);
            adapter.setSelected2(adapter.getSelected());
        }
    }

    @Override
    public void onPause2() {
        onStart2();
    }

    @Override
    public void onStop2() {
        onStart2();
    }
}
