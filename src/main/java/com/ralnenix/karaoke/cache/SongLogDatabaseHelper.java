package com.ralnenix.karaoke.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the page-entry counters kept by SongEntryLog: one updataSongsLog row per entry
 * source, with how often it led to the sing page and to the download page.
 */
public class SongLogDatabaseHelper extends SQLiteOpenHelper {

    public SongLogDatabaseHelper(Context context) {
        super(context, "song_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS updataSongsLog (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " entrySourceId INTEGER, entrySourceName varchar(100), depict varchar(100),"
                + " singPageCount INTEGER, downloadPageCount INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
