/*
 * Receives the parsed home pages and drawable rows on the UI thread.
 */
package com.ralnenix.karaoke.tv.mainsky.home;

import com.talbezo.karaoke.model.mainpage.HomePageModel;

import java.util.ArrayList;

public interface HomeLoadCallback {
    public void onHomeLoaded(ArrayList<HomePageModel> homePageModels, int[][] rowIds);
}
