package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

/**
 * 获取教学直接列表  list
 */
public interface MusicTeachItemsResult extends ItemInfo {

}
