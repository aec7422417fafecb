/*
 * Reply to searchSongPage and searchSongPageSorted: a song list and an integer count besides the
 * ItemInfo members.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

import java.util.ArrayList;

public interface MvLibSongListPage extends ItemInfo {

	public ArrayList<MvLibSongModel> getSongs();

	public int getCount();

}
