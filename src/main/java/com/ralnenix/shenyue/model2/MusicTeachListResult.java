package com.ralnenix.shenyue.model2;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

/**
 * 获取教学分组列表  category
 */
public interface MusicTeachListResult extends ItemInfo {

}
