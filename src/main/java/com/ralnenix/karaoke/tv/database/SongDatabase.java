/*
 * Manages one SQLite file under basePath: creates the audios and dances tables and brings older
 * files up to schema version 10 through ALTER TABLE steps keyed on the stored version. The
 * constructor opens and closes once only to run that setup, and callers then use reopen to get an
 * open handle in the public database field and close to release it. open, reopen and close are
 * synchronized on the instance, so setup and teardown on one object do not interleave.
 */
package com.ralnenix.karaoke.tv.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Wraps the SQLite file basePath/RalnenixKalaok_TV/tlcydb.db. The schema is created or upgraded by
 * open, and the version number tracks the upgrade steps.
 */
public class SongDatabase {
    /**
     * When this is empty, open returns at once without touching the disk.
     */
    protected String basePath = "";
    /**
     * Stays null until an open succeeds; close does not reset it to null, so after close it can be
     * non-null but closed.
     */
    public SQLiteDatabase database = null;

    public SongDatabase(String path) {
        basePath = path;
        // open(false) already closes in its finally block, so the close calls around it only find
        // a null or closed handle.
        close();
        open(false);
        close();
    }

    /**
     * Returns false instead of throwing when the CREATE fails, for example when the table already
     * exists, so open can call it on an existing file.
     */
    private boolean createAudiosTable() {
        boolean ret = false;
        try {
            database.execSQL("" +
                    "CREATE TABLE " +
                    "audios (" +
                    "id INTEGER PRIMARY KEY autoincrement," +
                    " musicid text," +
                    "name TEXT ," +
                    "artist TEXT ," +
                    "path TEXT ," +
                    "lrcpath TEXT ," +
                    "originpath TEXT ," +
                    "musicpath TEXT ," +
                    "up_type INTEGER ," +
                    "v_type INTEGER ," +
                    "state_time text ," +
                    "state INTEGER ," +
                    "mvsize INTEGER ," +
                    "pinyin TEXT ," +
                    "resourcesid TEXT ," +
                    "islisten INTEGER," +
                    " artist_id TEXT," +
                    " files_id INTEGER default -1," +
                    "down_type INTEGER default 0," +
                    "ismv INTEGER default 1," +
                    "ishd INTEGER default 0," +
                    "ismusic INTEGER default 0," +
                    "primeId INTEGER default 0," +
                    "issd INTEGER default 0," +
                    "isfhd INTEGER default 0," +
                    "score_url TEXT ," +
                    "singer_image TEXT ," +
                    "isHdOnlineAccompany INTEGER ," +
                    "isFhdOnlineAccompany INTEGER ," +
                    "artist_type INTEGER " +
                    ");");
            ret = true;
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * Same swallow-and-return-false rule as createAudiosTable; unlike audios, this table has an
     * afinish column.
     */
    private boolean createDancesTable() {
        boolean ret = false;
        try {
            database.execSQL("" +
                    "CREATE TABLE " +
                    "dances (" +
                    "id INTEGER PRIMARY KEY autoincrement," +
                    " musicid text," +
                    "name TEXT ," +
                    "artist TEXT ," +
                    "path TEXT ," +
                    "lrcpath TEXT ," +
                    "originpath TEXT ," +
                    "musicpath TEXT ," +
                    "up_type INTEGER ," +
                    "v_type INTEGER ," +
                    "state_time text ," +
                    "state INTEGER ," +
                    "mvsize INTEGER ," +
                    "pinyin TEXT ," +
                    "resourcesid TEXT ," +
                    "islisten INTEGER," +
                    " artist_id TEXT," +
                    " files_id INTEGER default -1," +
                    "down_type INTEGER default 0," +
                    "ismv INTEGER default 1," +
                    "afinish INTEGER default 0," +
                    "ismusic INTEGER default 0," +
                    "ishd INTEGER default 0," +
                    "issd INTEGER default 0," +
                    "isfhd INTEGER default 0," +
                    "primeId INTEGER default 0," +
                    "score_url TEXT ," +
                    "artist_type INTEGER ," +
                    "singer_image TEXT " +
                    ");");
            ret = true;
        } catch (Exception ex) {

        }
        return ret;
    }

    /**
     * Opens the database, creating or upgrading the schema as needed.
     * The database stays open only when isOpenForInit is true.
     */
    public synchronized void open(boolean isOpenForInit) {
        try {
            try {
                if (TextUtils.isEmpty(basePath)) {
                    return;
                }
                File f = new File(basePath + "/RalnenixKalaok_TV");
                // A missing app directory is treated as a fresh install: the file is created with
                // the audios table only and marked version 1.
                if (!f.isDirectory()) {
                    f.mkdirs();
                    database = SQLiteDatabase.openOrCreateDatabase(basePath + "/RalnenixKalaok_TV/tlcydb.db", null);
                    createAudiosTable();
                    database.setVersion(1);
                } else {
                    database = SQLiteDatabase.openDatabase(basePath + "/RalnenixKalaok_TV/tlcydb.db", null, SQLiteDatabase.CREATE_IF_NECESSARY);
                    if (database != null && database.getVersion() == 0) {
                        // setVersion runs before the ALTER statements, so if one of them throws,
                        // the new version is already recorded and control passes to the catch
                        // block.
                        database.setVersion(1);
                        database.execSQL("ALTER TABLE audios ADD isfhd INTEGER default 0");
                        database.execSQL("ALTER TABLE audios ADD issd INTEGER default 0");
                        database.execSQL("ALTER TABLE audios ADD singer_image TEXT");
                        database.execSQL("ALTER TABLE audios ADD isExternal INTEGER default 0");
                    }

                    // These are separate ifs rather than else-ifs, so a version-0 file goes
                    // 0→1→2→10 in a single open.
                    if (database != null && database.getVersion() == 1) {
                        database.setVersion(2);
                        createDancesTable();
                    }
                    // Covers every version from 2 to 9.
                    if (database != null && database.getVersion() < 10) {
                        database.setVersion(10);
                        database.execSQL("ALTER TABLE audios ADD isHdOnlineAccompany INTEGER default 0");
                        database.execSQL("ALTER TABLE audios ADD isFhdOnlineAccompany INTEGER default 0");
                    }
                }
            } catch (Exception ex) {
                // Fallback for any failure above: reopens or creates the file, tries to create
                // both tables (either may already exist) and marks it version 10.
                try {
                    close();
                    database = SQLiteDatabase.openOrCreateDatabase(basePath + "/RalnenixKalaok_TV/tlcydb.db", null);
                    createAudiosTable();
                    createDancesTable();
                    database.setVersion(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // The finally block also runs after the early return for an empty basePath.
            if (isOpenForInit == false)
                close();
        }
    }

    public synchronized void reopen() {
        open(true);
    }

    public synchronized void close() {
        try {
            if (database != null && database.isOpen()) {
                try {
                    // Ending a transaction throws when none is active, so that failure is ignored
                    // before closing.
                    database.endTransaction();
                } catch (Exception ex) {
                }
                database.close();
                database.releaseReference();
            }
            Log.d(SongDatabase.class.getSimpleName(), " close");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called on every close, even when no database was open.
        SQLiteDatabase.releaseMemory();
    }
}
