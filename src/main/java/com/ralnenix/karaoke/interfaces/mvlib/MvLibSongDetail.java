/*
 * Reply to loadSongDetail and its aliases: one song model with a cover string, the getName3 string
 * and an integer id.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

public interface MvLibSongDetail extends ItemInfo {

	public MvLibSongModel getSong();

	public String getCover();

	public String getName3();

	public int getSongId();
}
