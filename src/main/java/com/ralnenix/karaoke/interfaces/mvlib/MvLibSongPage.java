/*
 * Reply to loadRankList and loadSongsPage, carrying their songs as MvLibSongModel entries.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

import java.util.ArrayList;

public interface MvLibSongPage extends ItemInfo {

	public ArrayList<MvLibSongModel> getSongs();

}
