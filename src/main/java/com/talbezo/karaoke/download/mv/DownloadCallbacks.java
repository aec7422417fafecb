/*
 * Callback contract for one file download: start, failure with code and message, finished byte
 * count and progress.
 */
package com.talbezo.karaoke.download.mv;

public   class DownloadCallbacks {

    public interface DownloadCallback {
        void onStart();

        void onFailure(int errorCode, String message);

        void onData(long datalength);

        void onProgress(long length, long total);
    }
}
