package com.talbezo.karaoke.datacount;

/**
 * Receives analytics events and supplies the clock that timestamps them.
 */
public interface DataCountSink {
    void report(DataCountModel model);

    long currentTime();
}
