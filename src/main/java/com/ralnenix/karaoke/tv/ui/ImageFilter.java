/*
 * Lets callers veto image loading for a specific ImageView before it starts.
 */
package com.ralnenix.karaoke.tv.ui;

import android.widget.ImageView;

public interface ImageFilter {
	/**
	 * 返回是否允许为该 ImageView 加载图片
	 */
	boolean accept(ImageView imageView);
}
