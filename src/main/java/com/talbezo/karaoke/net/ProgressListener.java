/*
 * Receives notice of an operation's start, an error with a code and message, and progress against
 * a total with a done flag.
 */
package com.talbezo.karaoke.net;

public interface ProgressListener {

    void onStart();

    void onError(int code, String error);

    void onProgress(long progress, long total, boolean done);
}
