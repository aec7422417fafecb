/*
 * Opens the app's song database as one shared SQLiteDatabase and versions it through the
 * migrations array. The schema version is always migrations.length + 1, so appending a Migration
 * raises the version, and onUpgrade runs each step from the stored version upward. A fresh install
 * creates the songs table in onCreate and then replays every migration from version 1.
 */
package com.ralnenix.karaoke.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnenix.logging.Logger;

public class SongDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Entry i-1 upgrades version i to i+1. Entries must only be appended, never reordered or
	 * removed, or upgrades would skip or repeat steps.
	 */
	private static Migration[] migrations = { new Migration() {

		@Override
		public void migrate(SQLiteDatabase db) {
			// nothing to migrate for this version
		}
	}, new Migration() {

		@Override
		public void migrate(SQLiteDatabase db) {
			String statement = "create table IF NOT EXISTS LAUNCHER_NUMS (_id INTEGER PRIMARY KEY AUTOINCREMENT, id InTEGER, number INTEGER, content varchar(100), type INTEGER )";
			db.execSQL(statement);
		}
	}

	};

	String logTag = "SQLITE";

	String createStatements[] = {

			"create table IF NOT EXISTS songs (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "sid INTEGER,effectName varchar(100),filterKey varchar(100),sortKey INTEGER,price INTEGER," +
					"singer varchar(100),upType INTEGER,fromId INTEGER," +
					" ismusic INTEGER,ismv INTEGER,ishd INTEGER,issd INTEGER,isfhd INTEGER,"
					+ "singerId INTEGER,singerImage varchar(100),userId INTEGER,userImage varchar(100),startRecord FLOAT,"
					+ " resourcesid INTEGER,isExternal INTEGER, downloadType INTEGER, downloadState INTEGER,"
					+ "url varchar(100), mvPath varchar(100),originPath varchar(100),trcPath varchar(100), accompanyPath varchar(100),scorePath varchar(100), "
					+ "mvSize INTEGER,accompanySize INTEGER,originSize INTEGER,trcSize INTEGER,scoreSize INTEGER,position INTEGER,"
					+ "urlOnline varchar(100),isonline INTEGER,isOnlineAccompany INTEGER,saveTime varchar(50))" };

	String[][] extraStatements = {};

	interface Migration {
		public void migrate(SQLiteDatabase db);
	}

	private static SQLiteDatabase sharedDatabase;

	private SongDatabaseHelper(Context context) {
		super(context, "song_database.db", null, migrations.length + 1);
		Logger.log("MySqlite", " version=" + (migrations.length + 1));
		sharedDatabase = getWritableDatabase();
		// getWritableDatabase above triggers onCreate or onUpgrade, which read createStatements,
		// so the array can be cleared only after that call.
		createStatements = null;
	}

	/**
	 * Double-checked lazy creation: the first caller builds the helper, and later callers get the
	 * cached database without locking.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		if (sharedDatabase == null) {
			synchronized (SongDatabaseHelper.class) {
				if (sharedDatabase == null) {
					sharedDatabase = new SongDatabaseHelper(context)
							.ensureDatabase();
				}
			}
		}

		return sharedDatabase;
	}

	public SQLiteDatabase ensureDatabase() {
		if (sharedDatabase == null) {
			synchronized (this) {
				if (sharedDatabase == null) {
					sharedDatabase = getWritableDatabase();
				}
			}
		} else if (!sharedDatabase.isOpen()) {
			// A closed shared database is replaced by a freshly opened one, so ensureDatabase
			// hands back an open connection.
			synchronized (this) {
				if (!sharedDatabase.isOpen()) {
					sharedDatabase = null;
					sharedDatabase = getWritableDatabase();
				}
			}
		}

		return sharedDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(logTag, "MyDBHelper onCreate");
		for (String createStatement : createStatements) {
			db.execSQL(createStatement);
		}
		for (String[] statements : extraStatements) {
			for (String statement : statements) {
				db.execSQL(statement);
			}
		}
		onUpgrade(db, 1, migrations.length + 1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(" Version", "oldVersion=" + oldVersion + ",newVersion="
				+ newVersion);
		// With version 3, an old version 1 runs migrations[0] and migrations[1], while an old
		// version 2 runs only migrations[1].
		for (int i = oldVersion; i < newVersion; i++) {
			Migration migration = migrations[i - 1];
			migration.migrate(db);
		}
	}
}
