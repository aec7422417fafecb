/*
 * Single callback that receives a finished recording as an IRecordFinishModel; HasRecordFinish
 * returns objects of this type.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;

public interface RecordFinishListener {
	void onRecordFinished(IRecordFinishModel model);
}
