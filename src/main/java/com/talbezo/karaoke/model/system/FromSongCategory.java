/*
 * Holds a url and tips text for the song category entry.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 歌曲分类
 * 
 * @ClassName FromSongCategory
 */
public class FromSongCategory extends BaseModel {

	public String url;

	public String tips;
}
