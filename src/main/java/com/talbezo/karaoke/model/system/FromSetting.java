/*
 * Holds an image, a url and tips text for the settings entry.
 */
package com.talbezo.karaoke.model.system;

/**
 * 设置入口
 * 
 * @ClassName FromSetting
 */
public class FromSetting {

	public String image;

	public String url;

	public String tips;

}
