/*
 * Keeps one row per downloaded song in the dances table of the inherited database, and removes a
 * song's video files from local storage. Rows are matched by musicid. The model's category name
 * and id are stored in the artist and artist_id columns, and filterKey is stored in pinyin. Every
 * method except deleteMvFiles first checks the inherited database field, and does nothing or
 * returns null when it is null. Writes run inside a transaction, and the two read methods list
 * rows newest first by the table's own id column.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.impls.database.KaraokeDatabase;
import com.talbezo.karaoke.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class DanceDao extends KaraokeDatabase {

	/**
	 * Used only by updateSongPath, to find the app's files directory.
	 */
	Context context;
	
	public DanceDao(Context context){
		this.context=context;
	}
	
	/**
	 * Every value, numbers included, is bound as a string. On SQLException the transaction ends
	 * without being marked successful, so nothing is inserted and the error is only printed.
	 */
	public void insertSong(MvLibSongModel song) {
		if (database != null) {
			try {
				database.beginTransaction();
				String pic = song.getCategory().image;
				database.execSQL("insert into dances(musicid,name,path,artist ,state,pinyin, artist_id,downloadfee) values(?,?,?,?,?,?,?,?)",
						new String[] { String.valueOf(song.id), song.name, song.getMvPath(), song.getCategory().name,
								String.valueOf(song.downloadModel.downloadState), song.filterKey, String.valueOf(song.getCategory().id), String.valueOf(song.downloadFee) });
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// The transaction is marked successful only when the insert completed.
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Returns quietly when path cannot be listed, for example when it is not a directory. Only
	 * direct children are checked, and a child matches when its name is the id or starts with
	 * the id followed by '.' or '_'.
	 */
	public void deleteMvFiles(String path,int id){
		File file=new File(path);
		File[] list=file.listFiles();
		if(list==null){
			return;
		}
		for(int i=0;i<list.length;i++){
			String name=list[i].getName();
			// For id 42 this deletes 42, 42.mp4 and 42_0.mp4 but keeps 420.mp4, because the prefix
			// 42 must be followed by '.' or '_'.
			if(name.equals(String.valueOf(id)) || name.startsWith(id + ".") || name.startsWith(id + "_")){
				list[i].delete();
			}
		}
	}

	/**
	 * Sets one state for all the given songs in a single statement built from their ids.
	 */
	public void updateSongsState(ArrayList<MvLibSongModel> songs, int state) {
		if (database != null) {
			try {
				database.beginTransaction();
				String songIds = "";
				// Joins the ids with commas, so ids 3 and 7 give "3, 7" and the statement ends in
				// "where musicid in ( 3, 7 )".
				for (int i = 0; i < songs.size(); i++) {
					songIds += songs.get(i).id;
					if (i != songs.size() - 1) {
						songIds += ", ";
					}
				}
				String sql = "update dances set state = " + state + "  where musicid in ( " + songIds + " )";
				database.execSQL(sql, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs in finally, so the transaction is committed whether or not the update
				// threw. A failed update changes no rows and is only printed.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Removes only the row, found by getId(); video files stay on disk, unlike in
	 * deleteSongWithFile.
	 */
	public void deleteSong(MvLibSongModel songModel) {
		if (database != null) {
			database.beginTransaction();
			database.execSQL("delete from dances where musicid= ? ", new String[] { String.valueOf(songModel.getId()) });
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * Builds one model per row, including downloadFee, newest first. Returns null when there is no
	 * database and an empty list when the table is empty.
	 */
	public ArrayList<MvLibSongModel> createOriginalTable() {
		ArrayList<MvLibSongModel> dancePojoArrayList = null;
		ArrayList<MvLibSongModel> tempDancePojoArrayList = new ArrayList<MvLibSongModel>();

		if (database != null) {
			Cursor cursor = database.rawQuery("select musicid,name,path,artist,state, pinyin, artist_id,downloadfee from dances  order by id desc", null);
			if (cursor.getCount() >= 1) {
				while (cursor.moveToNext()) {
					MvLibSongModel dancePojo = new MvLibSongModel();
					dancePojo.id = cursor.getInt(cursor.getColumnIndex("musicid"));
					dancePojo.name = cursor.getString(cursor.getColumnIndex("name"));
					dancePojo.downloadModel.mvPath = cursor.getString(cursor.getColumnIndex("path"));
					dancePojo.getCategory().name = cursor.getString(cursor.getColumnIndex("artist"));
					dancePojo.downloadModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
					dancePojo.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
					dancePojo.getCategory().id = cursor.getInt(cursor.getColumnIndex("artist_id"));
					dancePojo.downloadFee = cursor.getInt(cursor.getColumnIndex("downloadfee"));
					tempDancePojoArrayList.add(dancePojo);
				}
			}
			cursor.close();
			dancePojoArrayList = tempDancePojoArrayList;
		}
		return dancePojoArrayList;
	}

	/**
	 * External songs (isExternal == 1) return before any file or row is touched. Otherwise the
	 * file at mvPath goes first, then matching files in the music directory, then the row.
	 */
	public void deleteSongWithFile(MvLibSongModel songModel) {
		//tvnode 不从数据库中删除
		//delete mv file from local storage		
		if (songModel.downloadModel.isExternal == 1) {
			return;
		}

		if (database != null) {
			database.beginTransaction();
			if (songModel != null && songModel.downloadModel.mvPath != null) {
				File oldFile = new File(songModel.downloadModel.mvPath);
				if (oldFile.exists()) {
					oldFile.delete();
				}
			}
			// Also removes other files in the music dir whose names start with the id, such as the
			// <id>_0 variant.
			deleteMvFiles(StoragePaths.getMusicDir(), songModel.id);
			database.execSQL("delete from dances where musicid= ? ", new String[] { "" + songModel.id });
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * Same as createOriginalTable, except that downloadfee is not read, so each model keeps its
	 * default downloadFee.
	 */
	public ArrayList<MvLibSongModel> createSingedsTable() {
		ArrayList<MvLibSongModel> dancePojoArrayList = null;
		ArrayList<MvLibSongModel> tempDancePojoArrayList = new ArrayList<MvLibSongModel>();
		if (database != null) {
			Cursor cursor = database.rawQuery("select musicid,name,path,artist,state, pinyin, artist_id from dances  order by id desc", null);
			if (cursor.getCount() >= 1) {
				while (cursor.moveToNext()) {
					MvLibSongModel dancePojo = new MvLibSongModel();
					dancePojo.id = cursor.getInt(cursor.getColumnIndex("musicid"));
					dancePojo.name = cursor.getString(cursor.getColumnIndex("name"));
					dancePojo.downloadModel.mvPath = cursor.getString(cursor.getColumnIndex("path"));
					dancePojo.getCategory().name = cursor.getString(cursor.getColumnIndex("artist"));
					dancePojo.downloadModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
					dancePojo.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
					dancePojo.getCategory().id = cursor.getInt(cursor.getColumnIndex("artist_id"));
					tempDancePojoArrayList.add(dancePojo);
				}
			}
			cursor.close();
			dancePojoArrayList = tempDancePojoArrayList;
		}
		return dancePojoArrayList;
	}

	/**
	 * Saves mvPath and state for the row whose musicid and name both match the song; if the stored
	 * name differs, no row changes.
	 */
	public void updateSongPath(MvLibSongModel song) {
		if (database != null) {
			database.beginTransaction();
			try {
				// The video directory is the app's files directory plus a separator when
				// StoragePaths.isEnabled() is true, otherwise the music directory.
				String mvDirPath = StoragePaths.isEnabled() ? context.getFilesDir().getAbsolutePath() +File.separator: StoragePaths.getMusicDir();
				if (!TextUtils.isEmpty(song.downloadModel.downloadUrl)) {
					// prefer an existing file named <id>_0.<ext> in the mv directory
					String oldFileName = song.id + "_0";
					// For id 42 and a URL whose extension FileUtils reports as mp4, this checks
					// <dir>42_0.mp4. When that file exists, mvPath is replaced before the update,
					// so the caller's model changes too.
					String oldFilePath = mvDirPath + oldFileName + "." + FileUtils.getFileExtension(song.downloadModel.downloadUrl);
					File oldFile = new File(oldFilePath);
					if (oldFile.exists()) {
						song.downloadModel.mvPath = oldFilePath;
					}
				}				
				database.execSQL("update dances set path=?, state=? where musicid=? and name=?",
						new String[] { song.downloadModel.mvPath, String.valueOf(song.downloadModel.downloadState), String.valueOf(song.id), song.name });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Writes only the state column for the song's musicid, leaving path and the other columns as
	 * they are.
	 */
	public void updateSongState(MvLibSongModel song) {
		if (database != null) {
			try {
				database.beginTransaction();
				database.execSQL("update dances set state=? where musicid=?", new String[] { String.valueOf(song.downloadModel.downloadState), String.valueOf(song.id) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

}
