/*
 * Response holding MvLibSongModel entries in list. The constructor creates the list empty, so it
 * is not null right after construction.
 */
package com.talbezo.karaoke.business.songsheet.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.ArrayList;

public class SongSheetInfoResponse extends BaseHttpRespons {
    public ArrayList<MvLibSongModel> list;

    public SongSheetInfoResponse() {
        super();
        list = new ArrayList<MvLibSongModel>();
    }
}
