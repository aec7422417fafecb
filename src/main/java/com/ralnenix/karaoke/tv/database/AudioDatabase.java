/*
 * Stores and reads song records in the audios table through the database handle and basePath
 * inherited from SongDatabase, and manages the song's media files in the user music folder.
 * createAudiosTable reads every row, newest first, into MvLibSongModel objects and maps each
 * stored path into the user music folder by file name. The insert and update methods call reopen
 * when the handle is closed, run one statement inside a transaction, then call close, so the next
 * call reopens it. Media files are named by song id, an underscore, a slot digit 0 to 4 and an
 * extension taken from the matching download URL. deleteFilesById and deleteSong remove files by
 * that id prefix, and createDancesTable empties both the table and the folder.
 */
package com.ralnenix.karaoke.tv.database;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.util.FileUtils;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class AudioDatabase extends SongDatabase {

    public AudioDatabase(String baseDir) {
        super(baseDir);
    }

    /**
     * Keeps only the text after the last "/" and appends it to the folder from
     * buildUserMusicDir(basePath), so "/x/y/12_0.mp3" becomes that folder plus "12_0.mp3". A null
     * input returns null.
     */
    public String toLocalPath(String originPath) {
        String path = null;
        if (originPath != null) {
            String[] dd = originPath.split("/");
            path = StoragePaths.buildUserMusicDir(basePath) + dd[dd.length - 1];
        }
        return path;
    }

    /**
     * Reads rather than creates: each audios row in descending id order becomes one model. The
     * handle is reopened if it is null or closed, and the result is an empty list if it is still
     * null or the query throws.
     */
    public ArrayList<MvLibSongModel> createAudiosTable() {
        ArrayList<MvLibSongModel> songList = new ArrayList<MvLibSongModel>();
        if (database == null || !database.isOpen()) {
            reopen();
        }
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId , singer_image,ishd, issd ,isfhd ,isHdOnlineAccompany,isFhdOnlineAccompany "
                        + "from audios  order by id desc", null);
            } catch (Exception e) {
                e.printStackTrace();
                return songList;
            }
            // With zero rows nothing is read and an empty list is returned.
            if (cursor.getCount() >= 1) {
                while (cursor.moveToNext()) {
                    MvLibSongModel model = new MvLibSongModel();
                    // Columns are looked up by name, so their order in the select list does not
                    // matter. A name left out of the select list gives index -1, and reading that
                    // index fails.
                    model.setFromId(cursor.getInt(cursor.getColumnIndex("primeId")));
                    model.id = cursor.getInt(cursor.getColumnIndex("musicid"));
                    model.name = cursor.getString(cursor.getColumnIndex("name"));
                    // All five stored paths pass through toLocalPath, so the model points into the
                    // current user music folder whatever directory the row held.
                    model.downloadModel.originPath = toLocalPath(cursor.getString(cursor.getColumnIndex("originpath")));
                    model.downloadModel.accompanyPath = toLocalPath(cursor.getString(cursor.getColumnIndex("musicpath")));
                    model.downloadModel.mvPath = toLocalPath(cursor.getString(cursor.getColumnIndex("path")));
                    model.downloadModel.trcPath = toLocalPath(cursor.getString(cursor.getColumnIndex("lrcpath")));
                    model.downloadModel.scorePath = toLocalPath(cursor.getString(cursor.getColumnIndex("score_url")));
                    model.getCategory().name = cursor.getString(cursor.getColumnIndex("artist"));
                    model.downloadModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
                    model.downloadModel.downloadType = cursor.getInt(cursor.getColumnIndex("down_type"));
                    model.downloadModel.getMv().size = cursor.getInt(cursor.getColumnIndex("mvsize"));
                    model.startRecord = cursor.getFloat(cursor.getColumnIndex("state_time"));
                    model.up_type = cursor.getInt(cursor.getColumnIndex("up_type"));
                    // pinyin is copied into filterKey only when up_type is 0. Any other value
                    // leaves filterKey at the model's default.
                    if (model.up_type == 0)
                        model.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                    model.resourcesid = cursor.getInt(cursor.getColumnIndex("resourcesid"));
                    model.getCategory().id = cursor.getInt(cursor.getColumnIndex("artist_id"));
                    model.ismv = cursor.getInt(cursor.getColumnIndex("ismv"));
                    model.ismusic = cursor.getInt(cursor.getColumnIndex("ismusic"));
                    model.ishd = cursor.getInt(cursor.getColumnIndex("ishd"));
                    model.issd = cursor.getInt(cursor.getColumnIndex("issd"));
                    model.isfhd=cursor.getInt(cursor.getColumnIndex("isfhd"));
                    model.getCategory().image = cursor.getString(cursor.getColumnIndex("singer_image"));
                    // Every row loaded here is marked with isExternal = 1.
                    model.downloadModel.isExternal = 1;
                    model.isHdOnlineAccompany = cursor.getInt(cursor.getColumnIndex("isHdOnlineAccompany"));
                    model.isFhdOnlineAccompany = cursor.getInt(cursor.getColumnIndex("isFhdOnlineAccompany"));
                    songList.add(model);
                }
            }
            // The cursor and handle are both closed after reading, so the next database call
            // depends on reopen.
            cursor.close();
            close();
        }
        return songList;
    }

    /**
     * Inserts a metadata row with an empty path and no lrc, origin, music or score paths.
     * updateSongPaths fills those in later. Unlike the read path, a null handle makes this a
     * no-op.
     */
    public synchronized void insertSong(MvLibSongModel model) {
        if (database != null) {
            if (!database.isOpen()) {
                reopen();
            }
            try {
                database.beginTransaction();
                String upType = String.valueOf(model.up_type);
                upType = upType == null ? "0" : upType;
                // A model flagged as neither music nor MV is stored as an MV. The passed model is
                // changed too.
                if (model.ismusic == 0 && model.ismv == 0)
                    model.ismv = 1;
                // Every value is bound as a string. startRecord goes through string concatenation,
                // so 1.5f is stored as "1.5".
                database.execSQL(
                        "insert into audios(musicid,name,path,artist,mvsize,state,pinyin,up_type,state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,issd,ishd,isfhd,singer_image,isHdOnlineAccompany,isFhdOnlineAccompany)"
                                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(model.id), model.name, "", model.getCategory().name, String.valueOf(model.downloadModel.getMv().size),
                                String.valueOf(model.downloadModel.downloadState), model.filterKey, upType, "" + model.startRecord,String.valueOf(model.resourcesid),String.valueOf(model.getCategory().id),
                                String.valueOf(model.ismv),String.valueOf(model.ismusic),String.valueOf(model.downloadModel.downloadType),String.valueOf(model.getFromId()),String.valueOf(model.issd),
                                String.valueOf(model.ishd),String.valueOf(model.isfhd),model.getCategory().image ,String.valueOf(model.isHdOnlineAccompany), String.valueOf(model.isFhdOnlineAccompany)});
                // This line is reached only if execSQL did not throw. After an SQLException,
                // endTransaction runs without the success mark and the insert is rolled back.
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
     * Inserts a row with caller-supplied file paths instead of derived ones. singer_image is
     * stored as "", and columns not listed, such as pinyin, up_type, ismv and down_type, get the
     * table's default or NULL.
     */
    public void insertSongWithPaths(MvLibSongModel model, String mvpath, String accPath, String originpath, String scoreUrl, String lrcPath) {
        if (database != null) {
            if (!database.isOpen()) {
                reopen();
            }
            try {
                database.beginTransaction();
                database.execSQL("insert into audios(musicid,name,artist,path,lrcpath,originpath ,musicpath,mvsize,state,primeId ,score_url,singer_image,issd,ishd,isfhd" +
                                ",isHdOnlineAccompany,isFhdOnlineAccompany)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(model.id), model.name, model.getCategory().name, mvpath, lrcPath, originpath, accPath,
                                String.valueOf(model.downloadModel.getMv().size), String.valueOf(model.downloadModel.downloadState),String.valueOf(model.getFromId()),scoreUrl,"",
                                String.valueOf(model.issd),String.valueOf(model.ishd),String.valueOf(model.isfhd),String.valueOf(model.isHdOnlineAccompany), String.valueOf(model.isFhdOnlineAccompany)});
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
     * Deletes every direct entry of the directory whose file name starts with the decimal id and "_". A
     * missing or unreadable directory lists as null and nothing is deleted.
     */
    public void deleteFilesById(String path, int id) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The underscore anchors the id. For id 12, "12_0.mp3" matches but "120_0.mp3"
                // does not. The result of delete is ignored.
                if (files[i].getName().startsWith(id + "_")) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Each local path is rebuilt as user music folder + id + "_" + slot + "." + the extension of
     * getUrl()[slot]. Slot 3 is the MV, 0 origin, 1 accompaniment, 2 lyrics and 4 score. Index 4
     * is read, so getUrl() must hold at least five entries.
     */
    public void updateSongPaths(MvLibSongModel model) {
        if (database != null) {
            if (!database.isOpen()) {
                reopen();
            }
            try {
                database.beginTransaction();
                // Slot 3 overwrites mvPath only when the file exists. Otherwise the model keeps
                // its previous mvPath, whereas slots 0 and 1 fall back to "".
                if (!TextUtils.isEmpty(model.downloadModel.getUrl()[3])) {
                    String filename = StoragePaths.buildUserMusicDir(basePath) + model.id + "_3." + FileUtils.getFileExtension(model.downloadModel.getUrl()[3]);
                    if (new File(filename).exists())
                        model.downloadModel.mvPath = filename;
                }

                // For id 12, slot 0 becomes folder + "12_0." + extension. originPath is cleared to
                // "" when no such file is on disk.
                if (!TextUtils.isEmpty(model.downloadModel.getUrl()[0])) {
                    String filename = StoragePaths.buildUserMusicDir(basePath) + model.id + "_0." + FileUtils.getFileExtension(model.downloadModel.getUrl()[0]);
                    model.downloadModel.originPath = filename;
                    if (!new File(model.downloadModel.originPath).exists())
                        model.downloadModel.originPath = "";
                }
                if (!TextUtils.isEmpty(model.downloadModel.getUrl()[1])) {
                    String filename = StoragePaths.buildUserMusicDir(basePath) + model.id + "_1." + FileUtils.getFileExtension(model.downloadModel.getUrl()[1]);
                    model.downloadModel.accompanyPath = filename;
                    if (!new File(model.downloadModel.accompanyPath).exists())
                        model.downloadModel.accompanyPath = "";
                }
                // Slots 2 and 4 skip the empty-URL check. The name is always built and is kept
                // only when FileUtils.fileExists confirms it.
                String filename = StoragePaths.buildUserMusicDir(basePath) + model.id + "_2." + FileUtils.getFileExtension(model.downloadModel.getUrl()[2]);
                model.downloadModel.trcPath = filename;
                if (!FileUtils.fileExists(model.downloadModel.trcPath))
                    model.downloadModel.trcPath = "";
                String scoreFilename = StoragePaths.buildUserMusicDir(basePath) + model.id + "_4." + FileUtils.getFileExtension(model.downloadModel.getUrl()[4]);
                model.downloadModel.scorePath = scoreFilename;
                if (!FileUtils.fileExists(model.downloadModel.scorePath))
                    model.downloadModel.scorePath = "";
                // The row must match both musicid and name. A model whose name differs from the
                // stored one updates nothing.
                database.execSQL("update audios set path=?, lrcpath=?,originpath=?,musicpath=?, score_url=?, state=?, down_type=? where musicid=? and name=?",
                        new String[]{model.downloadModel.mvPath, model.downloadModel.trcPath, model.downloadModel.originPath,
                                model.downloadModel.accompanyPath, model.downloadModel.scorePath, String.valueOf(model.downloadModel.downloadState),String.valueOf(model.downloadModel.downloadType),String.valueOf(model.id),
                                model.name});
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
     * Deletes each non-null file path held by the model, then any leftover id-prefixed files, then
     * the rows.
     */
    public void deleteSong(MvLibSongModel model) {
        Log.e("Karaoke", "-------delete-----------");
        try {
            if (database != null) {
                if (!database.isOpen()) {
                    reopen();
                }
                database.beginTransaction();
                if (model != null && model.downloadModel.mvPath != null) {
                    FileUtils.deleteQuietly(model.downloadModel.mvPath);
                }
                if (model != null && model.downloadModel.originPath != null) {
                    FileUtils.deleteQuietly(model.downloadModel.originPath);
                }
                if (model != null && model.downloadModel.accompanyPath != null) {
                    FileUtils.deleteQuietly(model.downloadModel.accompanyPath);
                }
                if (model != null && model.downloadModel.trcPath != null) {
                    FileUtils.deleteQuietly(model.downloadModel.trcPath);
                }
                if (model != null && model.downloadModel.scorePath != null) {
                    FileUtils.deleteQuietly(model.downloadModel.scorePath);
                }
                // This sweep lists StoragePaths.getUserMusicDir(), not
                // buildUserMusicDir(basePath). It catches files for this id even when the model's
                // paths are stale.
                deleteFilesById(StoragePaths.getUserMusicDir(), model.id);
                // Every row with this musicid is removed whatever its name, unlike
                // updateSongPaths, which also matches on name.
                database.execSQL("delete from audios where musicid= ? ", new String[]{String.valueOf(model.id)});
                database.setTransactionSuccessful();
                database.endTransaction();
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the transaction ends without the success mark, so the row delete is
            // rolled back. Files already deleted stay deleted.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception ignored) {
                }
                close();
            }
        }
    }

    /**
     * Empties the audios table and then deletes every direct entry of the user music folder. It
     * does nothing if the handle is null.
     */
    public void createDancesTable() {
        if (database == null) {
            return;
        }
        try {
            if (!database.isOpen()) {
                reopen();
            }
            database.beginTransaction();
            // Passes an empty bind-argument array because the statement has no placeholders.
            database.execSQL("delete from audios ", new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
            database.setTransactionSuccessful();
            database.endTransaction();
            close();
        } finally {
            try {
                database.setTransactionSuccessful();
                database.endTransaction();
                close();
            } catch (Exception e) {
            }
            // This runs in finally, so the folder is cleared whether or not the table delete
            // succeeded. listFiles returns null for a missing folder, and then nothing is deleted.
            File f = new File(StoragePaths.getUserMusicDir());
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }


    /**
     * Changes only state and down_type, for every row with this musicid. Paths and other columns
     * are left as stored.
     */
    public void updateSongState(MvLibSongModel model) {
        if (database != null) {
            if (!database.isOpen()) {
                reopen();
            }
            try {
                database.beginTransaction();
                database.execSQL("update audios set state=? , down_type=?  where musicid=?",
                        new String[]{String.valueOf(model.downloadModel.downloadState),String.valueOf(model.downloadModel.downloadType), String.valueOf(model.id)});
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

}
