/*
 * Counts how often the sing page and the download page are entered for each entry source, in the
 * updataSongsLog table of the song log database. A source is matched by its id when the id is
 * nonzero and by its name otherwise. A known source has one counter incremented, and an unknown
 * source gets a new row.
 */
package com.ralnenix.karaoke.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnenix.karaoke.tv.KaraokeApplication;

public class SongEntryLog {

	private static SongEntryLog instance;
	private SQLiteOpenHelper helper = new SongLogDatabaseHelper(KaraokeApplication.getAppContext2());
	/**
	 * These initializers run inside the private constructor, so the log database opens on the
	 * first getInstance call.
	 */
	private SQLiteDatabase database = helper.getWritableDatabase();

	private SongEntryLog() {
	}

	public static SongEntryLog getInstance() {
		if (instance == null) {
			synchronized (SongEntryLog.class) {
				if (instance == null)
					instance = new SongEntryLog();
			}
		}
		return instance;
	}

	// 页面进入次数++。。。
	public void recordEntryPage(int getpageSrc, String getpageSrcName,
			boolean isSingPage) {

		Cursor cursor;
		// An id of 0 means the source has no id, so its name becomes the lookup key.
		if (getpageSrc != 0) {
			cursor = database.rawQuery(
					"SELECT * FROM updataSongsLog where entrySourceId = ?",
					new String[] { String.valueOf(getpageSrc) });
		} else {
			cursor = database.rawQuery(
					"SELECT * FROM updataSongsLog where entrySourceName = ?",
					new String[] { getpageSrcName });
		}

		// Only the first matching row's count is read, but the update writes that value to every
		// row with the same key.
		if (cursor.moveToNext()) {
			increasePageCount(getpageSrc, isSingPage, cursor);
		} else {
			insertEntryLog(getpageSrc, getpageSrcName, isSingPage);
		}

		cursor.close();
	}

	private void increasePageCount(int getpageSrc, boolean isSingPage,
			Cursor cursor) {

		ContentValues cv2 = null;
		if (isSingPage) {
			// Only the counter for this kind of page changes: a row with singPageCount 4 becomes
			// 5, and downloadPageCount stays as it is.
			int singPageCount = cursor.getInt(cursor
					.getColumnIndex("singPageCount"));
			cv2 = new ContentValues();
			cv2.put("singPageCount", ++singPageCount);
		} else {
			int downloadPageCount = cursor.getInt(cursor
					.getColumnIndex("downloadPageCount"));
			cv2 = new ContentValues();
			cv2.put("downloadPageCount", ++downloadPageCount);
		}

		// The update is keyed the same way the row was found: by id when nonzero, otherwise by name.
		if (getpageSrc != 0) {
			database.update("updataSongsLog", cv2, "entrySourceId = ?",
					new String[] { String.valueOf(getpageSrc) });
		} else {
			database.update("updataSongsLog", cv2, "entrySourceName = ?",
					new String[] { cursor.getString(cursor
							.getColumnIndex("entrySourceName")) });
		}
	}

	private void insertEntryLog(int getpageSrc, String getpageSrcName,
			boolean isSingPage) {

		ContentValues cv = new ContentValues();
		// 首次进入：点歌页记一次点歌页进入，否则记一次下载页进入
		if(isSingPage){
			cv.put("singPageCount", 1);
			cv.put("downloadPageCount", 0);
		}else{
			cv.put("singPageCount", 0);
			cv.put("downloadPageCount", 1);
		}
		cv.put("entrySourceName", getpageSrcName);
		cv.put("entrySourceId", getpageSrc);
		database.insert("updataSongsLog", "depict", cv);
	}
}
