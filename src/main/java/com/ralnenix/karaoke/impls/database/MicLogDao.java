/*
 * Finds, inserts and deletes mic_log rows keyed by the mic text, using the static database
 * inherited from KaraokeDatabase. Each method does nothing, or returns null, while that database
 * is null.
 */
package com.ralnenix.karaoke.impls.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.talbezo.karaoke.model.system.MicLogInfoModel;

public class MicLogDao extends KaraokeDatabase{
    Context context;

    public MicLogDao(Context context){
        this.context = context;
    }

    /**
     * Returns null when no row matches. When several rows share the mic, each pass overwrites
     * model, so the last row in cursor order wins.
     */
    public MicLogInfoModel findMicLog(String mic){
        MicLogInfoModel model = null;
        if(database != null){
            Cursor c = database.rawQuery("select * from mic_log where mic= ? ",
                    new String[] { mic });
            int counts = c.getCount(); //总共有多少条记录

            if(counts >= 1){
                while(c.moveToNext()){
                    model = new MicLogInfoModel();
                    model.mic = c.getString(c.getColumnIndex("mic"));
                    model.tipText = c.getString(c.getColumnIndex("tip_text"));
                    model.micStatus = c.getInt(c.getColumnIndex("mic_status"));
                    model.updateTime = c.getString(c.getColumnIndex("update_time"));
                }
            }
            c.close();
        }
        return model;
    }

    public void insertMicLog(MicLogInfoModel model){
        if(database != null){
            // Makes sure the table exists even if the upgrade steps never created it.
            database.execSQL("CREATE TABLE IF NOT EXISTS mic_log (id INTEGER PRIMARY KEY autoincrement, mic text,mic_status INTEGER ,tip_text TEXT ,update_time TEXT);");

            try {
                database.beginTransaction();
                // update_time is always the current time in milliseconds as text; model.updateTime
                // is not used.
                database.execSQL("insert into mic_log(mic,mic_status,tip_text,update_time) values(?,?,?,?)",
                        new String[]{model.mic,String.valueOf(model.micStatus),model.tipText,String.valueOf(System.currentTimeMillis())});

            }catch (SQLException e){
                e.printStackTrace();
            }finally {
                // Being in finally, this marks the transaction successful even after a failed
                // insert, and endTransaction then commits whatever ran.
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    /**
     * Removes every row with that mic. If execSQL throws, success is never marked, so
     * endTransaction rolls back and the exception propagates.
     */
    public void deleteMicLog(MicLogInfoModel model){
        if(database != null){
            database.beginTransaction();
            try {
                database.execSQL("delete from mic_log where mic= ? ",
                        new String[] { model.mic });

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }
}
