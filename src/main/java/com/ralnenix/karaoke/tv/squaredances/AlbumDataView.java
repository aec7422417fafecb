/*
 * Contract for receiving either the loaded dance album list or an error message.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;

import java.util.ArrayList;

public interface AlbumDataView {
  void onAlbumsLoaded(ArrayList<IDanceAlbumModel> models);
  void showError(String message);
}
