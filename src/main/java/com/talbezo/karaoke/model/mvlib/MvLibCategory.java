/*
 * Holds one category listing as public fields: total and count, child type and filter flags, ads,
 * subcategory entries and songs.
 */
package com.talbezo.karaoke.model.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.model.user.AdModel;

import java.util.ArrayList;

public class MvLibCategory {

    public int total;

    public int count;

    public int childType;

    public int isFilter;

    public ArrayList<AdModel> ad;

    public ArrayList<MvLibCategoryModel> list;

    public ArrayList<MvLibSongModel> songList;

}
