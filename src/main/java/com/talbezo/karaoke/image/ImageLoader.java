package com.talbezo.karaoke.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * <b>图片加载请求接口</b>
 */
public interface ImageLoader {
	/**
	 * 初始化图片加载的相关实现
	 */
	void init(Context context);

	/**
	 * 为指定的 View 异步加载加载图片并设置默认显示图片
	 * 
	 * @param view
	 *            需要显示图片的View控件
	 * @param url
	 *            图片地址
	 * @param defaultResId
	 *            默认显示的图片
	 * @param errorResId
	 *            加载失败时显示的图片
	 * */
	void display(ImageView view, String url, int defaultResId, int errorResId);

	/**
	 * Unlike display, this takes no error image; width and height give the requested size.
	 */
	void displayResized(ImageView view, String url, int defaultResId,
			int width, int height);

	/** Same as display, under the names some callers use. */
	default void loadImage(ImageView view, String url, int defaultResId, int errorResId) {
		display(view, url, defaultResId, errorResId);
	}

	/** Same as display. */
	default void displayImage(ImageView view, String url, int defaultResId, int errorResId) {
		display(view, url, defaultResId, errorResId);
	}
}
