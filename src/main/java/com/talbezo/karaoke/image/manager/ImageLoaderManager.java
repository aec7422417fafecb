/*
 * Singleton access point that hands out the ImageLoaderImpl singleton as an ImageLoader; it keeps
 * no state of its own.
 */
package com.talbezo.karaoke.image.manager;

import com.talbezo.karaoke.image.ImageLoader;
import com.talbezo.karaoke.image.impl.ImageLoaderImpl;

public class ImageLoaderManager {
	private static ImageLoaderManager instance;

	private ImageLoaderManager() {

	}

	public static ImageLoaderManager getInstance() {
		if (null == instance) {
			synchronized (ImageLoaderManager.class) {
				if (null == instance) {
					instance = new ImageLoaderManager();
				}
			}
		}
		return instance;
	}

	public ImageLoader getLoader() {
		return ImageLoaderImpl.getInstance();
	}
}
