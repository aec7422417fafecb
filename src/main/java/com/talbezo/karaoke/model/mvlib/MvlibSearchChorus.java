/*
 * Wraps one list of MvLibSongModel entries and nothing else.
 */
package com.talbezo.karaoke.model.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;

import java.util.ArrayList;

public class MvlibSearchChorus {

    public ArrayList<MvLibSongModel> list;
}
