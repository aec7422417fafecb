/*
 * Plain song-list entry holding a name, an id and a count, with no behaviour of its own.
 */
package com.talbezo.karaoke.model.songsheet;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 歌单列表项
 * 
 * @ClassName SongSheetModel
 */
public class SongSheetModel extends BaseModel {

	public String name;

	public int id;

	public int count;

}
