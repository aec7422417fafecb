package com.ralnenix.karaoke.tv.dance;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract interfaces for MVP pattern in square dance module
 * Contains the View contract for the square dance song list
 */
public class DanceTabContract {

    /**
     * View interface - defines UI operations for square dance
     */
    public interface DanceTabView {

        int getSongCount();

        void showToast(String message);

        void showCategories(ArrayList<MvLibCategoryModel> categories);

        /**
         * The activity reads the third argument as the category's total song count.
         */
        void showSongs(List<MvLibSongModel> songs, int page, int totalPages);

        /**
         * The activity treats a true third argument as a silent preload and shows no "no more"
         * toast on an empty result.
         */
        void appendSongs(List<MvLibSongModel> songs, int page, boolean isLoadMore);

        void reloadData();
        public void onLoadComplete();
    }
}
