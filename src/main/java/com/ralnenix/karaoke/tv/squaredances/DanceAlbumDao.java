/*
 * Stores and reads dance albums, and the songs linked to them, in the database inherited from
 * KaraokeDatabase. Each insert runs one parameterized statement inside its own transaction.
 * createOriginalTable reads every stored album back into models. Each method does nothing, or
 * returns an empty list, when the inherited database is null.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.database.Cursor;
import android.database.SQLException;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.database.KaraokeDatabase;
import com.ralnenix.karaoke.impls.model.DanceAlbumModel;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;

import java.util.ArrayList;

public class DanceAlbumDao extends KaraokeDatabase{
	
	/**
	 * Links a song to an album and writes an empty string as the update index. An SQLException is
	 * printed and not rethrown, and the finally block marks the transaction successful before
	 * ending it.
	 */
	public void insertAlbumSong(IAlbumSongModel song, int albumId) {
		if (database!=null) {
			try {
				database.beginTransaction();
				database.execSQL(
						"insert into dance_album_songs(albumid,songid,update_index) values(?,?,?)",
						new String[] { String.valueOf(albumId), song.getId() + "", "" });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Download status is stored as its integer value; createOriginalTable turns it back into the
	 * enum with downloadStatusIntToType.
	 */
	public void insertAlbum(IDanceAlbumModel album) {
		if (database!=null) {
			try {
				database.beginTransaction();
				database.execSQL("insert into dance_music_album(musicid,effectName,childCount,downlaod_status) values(?,?,?,?)",
						new String[] { String.valueOf(album.getId()), album.getName(), album.getChildCount() + "",
						String.valueOf(album.getDownloadStatus().getValue()) });
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Returns the albums in descending id order. An empty table skips the loop, and the cursor is
	 * closed before returning.
	 */
	public ArrayList<IDanceAlbumModel> createOriginalTable() {
		ArrayList<IDanceAlbumModel> albums = new ArrayList<IDanceAlbumModel>();
		if (database==null) {
			return albums;
		}
		Cursor cursor = database.rawQuery("select musicid,effectName,childCount," +
				"downlaod_status,userId from dance_music_album order by id desc", null);
		if (cursor.getCount() >= 1) {
			while (cursor.moveToNext()) {
				IDanceAlbumModel album = new DanceAlbumModel();
				album.setId(cursor.getInt(cursor.getColumnIndex("musicid")));
				album.setName(cursor.getString(cursor.getColumnIndex("effectName")));
				album.setChildCount(cursor.getInt(cursor.getColumnIndex("childCount")));
				int downloadStatus = cursor.getInt(cursor.getColumnIndex("downlaod_status"));
				album.setDownloadStatus(MvLibSongModel.DownloadModel.downloadStatusIntToType(downloadStatus));
				albums.add(album);
			}
		}
		cursor.close();
		return albums;
	}
	
}
