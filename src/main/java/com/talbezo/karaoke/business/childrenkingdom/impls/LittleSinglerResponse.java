/*
 * HTTP response carrying a list of MvLibSongModel entries; the list starts empty, so reading it
 * before any setList call gives an empty list rather than null.
 */
package com.talbezo.karaoke.business.childrenkingdom.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

/**
 * 乐库Response
 */
public class LittleSinglerResponse extends BaseHttpRespons{

    ArrayList<MvLibSongModel> list = new ArrayList<MvLibSongModel>();

    public ArrayList<MvLibSongModel> getList() {
        return list;
    }

    public void setList(ArrayList<MvLibSongModel> list) {
        this.list = list;
    }
}
