/*
 * Keeps one process-wide handle to PlayRecordService and forwards record start and stop requests
 * to it. bind must run first. Until the service connects, and again after it disconnects,
 * startRecord and stopRecord do nothing.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnenix.logging.Logger;

public class PlayRecordManager {

        private static PlayRecordManager instance;

        /**
         * Created lazily on the first call, and every later call returns the same instance.
         */
        public static PlayRecordManager getInstance(){
            if(instance==null)
                instance=new PlayRecordManager();
            return instance;
        }

        private PlayRecordService recordService;
        private boolean recordingStarted = false;

        private PlayRecordManager() {
        }

        /**
         * Binds PlayRecordService for the process; recordService is set once it is connected, as
         * MySongListManager does with MySongLocalServices.
         */
        public void bind(Context context) {
            // Binding goes through the application context, so the connection is not tied to the
            // lifetime of the context passed in. BIND_AUTO_CREATE starts the service if it is not
            // already running.
            context.getApplicationContext().bindService(new Intent(context, PlayRecordService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // A binder of any other type leaves recordService unset.
                    if (binder instanceof PlayRecordService.LocalBinder) {
                        recordService = ((PlayRecordService.LocalBinder) binder).getService();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    recordService = null;
                }
            }, Context.BIND_AUTO_CREATE);
        }

        public void startRecord(boolean isMusic){
            if (recordService != null ) {
                Logger.log("playrecord","getPlayRecord(isMusic)"+isMusic);
                recordService.syncAllRecords(isMusic);
            }
        }

        public void stopRecord(){
            if (recordService != null) {
                recordService.uploadLocalRecords();
            }
        }


}
