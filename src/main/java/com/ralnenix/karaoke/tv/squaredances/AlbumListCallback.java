/*
 * Single-method callback that hands a loaded list of dance albums to its receiver.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;

import java.util.ArrayList;

public interface AlbumListCallback {
  void onAlbumsLoaded(ArrayList<IDanceAlbumModel> albums);
}
