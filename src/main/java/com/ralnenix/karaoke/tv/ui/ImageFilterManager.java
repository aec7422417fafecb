/*
 * Process-wide ImageFilter singleton that forwards each accept check to an optional inner filter
 * and allows every load when none is set.
 */
package com.ralnenix.karaoke.tv.ui;

import android.widget.ImageView;

public class ImageFilterManager implements ImageFilter
{
	static ImageFilterManager instance;

	ImageFilter filter;

	private ImageFilterManager()
	{
	}

	/**
	 * Double-checked locking: the unsynchronized null test skips the lock once the instance
	 * exists, and the second test inside the lock stops two racing threads from each creating one.
	 */
	public static ImageFilterManager getInstance()
	{
		if (instance == null)
		{
			synchronized (ImageFilterManager.class)
			{
				if (instance == null)
				{
					instance = new ImageFilterManager();
				}
			}
		}
		return instance;
	}

	@Override
	public boolean accept(ImageView imageView)
	{
		// A null filter means no restriction, so every ImageView is accepted.
		return filter == null ? true : filter.accept(imageView);
	}
}
