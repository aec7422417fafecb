/*
 * Reply to loadSquareDanceRecords and its two aliases, holding the play record type models
 * returned by getPlayRecordTypes.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayRecordTypeModel;

import java.util.ArrayList;

//跳舞记录类型
public interface SquareDanceRecordTypes extends ItemInfo {

	public ArrayList<ISquareDancePlayRecordTypeModel> getPlayRecordTypes();

}
