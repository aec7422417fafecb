/*
 * Callback through which a pager delivers songs, their total, and whether they extend the list.
 */
package com.ralnenix.karaoke.tv.mysonglist;

import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

public interface MySongListView {
    void onSongsLoaded(int totalCount, boolean isLoadMore, ArrayList<MvLibSongModel> songs);
}
