/*
 * Contract between search screens and their song sources: the screen asks for keyword results or
 * recommendations by offset, and the source answers asynchronously through SearchView.
 */
package com.ralnenix.karaoke.tv.search;

import android.content.Context;

import java.util.ArrayList;

public interface SearchDataSource {

    void searchSongs(String keyword, int offset, Context context);

    void loadRecommend(int offset, Context context);

    interface  SearchView<T> {

        void onRequestFinished();

        void onRequestError();

        void showError(String message);

        void showSearchStatus(String keyword, int resultCount);

        /**
         * With append true the list is added to the shown songs; with false it replaces them.
         */
        void showSongs(ArrayList<T> list, boolean append);

        void setResultVisible(boolean visible);
    }
}
