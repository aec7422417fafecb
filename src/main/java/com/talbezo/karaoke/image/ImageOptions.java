/*
 * Options for ImageLoaderImpl.initWithOptions; useCache defaults to false.
 */
package com.talbezo.karaoke.image;

/**
 * 构造图片加载实例所需要的相关参数，如设置是否使用缓存加载图片等
 * 
 * */
public class ImageOptions {

	public boolean useCache;

}
