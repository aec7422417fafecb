/*
 * Filters a cached video list by text on a worker thread and shows the matches in videoList.
 * showText collects videos whose name or pinyin contains the text, ignoring case, then posts to
 * the main thread, where it swaps searchResults, toggles the owner's empty view, sets the list
 * items and focuses a row. load() must run first to create the lists and register with the user
 * info module. The start, pause and stop callbacks all re-apply each item view's selected state.
 */
package com.ralnenix.karaoke.impls.category;

import com.ralnenix.karaoke.interfaces.lyric.LyricTextReceiver;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.player.Closable;
import com.ralnenix.karaoke.interfaces.player.MvLibView;
import com.ralnenix.karaoke.interfaces.player.Observer;
import com.ralnenix.karaoke.interfaces.player.Pageable;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

public class VideoSearchPresenter implements Pageable,
        MvLibObserver, LyricTextReceiver {
    protected ArrayList<VideoModel> allVideos;
    protected ArrayList<Adapter<VideoModel>> itemViews;
    ListView2<VideoModel> videoList;
    protected ArrayList<VideoModel> searchResults;
    Observer listOwner;
    /**
     * Row to focus after the next result; clamped to the last result and reset to 0 once used.
     */
    private int pendingFocus = 0;

    @Override
    public void showText(final String text){
        // Results are built in a local list, so searchResults only changes on the main thread.
        final ArrayList<VideoModel> results = new ArrayList<VideoModel>();
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                for(int i=0; allVideos!=null && i<allVideos.size(); i++){
                    VideoModel song = allVideos.get(i);
                    // Pinyin and name are both compared in upper case on both sides.
                    if((song.pinyin != null && song.pinyin.toUpperCase().contains(text.toUpperCase())) || (song.name!=null && song.name.toUpperCase().contains(text.toUpperCase()))){
                        results.add(song);
                    }
                }
                MainThreadPoster.post(new Runnable() {

                    @Override
                    public void run() {
                        searchResults = results;
                        // Either owner type shows its empty view when there are no results and
                        // hides it otherwise; any other owner skips this step.
                        if(listOwner instanceof Closable){
                            Closable activity = (Closable) listOwner;
                            if(searchResults.size()<=0 && activity.getView()!=null){
                                activity.getView().setVisibleOrGone(true);
                            }
                            if(searchResults.size()>0 && activity.getView()!=null){
                                activity.getView().setVisibleOrGone(false);
                            }
                        }else if(listOwner instanceof MvLibView){
                            MvLibView activity = (MvLibView) listOwner;
                            if(searchResults.size()<=0 && activity.getView()!=null){
                                activity.getView().setVisibleOrGone(true);
                            }
                            if(searchResults.size()>0 && activity.getView()!=null){
                                activity.getView().setVisibleOrGone(false);
                            }
                        }
                        videoList.setItems(searchResults);
                        // Focus moves only if the list lacks it and has results and laid-out
                        // children; e.g. pendingFocus 7 with 3 results clamps to 2, and with 2
                        // children 2 % 2 focuses child 0.
                        if(!videoList.hasFocus() && searchResults.size()>0 && videoList.getChildCount2()>0){
                            if(pendingFocus>searchResults.size()-1){
                                pendingFocus = searchResults.size()-1;
                            }
                            videoList.getChildAt2(pendingFocus%videoList.getChildCount2()).requestFocus();
                            pendingFocus = 0;
                        }
                    }
                });
            }
        }).start();
        
    }
    
    @Override
    public void load() {
        itemViews = new ArrayList<Adapter<VideoModel>>();
        ServiceLocator.getUserInfoModule().addObserver(this);
        allVideos = new ArrayList<VideoModel>();
        searchResults = new ArrayList<VideoModel>();
    }

    @Override
    public void onStart2() {
        // itemViews is created in load(), so this needs load() to have run first.
        for (int i = 0; i < itemViews.size(); i++) {
            Adapter<VideoModel> item = itemViews.get(i);
            item.setSelected2(item.getSelected());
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
