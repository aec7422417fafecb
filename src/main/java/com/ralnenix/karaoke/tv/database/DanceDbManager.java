/*
 * Keeps the dances table of a SongDatabase in step with song files under the user music directory.
 * Rows are read into MvLibSongModel objects whose paths are rebased onto that directory. Rows are
 * also written, updated or deleted from models, and deletion also removes matching media files.
 * The write methods wrap their statement in a transaction and close the database afterwards, and
 * each method reopens the database when it finds it closed.
 */
package com.ralnenix.karaoke.tv.database;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.talbezo.karaoke.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class DanceDbManager extends SongDatabase {

    public DanceDbManager(String dbDir) {
        super(dbDir);
    }

    /**
     * Keeps only the text after the last "/" and appends it to the user music directory built from
     * basePath, so "/mnt/usb/songs/12_0.mp4" becomes that directory plus "12_0.mp4". A null path
     * is returned unchanged.
     */
    public String localMvPath(String mvPath) {
        if (mvPath != null) {
            //只保留文件名，拼接到当前的歌曲目录下
            String[] value = mvPath.split("/");
            mvPath = StoragePaths.buildUserMusicDir(basePath) + value[value.length - 1];
        }
        return mvPath;
    }

    /**
     * Reads every row of dances in descending id order into models whose mvPath is rebased by
     * localMvPath. Returns an empty list if no database can be opened or the query throws.
     */
    public ArrayList<MvLibSongModel> createAudiosTable() {
        ArrayList<MvLibSongModel> list = new ArrayList<>();
        // reopen runs when the database is missing or closed, and the null check after it covers a
        // reopen that still leaves no database.
        if (database == null || !database.isOpen()) {
            reopen();
        }
        if (database == null) {
            return list;
        }
        Cursor cursor;
        try {
            cursor = database.rawQuery("select musicid,name,path,artist,state,pinyin,artist_id from dances  order by id desc", null);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        if (cursor.getCount() >= 1) {
            while (cursor.moveToNext()) {
                MvLibSongModel model = new MvLibSongModel();
                model.id = cursor.getInt(cursor.getColumnIndex("musicid"));
                model.name = cursor.getString(cursor.getColumnIndex("name"));
                model.downloadModel.mvPath = localMvPath(cursor.getString(cursor.getColumnIndex("path")));
                // The artist and artist_id columns fill the model's category, not a separate
                // artist field.
                model.getCategory().name = cursor.getString(cursor.getColumnIndex("artist"));
                model.downloadModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
                model.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                model.getCategory().id = cursor.getInt(cursor.getColumnIndex("artist_id"));
                // Every row read here is flagged as external storage.
                model.downloadModel.isExternal = 1;
                list.add(model);
            }
        }
        cursor.close();
        // The database is closed after each successful read, so the next call goes through reopen.
        close();
        return list;
    }

    /**
     * Synchronized on this instance, so concurrent insertSong calls run one at a time. Inserts id,
     * name, the model's mv path, category name and id, download state, and filterKey as pinyin.
     * Does nothing while no database object exists.
     */
    public synchronized void insertSong(MvLibSongModel model) {
        if (database != null) {
            if (!database.isOpen()) reopen();
            try {
                database.beginTransaction();
                String allMvSize = String.valueOf(model.up_type);
                if (allMvSize == null) {
                    allMvSize = "0";
                } else {
                    allMvSize = String.valueOf(model.up_type);
                }
                database.execSQL("insert into dances(musicid,name,path,artist,state,pinyin, artist_id) values( ?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(model.id), model.name, model.getMvPath(), model.getCategory().name,
                                String.valueOf(model.downloadModel.downloadState), model.filterKey, String.valueOf(model.getCategory().id)});
                // Reached only when execSQL returns normally; without it, endTransaction rolls the
                // insert back.
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();
                    close();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Unlike insertSong, this stores the given mvPath as path together with the mv size and
     * category image, and writes no pinyin or artist_id.
     */
    public void insertSongWithPath(MvLibSongModel model, String mvPath) {
        if (database != null) {
            if (!database.isOpen()) reopen();
            try {
                database.beginTransaction();
                database.execSQL("insert into dances(musicid,name,artist,path,mvsize,state, singer_image )values( ?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(model.id), model.name,
                                model.getCategory().name, mvPath,
                                String.valueOf(model.downloadModel.getMv().size),
                                String.valueOf(model.downloadModel.downloadState),  model.getCategory().image});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    close();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Matches direct children whose file name starts with the id and "_". Id 12 matches "12_0.mp4"
     * but not "112_0.mp4". A missing parent or one that is not a directory makes
     * listFiles return null, and nothing is deleted.
     */
    public void deleteFilesContaining(String parentPath, int idStr) {
        File parent = new File(parentPath);
        File[] files = parent.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().startsWith(idStr + "_")) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * If the model has a download URL and "<music dir><id>_0.<extension>" exists, that file
     * becomes mvPath before the update. For example, id 12 with a URL ending "song.mp4" checks
     * "12_0.mp4". Path and state are then written to rows matching both musicid and name.
     */
    public void updateSong(MvLibSongModel model) {

        if (database != null) {
            if (!database.isOpen()) reopen();
            try {
                database.beginTransaction();
                if (!TextUtils.isEmpty(model.downloadModel.downloadUrl)) {
                    String filePath = StoragePaths.buildUserMusicDir(basePath) + model.id + "_0." + FileUtils.getFileExtension(model.downloadModel.downloadUrl);
                    if (new File(filePath).exists()) {
                        model.downloadModel.mvPath = filePath;
                    }
                }
                database.execSQL("update dances set path=?, state=? where musicid=? and name=?",
                        new String[]{model.downloadModel.mvPath, String.valueOf(model.downloadModel.downloadState), String.valueOf(model.id), model.name});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Removes the model's mvPath file, then every file in the user music directory whose name
     * starts with "<id>_", then all rows with that musicid. The transaction is marked successful
     * only when all of these steps return normally, and exceptions are caught and printed.
     */
    public void deleteSong(MvLibSongModel model) {
        Log.e("Karaoke", "-------delete-----------");
        try {
            if (database != null) {
                if (!database.isOpen()) reopen();
                database.beginTransaction();
                try {
                    if (model != null) {
                        if (model.downloadModel.mvPath != null) {
                            FileUtils.deleteQuietly(model.downloadModel.mvPath);
                        }
                    }

                    // This uses StoragePaths.getUserMusicDir(), not the basePath-based directory
                    // that localMvPath builds.
                    String userMusicDir = StoragePaths.getUserMusicDir();
                    deleteFilesContaining(userMusicDir, model.id);
                    database.execSQL("delete from dances where musicid= ? ", new String[]{String.valueOf(model.id)});
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction and close run even when a step throws, so the database is
                    // closed before the outer catch sees the error.
                    database.endTransaction();
                    close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
