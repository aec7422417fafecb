package com.talbezo.karaoke.net;

public interface ProgressListener {

    void onStart();

    void onError(int requestId, String error);

    void onProgress(long progress, long total, boolean done);
}
