package com.ralnenix.karaoke.tv.play;

import com.ralnenix.logging.Logger;

/**
 * One process-wide instance, created on the first getInstance call without locking.
 */
public class PlayRecordManager {

        private static PlayRecordManager instance;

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
         * Both startRecord and stopRecord do nothing while recordService is null.
         */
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
