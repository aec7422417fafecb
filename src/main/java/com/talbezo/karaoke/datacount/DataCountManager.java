/*
 * Lazily created singleton that forwards analytics events to a pluggable DataCountSink and takes
 * event timestamps from it. With no sink set, report drops the model and currentTime returns 0.
 */
package com.talbezo.karaoke.datacount;

import com.ralnenix.kalaok.lib.R;

public class DataCountManager implements DataCountSink {
    static DataCountManager instance;
    /**
     * Page the user came from; it is copied into each DataCountModel built with the four-argument
     * constructor.
     */
    public static String fromPage = "";
    public static int tagId = R.id.data_count_tag_id;
    public static int tag1Id = R.id.data_count_tag1_id;
    DataCountSink sink;

    private DataCountManager() {
    }

    public static DataCountManager getInstance() {
        // The lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (DataCountManager.class) {
                if (instance == null) {
                    instance = new DataCountManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void report(DataCountModel model) {
        if (sink != null) {
            sink.report(model);
        }
    }

    @Override
    public long currentTime() {
        if (sink != null) {
            return sink.currentTime();
        }
        return 0;
    }
}
