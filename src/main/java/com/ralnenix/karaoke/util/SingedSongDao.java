/*
 * Keeps a local history of played items in the singeds table through a single shared instance
 * whose database handle comes from KaraokeDatabase. addSingedMusic, also reached from addVideo,
 * works on a background thread and either refreshes the row with the item's musicid or, when none
 * exists, inserts one. querySongs reads the rows of one play type back, newest lasttime first, and
 * getVideoModels converts them to VideoModel objects. The delete methods remove rows by musicid or
 * by a group of play types. Each method that touches the table first checks the inherited database
 * handle and returns null, an empty result or nothing when it is null.
 */
package com.ralnenix.karaoke.util;

import android.database.Cursor;
import android.database.SQLException;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.database.KaraokeDatabase;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SingedSongDao extends KaraokeDatabase {
    /**
     * Created lazily by getInstance and then shared, since the constructor is private.
     */
    private static SingedSongDao instance;

    private SingedSongDao() {
    }

    /**
     * Copies only id, name, online fee, duration and, as the singer, danceTeacher; all other song
     * fields keep their defaults.
     */
    private MvLibSongModel toSongModel(VideoModel videoModel) {
        MvLibSongModel songModel = new MvLibSongModel();
        songModel.setId(videoModel.id);
        songModel.setName(videoModel.name);
        songModel.setOnlieFee(videoModel.onlineFee);
        songModel.setSinger(videoModel.danceTeacher);
        songModel.duration = videoModel.duration;
        return songModel;
    }

    /**
     * Reverse mapping used by getVideoModels: the song id goes into vedioId, and only name, MV
     * path, online fee and duration come along.
     */
    private VideoModel toVideoModel(MvLibSongModel songModel) {
        VideoModel videoModel = new VideoModel();
        videoModel.vedioId = songModel.getId();
        videoModel.name = songModel.getName();
        videoModel.mvPath = songModel.getMvPath();
        videoModel.onlineFee = songModel.getOnlineFee();
        videoModel.duration = songModel.duration;
        return videoModel;
    }

    /** The shared instance, as some callers name it. */
    public static SingedSongDao createOriginalTable() {
        return getInstance();
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from building two
     * instances. The lock is the same class monitor that the worker threads of addSingedMusic
     * hold.
     */
    public static SingedSongDao getInstance() {
        if (instance == null) {
            synchronized (SingedSongDao.class) {
                if (instance == null) {
                    instance = new SingedSongDao();
                }
            }
        }
        return instance;
    }

    public static String currentDateTime() {
        // Produces the zero-padded, fixed-width text stored in lasttime, in the default time zone,
        // so sorting the strings, as querySongs does with order by lasttime, follows time order.
        long curtime = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curtime));
    }

    /**
     * Returns the musicids of one group of play types as a comma-separated string, e.g. ids 5, 9
     * and 12 give "5,9,12". No matching rows give an empty string, and a null database gives null.
     * The two groups, 0 to 2 and 3 to 7, are the same ones deleteByPlayType clears.
     */
    public String getSingedIds(boolean ismusic){
        ArrayList<Integer> lists = new ArrayList<>();
        if (database == null) {
            return null;
        }
        String selectSql="";
        if (ismusic){
            selectSql = "select musicid from singeds where playtype in (0,1,2)";
        }else{
            selectSql = "select musicid from singeds where playtype in (3,4,5,6,7)";
        }
        Cursor c = database.rawQuery(selectSql, null);
        if (c.getCount() >= 1) {
            while (c.moveToNext()) {
                lists.add(c.getInt(c.getColumnIndex("musicid")));
            }
        }
        c.close();
        String str = "";
        if (lists.size() > 0) {
            for (int i=0;i<lists.size();i++){
                if(i==0){
                    str=str.concat(String.valueOf(lists.get(i)));
                }else{
                    str=str.concat(","+lists.get(i));
                }
            }
        }
        return str;
    }

    /**
     * Rows come back newest first, as querySongs orders them.
     */
    public ArrayList<VideoModel> getVideoModels(int limit, int playType) {
        ArrayList<MvLibSongModel> songs=querySongs(limit,playType);
        ArrayList<VideoModel> videoModels = new ArrayList<VideoModel>();
        for (MvLibSongModel songModel : songs) {
            videoModels.add(toVideoModel(songModel));
        }
        return videoModels;
    }

    public void deleteByMusicId(int musicId) {
        if (database == null) {
            return;
        }
        // The single delete runs inside a transaction, and the id is bound as a string parameter
        // rather than written into the SQL.
        database.beginTransaction();
        database.execSQL("delete from singeds where musicid= ? ", new String[]{musicId+""});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void deleteSong(MvLibSongModel lm) {
        if (database == null) {
            return;
        }
        database.beginTransaction();
        database.execSQL("delete from singeds where musicid= ? ", new String[]{lm.getId()+""});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns at once; the lookup and the write happen on a new thread started for each call.
     * Holding the SingedSongDao.class monitor around both isSinged and the insert keeps two
     * concurrent calls for the same id from both finding no row and both inserting.
     */
    public void addSingedMusic(final MvLibSongModel songModel, final int playType) {
        Thread run = new Thread() {
            @Override
            public synchronized void run() {
                synchronized (SingedSongDao.class) {
                    // One timestamp serves both branches as the new lasttime, which moves the item
                    // to the front of querySongs results.
                    String lastTime = currentDateTime();
                    if (isSinged(songModel)) {
                        updateSinged(songModel, lastTime);
                    } else {
                        MvLibSongModel pm = songModel;
                        Logger.error("jdoe", "addSingedMusic--------pm.duration===" + pm.duration);
                        if (database != null) {
                            try {
                                database.beginTransaction();


                                String singerImage = "";
                                if (songModel.getCategory() != null) {
                                    singerImage = songModel.getCategory().image;
                                }

                                // For up_type 1 or 3 the user's head image replaces the category
                                // image, or an empty string is used when there is no user.
                                if (songModel.up_type == 1 || songModel.up_type == 3) {
                                    singerImage = songModel.getUser() != null ? songModel.getUser().headImage : "";
                                }

                                String upType = (songModel.up_type) + "";
                                if (upType == null) {
                                    upType = "0";
                                }
                                String filterKey = songModel.filterKey;
                                int ismv = songModel.ismv;
                                int ismusic = songModel.ismusic;
                                // This writes back into the caller's model: when both flags are 0,
                                // ismv becomes 1. The insert reads songModel.ismv, not the local
                                // copy, so ismusic 0 and ismv 0 are saved as ismusic 0 and ismv 1.
                                if(ismusic==0&&ismv==0){
                                    songModel.ismv = 1;
                                }

                                // Every value is bound as text in column order. path is stored
                                // empty, the category name fills both artist and singer, and
                                // isonlineAccompny is always 1. duration is divided by 1000 with
                                // integer division, e.g. 215400 is stored as 215.
                                database.execSQL("insert into singeds(musicid,name,path,artist,mvsize,state,pinyin,up_type,state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,singer_image,issd,ishd,isfhd,lasttime,price,isonlineAccompny,playtype,onlinefee,downloadfee,isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,duration) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                                        , new String[]{songModel.id + "", songModel.name, "", songModel.getCategory() != null ? songModel.getCategory().name : "", songModel.downloadModel.getMv() != null ? (songModel.downloadModel.getMv().size + "") : "0", songModel.downloadModel.downloadState + "", filterKey, upType, "" + pm.startRecord, songModel.resourcesid + "", songModel.getCategory().id + "", songModel.ismv + "", ismusic + "", songModel.downloadModel.downloadType + "", songModel.getFromId() + "", singerImage, songModel.issd + "", songModel.ishd + "", songModel.isfhd + "", lastTime, songModel.price + "", 1 + "", playType + "", songModel.onlineFee + "", songModel.downloadFee + "", songModel.isAudioAccompanyCopyright + "", songModel.isAudioOriginalCopyright + "", songModel.getCategory() != null ? songModel.getCategory().name : "", pm.duration / 1000 + ""});
                            } catch (SQLException enn) {
                                enn.printStackTrace();
                            } finally {
                                // finally marks the transaction successful and ends it whether or
                                // not the insert threw, so an SQLException is only printed and the
                                // thread finishes normally.
                                database.setTransactionSuccessful();
                                database.endTransaction();
                            }
                        }
                    }
                }
            }
        };
        run.start();
    }

    /**
     * Refreshes download state, download type and lasttime, and sets isonlineAccompny to 1, on the
     * row with the model's id. The new lasttime is what lifts a replayed item to the top of
     * querySongs. Any exception is printed and the transaction still ends.
     */
    public void updateSinged(MvLibSongModel songModel, String lastTime) {
        if (database == null) {
            return;
        }
        try {
            database.beginTransaction();
            database.execSQL("update singeds set state=? , down_type=? , isonlineAccompny=? , lasttime=? where musicid=?"
                    , new String[]{songModel.downloadModel.downloadState + "", songModel.downloadModel.downloadType + "", 1 + "", lastTime, songModel.id + ""});

        } catch (Exception enn) {
            enn.printStackTrace();
        } finally {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    public void addVideo(VideoModel video, int playType) {
        addSingedMusic(toSongModel(video), playType);
    }

    /**
     * A null or empty list does nothing; each song is deleted in its own transaction.
     */
    public void deleteSongs(ArrayList<MvLibSongModel> lm) {
        if (lm != null && lm.size() > 0) {
            for (int i = 0; i < lm.size(); i++) {
                deleteSong(lm.get(i));
            }
        }
    }

    /**
     * A limit above 0 caps the rows, e.g. 20 returns the 20 most recent; 0 or less returns all
     * rows of the play type. Both numbers are ints concatenated into the SQL text.
     */
    public ArrayList<MvLibSongModel> querySongs(int limit, int playType) {
        ArrayList<MvLibSongModel> lists = new ArrayList<>();
        if (database == null) {
            return lists;
        }
        String selectSql = "";
        if (limit > 0) {
            selectSql = "select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath," +
                    "mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId" +
                    ",singer_image,issd,ishd,isfhd,price,isonlineAccompny,onlinefee,downloadfee," +
                    "isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,duration" +
                    " from singeds where playtype = " + playType +"  order by lasttime desc limit  " + limit;
        } else {
            selectSql = "select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath," +
                    "mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId" +
                    ",singer_image,issd,ishd,isfhd,price,isonlineAccompny,onlinefee,downloadfee," +
                    "isAudioAccompanyCopyright,isAudioOriginalCopyright,singer,duration" +
                    " from singeds where playtype = " + playType +"  order by lasttime desc ";
        }
        Cursor c = null;
        // Any exception stops reading, and the method returns the rows collected so far, possibly
        // none.
        try {
            c = database.rawQuery(selectSql, null);
            if (c.getCount() >= 1) {
                while (c.moveToNext()) {
                    MvLibSongModel lm = new MvLibSongModel();

                    lm.price = c.getInt(c.getColumnIndex("price"));
                    lm.setFromId(c.getInt(c.getColumnIndex("primeId")));
                    lm.id = (c.getInt(c.getColumnIndex("musicid")));
                    lm.name = (c.getString(c.getColumnIndex("name")));
                    lm.downloadModel.mvPath = (c.getString(c.getColumnIndex("path")));
                    lm.downloadModel.trcPath = (c.getString(c.getColumnIndex("lrcpath")));
                    lm.downloadModel.scorePath = (c.getString(c.getColumnIndex("score_url")));
                    // The category name is set from artist here and then overwritten by the singer
                    // column further down, so singer wins.
                    lm.getCategory().name = (c.getString(c.getColumnIndex("artist")));
                    lm.downloadModel.downloadState = c.getInt((c
                            .getColumnIndex("state")));
                    lm.downloadModel.downloadType = c.getInt((c
                            .getColumnIndex("down_type")));
                    lm.downloadModel.originPath = c.getString(c
                            .getColumnIndex("originpath"));
                    lm.downloadModel.accompanyPath = c.getString((c
                            .getColumnIndex("musicpath")));
                    lm.downloadModel.getMv().size = c.getInt((c
                            .getColumnIndex("mvsize")));
                    lm.startRecord = c.getFloat(c
                            .getColumnIndex("state_time"));
                    lm.up_type = c.getInt(c.getColumnIndex("up_type"));
                    // The filter key is read from pinyin only for up_type 0; other rows leave it
                    // unset.
                    if (lm.up_type == 0) {
                        lm.filterKey = c.getString(c
                                .getColumnIndex("pinyin"));
                    }
                    lm.resourcesid = c.getInt((c.getColumnIndex("resourcesid")));
                    lm.getCategory().id = c.getInt(c.getColumnIndex("artist_id"));
                    lm.ismv = c.getInt(c.getColumnIndex("ismv"));
                    lm.ismusic = c.getInt(c.getColumnIndex("ismusic"));
                    lm.issd = c.getInt(c.getColumnIndex("issd"));
                    lm.ishd = c.getInt(c.getColumnIndex("ishd"));
                    lm.isfhd = c.getInt(c.getColumnIndex("isfhd"));
                    lm.getCategory().image = c.getString(c
                            .getColumnIndex("singer_image"));
                    // These two columns are read only if the query result has them, since
                    // getColumnIndex gives -1 for a missing column. The columns read after them
                    // are assumed present.
                    if (c.getColumnIndex("isonlineAccompny") != -1) {
                        lm.isOnlineAccompany = c.getInt(c
                                .getColumnIndex("isonlineAccompny"));
                    }
                    if (c.getColumnIndex("onlinefee") != -1) {
                        lm.onlineFee = c.getInt(c.getColumnIndex("onlinefee"));
                    }

                        lm.downloadFee = c.getInt(c
                                .getColumnIndex("downloadfee"));
                        lm.isAudioAccompanyCopyright = c.getInt(c
                                .getColumnIndex("isAudioAccompanyCopyright"));
                        lm.isAudioOriginalCopyright = c.getInt(c
                                .getColumnIndex("isAudioOriginalCopyright"));
                        lm.getCategory().name = c
                                .getString(c.getColumnIndex("singer"));

                        // Read back as stored; rows written by addSingedMusic hold the duration
                        // already divided by 1000.
                        lm.duration = c.getInt(c.getColumnIndex("duration"));
                        Logger.error("asmith","lm.duration==="+lm.duration);
                    lists.add(lm);
                }
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception es) {

        }
        return lists;
    }


    /**
     * playType 1 clears codes 0, 1 and 2, and any other value clears codes 3 to 7, e.g. 2 removes
     * 3 to 7, not 2. All the deletes share one transaction.
     */
    public void deleteByPlayType(int playType) {
        if (database == null) {
            return;
        }
        database.beginTransaction();
        if(playType == 1){
            database.execSQL("delete from singeds where playtype = ? ", new String[]{0+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{1+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{2+""});

        }else{
            database.execSQL("delete from singeds where playtype = ? ", new String[]{3+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{4+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{5+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{6+""});
            database.execSQL("delete from singeds where playtype = ? ", new String[]{7+""});

        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * True when at least one row has the model's id; the cursor is closed on both paths.
     */
    public boolean isSinged(MvLibSongModel songModel) {
        boolean isSinged = false;
        if (database != null) {
            Cursor c = database.rawQuery("select name from singeds where musicid=?", new String[]{songModel.getId() + ""});
            if (c.getCount() >= 1) {
                isSinged = true;
                c.close();
            } else {
                c.close();
            }
        }
        return isSinged;
    }
}
