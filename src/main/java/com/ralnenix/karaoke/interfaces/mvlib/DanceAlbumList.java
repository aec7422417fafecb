/*
 * Reply to loadDanceAlbums and getDanceAlbums: the album models plus a separate integer album
 * count.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;

import java.util.ArrayList;

public interface DanceAlbumList extends ItemInfo {

	public ArrayList<IDanceAlbumModel> getAlbums();

	public int getAlbumCount();
}
