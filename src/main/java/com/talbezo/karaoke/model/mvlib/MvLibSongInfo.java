/*
 * Pairs a name with a list of MvLibSongModel entries.
 */
package com.talbezo.karaoke.model.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

public class MvLibSongInfo {

    public String name;
    public ArrayList<MvLibSongModel> list;
}
