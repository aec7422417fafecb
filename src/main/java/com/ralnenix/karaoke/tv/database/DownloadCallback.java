/*
 * Callback for text messages about downloads and for an updated list of storage entries.
 */
package com.ralnenix.karaoke.tv.database;

import com.ralnenix.karaoke.interfaces.model.StorageInfo;

import java.util.ArrayList;

public interface DownloadCallback {
	public void onMessage(String message) ;

	public void onSongsUpdated(ArrayList<StorageInfo> songs);
}
