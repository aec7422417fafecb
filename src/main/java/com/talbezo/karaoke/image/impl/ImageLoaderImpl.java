/*
 * Process-wide ImageLoader built on the w class. initWithOptions stores the context and configures
 * w with the shared ThreadPools executor, and display calls then go through w.a(context). init
 * must run first, since display uses the stored context.
 */
package com.talbezo.karaoke.image.impl;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.executor.w;
import com.talbezo.karaoke.image.ImageLoader;
import com.talbezo.karaoke.image.ImageOptions;
import com.talbezo.karaoke.util.ThreadPools;

/**
 * 图片加载实现
 */
public class ImageLoaderImpl implements ImageLoader {
	private static ImageLoaderImpl instance;
	Context context;

	private ImageLoaderImpl() {

	}

	public static ImageLoaderImpl getInstance() {
		if (null == instance) {
			synchronized (ImageLoaderImpl.class) {
				if (null == instance) {
					instance = new ImageLoaderImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void init(Context context) {
		initWithOptions(context, null);
	}

	public void initWithOptions(Context context, ImageOptions options) {
		this.context = context;
		w.a_2 builder = new w.a_2(context);
		builder.a(ThreadPools.defaultExecutor);

		w task = builder.a();
		w.a(task);
		// A null options object passes false.
		w.a(context).a(
				null == options ? false : options.useCache);
	}

	@Override
	public void display(ImageView view, String url, int defaultResId,
			int errorResId) {
		w.a(context).a(url).a(defaultResId)
				.b(errorResId).a(view);
	}

	@Override
	public void displayResized(ImageView view, String url, int defaultResId,
			int width, int height) {
		// defaultResId also serves as the error image, since this method takes no error id.
		w.a(context).a(url).a(defaultResId)
				.b(defaultResId).a(width, height).a(view);
	}
}
