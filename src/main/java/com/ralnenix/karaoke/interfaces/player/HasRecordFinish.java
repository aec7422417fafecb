/*
 * Exposes a RecordFinishListener, so listener interfaces that extend this can hand out the
 * receiver of finished recordings.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface HasRecordFinish {
    public RecordFinishListener getRecordFinishListener();
}
