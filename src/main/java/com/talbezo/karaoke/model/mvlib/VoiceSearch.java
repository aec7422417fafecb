/*
 * Bundles two MvLibSongModel lists, list and songList, with one list of categories.
 */
package com.talbezo.karaoke.model.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

public class VoiceSearch {

    public ArrayList<MvLibSongModel> list;
    public ArrayList<MvLibCategoryModel> categoryList;
    public ArrayList<MvLibSongModel> songList;

}
