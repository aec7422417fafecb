/*
 * Holds the so-library and sound download entries as two SoModel lists, along with a version
 * number and a raw interfaces map.
 */
package com.talbezo.karaoke.model.solibrary;

import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * so 和 音频 配置文件
 * 
 * @ClassName ConfigContentModel
 */
public class ConfigContentModel extends BaseModel {
	/**
	 * Both lists start empty, so they are non-null unless reassigned; interfaces stays null until
	 * it is set.
	 */
	public ArrayList<SoModel> so = new ArrayList<SoModel>();
	public ArrayList<SoModel> sound = new ArrayList<SoModel>();
	public int version;
	@SuppressWarnings("rawtypes")
    public HashMap interfaces;
}
