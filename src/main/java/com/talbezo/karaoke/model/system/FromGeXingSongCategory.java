/*
 * Holds a url and tips text for the singer category entry.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 歌星
 * 
 * @ClassName FromGeXingSongCategory
 */
public class FromGeXingSongCategory extends BaseModel {

	public String url;

	public String tips;
}
