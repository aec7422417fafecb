/*
 * Plain content-menu entry holding a name, id, child count, image link, an int system-created flag
 * and a menu type id, with no logic.
 */
package com.talbezo.karaoke.model.songsheetnenw;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 歌单列表项
 * 
 * @ClassName ContentMenusModel
 */
public class ContentMenusModel extends BaseModel {

	public String name;

	public int id;

	public int childCount;
	public String image;

	public int isSystemCreated;
	public int contentMenuTypeId;
}
