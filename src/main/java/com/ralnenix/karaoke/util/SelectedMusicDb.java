/*
 * Keeps a shared list of selected songs in the selected_music table, read back in ascending order
 * of the text column lasttime and held to about 200 rows. Callers get the single instance through
 * createOriginalTable or getInstance, then add, reorder, read or delete songs. Added songs get a
 * lasttime 10 below the current smallest, so querySongs returns them first. Inserts, deletes,
 * clearing and moveToFrontAndNotify post the current row count to registered CountListener
 * objects. All database work is skipped when the inherited database field is null, and most SQL
 * errors are swallowed.
 */
package com.ralnenix.karaoke.util;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.database.KaraokeDatabase;

import java.util.ArrayList;

public class SelectedMusicDb extends KaraokeDatabase {

    /**
     * Volatile so that the double-checked locking in createOriginalTable hands other threads a
     * fully built instance.
     */
    private static volatile SelectedMusicDb instance;
    /**
     * Listeners told about row-count changes; a plain list with no locking, read by index in
     * notifyCountChanged.
     */
    ArrayList<CountListener> listeners = new ArrayList<>();

    private SelectedMusicDb() {
    }

    // Returns true when the table is full and clearOnly is set; otherwise trims the oldest rows.
    private boolean ensureCapacity(boolean clearOnly) {
        // createSingedsTable returns the row count, or 0 if the query fails, so this branch runs
        // only at 200 rows or more.
        if (createSingedsTable() >= 200) {
            if (clearOnly) {
                return true;
            }
            createDanceAlbumSongsTable();
        }
        return false;
    }

    /**
     * Builds the one shared instance lazily; the second null test inside the lock stops two
     * threads that both passed the first test from each creating an instance.
     */
    public static SelectedMusicDb createOriginalTable() {
        if (instance == null) {
            synchronized (SelectedMusicDb.class) {
                if (instance == null) {
                    instance = new SelectedMusicDb();
                }
            }
        }
        return instance;
    }

    /**
     * The shared instance, under the name most callers use.
     */
    public static SelectedMusicDb getInstance() {
        return createOriginalTable();
    }

    /**
     * Current epoch milliseconds as decimal text, used as lasttime for songs inserted "now".
     */
    public static String createDancesTable() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Turns a null lasttime into an empty string so that SQL binding and Long parsing never see
     * null.
     */
    private String getLastTime(MvLibSongModel song) {
        return song.lastime == null ? "" : song.lastime;
    }

    /**
     * Keeps the 199 rows with the largest lasttime and deletes the rest; with 205 rows, the
     * descending subquery skips 199 values and deletes every row whose lasttime is among the other
     * 6, which leaves room for one insert.
     */
    private void createDanceAlbumSongsTable() {
        if (database != null) {
            try {
                database.execSQL("delete from selected_music where lasttime in(select lasttime from selected_music order by lasttime desc " +
                        " limit (select count(lasttime) from selected_music) offset 199)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns rows sorted by ascending lasttime, so the smallest value comes first; limit > 0 caps
     * the count (querySongs(1) gives the front row), and 0 or less reads all rows. Never returns
     * null: with no database or on any exception the list holds only the rows read before the
     * failure.
     */
    public ArrayList<MvLibSongModel> querySongs(int limit) {
        ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
        if (database != null) {
            try {
                Cursor c;
                String sql;
                if (limit > 0) {
                    sql = "select id,score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type," +
                            "v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId,singer_image,issd,ishd,isfhd,price,onlinefee,downloadfee," +
                            "isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,isHdOnlineAccompany,isFhdOnlineAccompany,isOnlineAccompny, lasttime ,isMVCopyright,isMVOnlineCopyright" +
                            " from selected_music  order by lasttime asc " +
                            "limit  " + limit;
                } else {
                    sql = "select id,score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type" +
                            ",v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId,singer_image,issd,ishd,isfhd,price,onlinefee,downloadfee," +
                            "isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,isHdOnlineAccompany,isFhdOnlineAccompany,isOnlineAccompny" +
                            ",lasttime ,isMVCopyright,isMVOnlineCopyright" +
                            " from selected_music  order by lasttime asc ";
                }
                c = database.rawQuery(sql, null);
                if (c.getCount() >= 1) {
                    while (c.moveToNext()) {
                        MvLibSongModel model = new MvLibSongModel();
                        model.selectDbId = c.getInt(c.getColumnIndex("id"));
                        model.price = c.getInt(c.getColumnIndex("price"));
                        model.setFromId(c.getInt(c.getColumnIndex("primeId")));
                        model.id = c.getInt(c.getColumnIndex("musicid"));
                        model.name = c.getString(c.getColumnIndex("name"));
                        model.downloadModel.mvPath = c.getString(c.getColumnIndex("path"));
                        model.downloadModel.trcPath = c.getString(c.getColumnIndex("lrcpath"));
                        model.downloadModel.scorePath = c.getString(c.getColumnIndex("score_url"));
                        model.getCategory().name = c.getString(c.getColumnIndex("artist"));
                        model.downloadModel.downloadState = c.getInt(c.getColumnIndex("state"));
                        model.downloadModel.downloadType = c.getInt(c.getColumnIndex("down_type"));
                        model.downloadModel.originPath = c.getString(c.getColumnIndex("originpath"));
                        model.downloadModel.accompanyPath = c.getString(c.getColumnIndex("musicpath"));
                        model.downloadModel.getMv().size = c.getInt(c.getColumnIndex("mvsize"));
                        model.startRecord = c.getFloat(c.getColumnIndex("state_time"));
                        model.up_type = c.getInt(c.getColumnIndex("up_type"));
                        // filterKey is read from pinyin only for up_type 0; other types keep the
                        // model's default.
                        if (model.up_type == 0) {
                            model.filterKey = c.getString(c.getColumnIndex("pinyin"));
                        }
                        model.resourcesid = c.getInt(c.getColumnIndex("resourcesid"));
                        model.getCategory().id = c.getInt(c.getColumnIndex("artist_id"));
                        model.ismv = c.getInt(c.getColumnIndex("ismv"));
                        model.ismusic = c.getInt(c.getColumnIndex("ismusic"));
                        model.issd = c.getInt(c.getColumnIndex("issd"));
                        model.ishd = c.getInt(c.getColumnIndex("ishd"));
                        model.isfhd = c.getInt(c.getColumnIndex("isfhd"));
                        model.getCategory().image = c.getString(c.getColumnIndex("singer_image"));
                        model.isOnlineAccompany = c.getInt(c.getColumnIndex("isOnlineAccompny"));
                        model.onlineFee = c.getInt(c.getColumnIndex("onlinefee"));
                        model.downloadFee = c.getInt(c.getColumnIndex("downloadfee"));
                        model.isAudioAccompanyCopyright = c.getInt(c.getColumnIndex("isAudioAccompanyCopyright"));
                        model.isAudioOriginalCopyright = c.getInt(c.getColumnIndex("isAudioOriginalCopyright"));
                        // Overwrites the category name set from the artist column above, so the
                        // singer column's value is the one kept.
                        model.getCategory().name = c.getString(c.getColumnIndex("singer"));
                        model.isHdOnlineAccompany = c.getInt(c.getColumnIndex("isHdOnlineAccompany"));
                        model.isFhdOnlineAccompany = c.getInt(c.getColumnIndex("isFhdOnlineAccompany"));

                        // Kept as text so that later updates, swaps and deletes can match the row
                        // by it.
                        model.lastime = c.getString(c.getColumnIndex("lasttime"));

                        model.isMVCopyright = c.getInt(c.getColumnIndex("isMVCopyright"));
                        model.isMVOnlineCopyright = c.getInt(c.getColumnIndex("isMVOnlineCopyright"));
                        songs.add(model);
                    }
                }
                c.close();
            } catch (Exception ignored) {
            }
        }
        return songs;
    }

    /**
     * Swaps the lasttime values of two songs, both found by musicid, so they trade places in the
     * order; with rows at 100 and 200, the CASE turns 100 into 200 and 200 into 100, and the IN
     * clause leaves other rows alone. The models' lasttime values must equal the stored ones, and
     * any other row sharing either value changes too.
     */
    public void swapLastTimes(MvLibSongModel song1, MvLibSongModel song2) {
        if (containsSong(song1) && containsSong(song2)) {
            String time1 = getLastTime(song1);
            String time2 = getLastTime(song2);

            if (database != null) {
                try {
                    database.execSQL("update selected_music set lasttime=case when lasttime=? then ? else ? end where lasttime in (?,?)",
                            new String[]{time1, time2, time1, time1, time2});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Changes lasttime on every row whose lasttime equals the model's current value, so the model
     * must carry the stored value; a null lastime is bound as the text "null".
     * setTransactionSuccessful sits in finally, so it runs even when the update throws.
     */
    public synchronized void updateLastTime(MvLibSongModel song, String newtime) {
        if (database != null) {
            try {
                database.beginTransaction();
                String where = "update selected_music set lasttime=? where lasttime=?";
                database.execSQL(where, new String[]{newtime, String.valueOf(song.lastime)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {

                    database.setTransactionSuccessful();

                    database.endTransaction();
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Ignores null and duplicates, so each listener is called at most once per notification.
     */
    public void addListener(CountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * If the musicid is already stored and the model has a lasttime, the song is only moved to the
     * front, with a notification. Otherwise it is inserted, even if stored, so a stored song whose
     * model has an empty lasttime gets a second row. An empty table gets the current time; else
     * the new lasttime is 10 below the front row's, so front "1000" gives "990". Returns true
     * whatever the insert does.
     */
    public boolean addSong(MvLibSongModel song) {
        if (createOriginalTable().containsSong(song)) {
            if (!TextUtils.isEmpty(song.lastime)) {
                createOriginalTable().moveToFrontAndNotify(song);
                return true;
            }
        }

        ArrayList<MvLibSongModel> songs = querySongs(1);
        if (songs == null || songs.size() <= 0) {
            createOriginalTable().insertSongQuietly(song);
            return true;
        }

        long lastTime = System.currentTimeMillis();
        try {
            // A lasttime that is not a valid long, including an empty one, leaves the current time
            // as the base.
            lastTime = Long.valueOf(getLastTime(songs.get(0)));
        } catch (Exception ignored) {
        }
        createOriginalTable().insertSong(song, String.valueOf(lastTime - 10), false);
        return true;
    }


    /**
     * Returns false when ensureCapacity reports a full table with clearOnly set, when there is no
     * database, or on SQLException; otherwise it inserts one row with the given lasttime and
     * notifies listeners. With clearOnly false, a full table is trimmed first.
     */
    public boolean insertSong(MvLibSongModel song, String lastTime, boolean clearOnly) {
        if (!ensureCapacity(clearOnly)) {
            if (database != null) {
                try {
                    database.beginTransaction();

                    String downloadPath;
                    // up_type 1 or 3 stores the user's head image in singer_image; other types
                    // store the category image.
                    if (song.up_type == 1 || song.up_type == 3) {
                        downloadPath = song.getUser().headImage;
                    } else {
                        downloadPath = song.getCategory().image;
                    }
                    String upType = String.valueOf(song.up_type) == null ? "0" : String.valueOf(song.up_type);

                    // Changes the caller's model: a song flagged as neither music nor MV is stored
                    // as an MV, and the model keeps that flag.
                    if (song.ismusic == 0 && song.ismv == 0) {
                        song.ismv = 1;
                    }
                    String where = "insert into selected_music(musicid,name,path,artist,mvsize,state,pinyin,up_type," + "state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,singer_image,issd,ishd,isfhd" +
                            ",lasttime,price,onlinefee,downloadfee,isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,isHdOnlineAccompany,isFhdOnlineAccompany,isOnlineAccompny," +
                            "isMVCopyright,isMVOnlineCopyright) values(" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // Values follow the column list in order; path is always stored empty, and the
                    // category name fills both artist and singer.
                    database.execSQL(where, new String[]{String.valueOf(song.id), song.name, "", song.getCategory().name, String.valueOf(song.downloadModel.getMv().size), String.valueOf(song.downloadModel.downloadState), song.filterKey,
                            upType, song.startRecord + "", String.valueOf(song.resourcesid), String.valueOf(song.getCategory().id)
                            , String.valueOf(song.ismv), String.valueOf(song.ismusic), String.valueOf(song.downloadModel.downloadType), String.valueOf(song.getFromId()),
                            downloadPath, String.valueOf(song.issd), String.valueOf(song.ishd), String.valueOf(song.isfhd),
                            lastTime, String.valueOf(song.price), String.valueOf(song.onlineFee), String.valueOf(song.downloadFee),
                            String.valueOf(song.isAudioAccompanyCopyright), String.valueOf(song.isAudioOriginalCopyright), song.getCategory().name,
                            String.valueOf(song.isHdOnlineAccompany), String.valueOf(song.isFhdOnlineAccompany), String.valueOf(song.isOnlineAccompany),String.valueOf( song.isMVCopyright),String.valueOf( song.isMVOnlineCopyright)});
                } catch (SQLException e) {
                    e.printStackTrace();
                    // The finally block still ends the transaction before this return takes
                    // effect.
                    return false;
                } finally {
                    try {
                        database.setTransactionSuccessful();

                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after an insert that threw nothing; exceptions other than
                // SQLException pass to the caller once finally has run.
                notifyCountChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts with the current time as lasttime.
     */
    public boolean insertSongNow(MvLibSongModel song, boolean clearOnly) {
        return insertSong(song, createDancesTable(), clearOnly);
    }

    /**
     * Gives a stored song a lasttime 10 below the front row's, so it sorts first; a song already
     * at the front drops a further 10. With notify set, the count is broadcast even when the song
     * was not found.
     */
    public void moveToFront(MvLibSongModel song, boolean notify) {
        if (containsSong(song)) {
            ArrayList<MvLibSongModel> songs = querySongs(1);
            if (songs != null && songs.size() > 0) {
                long lastTime = System.currentTimeMillis();
                try {
                    lastTime = Long.valueOf(getLastTime(songs.get(0)));
                } catch (Exception ignored) {
                }

                updateLastTime(song, String.valueOf(lastTime - 10));
            }
        }
        if (notify) {
            notifyCountChanged();
        }
    }

    public void removeListener(CountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Inserts with the current time and trims a full table rather than refusing; insertSong still
     * notifies listeners.
     */
    public boolean insertSongQuietly(MvLibSongModel song) {
        return insertSong(song, createDancesTable(), false);
    }

    /**
     * Deletes by the model's row id or by its lasttime, so any other row sharing that lasttime is
     * removed too. Listeners are notified even when the delete throws.
     */
    public void deleteSong(MvLibSongModel song) {
        if (database != null) {
            try {

                database.beginTransaction();
                String where = "delete from selected_music where id=? or lasttime=?";
                database.execSQL(where, new String[]{String.valueOf(song.selectDbId), song.lastime});
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception ingnored) {
            }

            notifyCountChanged();
        }
    }

    /**
     * Row count of selected_music, or 0 when there is no database or the query throws.
     */
    public int createSingedsTable() {
        int count = 0;
        if (database != null) {
            try {
                Cursor c = database.rawQuery("select count(*) from selected_music", null);
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            } catch (Exception ingnored) {

            }
        }
        return count;
    }

    /**
     * Membership depends only on musicid, compared with song.getId(); lasttime and row id play no
     * part, and any error counts as absent.
     */
    public boolean containsSong(MvLibSongModel song) {
        boolean contains = false;
        if (database != null) {
            try {
                String where = "select name from selected_music where musicid=?";
                Cursor cursor = database.rawQuery(where, new String[]{String.valueOf(song.getId())});
                contains = cursor.getCount() >= 1;
                cursor.close();
            } catch (Exception ignored) {
            }

        }
        return contains;
    }

    /**
     * Deletes every row in one transaction, then notifies listeners of the new count.
     */
    public void createAudiosTable() {
        if (database != null) {
            try {
                database.beginTransaction();
                String where = "delete from selected_music ";
                database.execSQL(where, new String[]{});
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception ignored) {
            }

            notifyCountChanged();
        }
    }

    /**
     * moveToFront with notification on; addSong uses it for songs already present.
     */
    public void moveToFrontAndNotify(MvLibSongModel song) {
        moveToFront(song, true);
    }

    /**
     * Posts through MainThreadPoster; the count is read when the runnable runs, so several quick
     * changes may all report the final count. Listeners are called in the order they were added.
     */
    public void notifyCountChanged() {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                int count = SelectedMusicDb.this.createSingedsTable();
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onCountChanged(count);
                }
            }
        });
    }

    /**
     * Receives the table's row count after a change.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }
}
