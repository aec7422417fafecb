package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageWidget base for widgets whose view is an ImageView subclass (createView is overridden):
 * adds the scale type, the view size, a local image and a default image.
 */
public class BaseImageWidget extends ImageWidget {
	private int defaultImageRes;
	private Drawable defaultShown;

	public BaseImageWidget(Context context) {
		super(context);
	}

	/**
	 * Stores the size like setSize2; negative values keep MATCH_PARENT / WRAP_CONTENT.
	 */
	public void setViewSize(int width, int height) {
		setSize2(width, height);
	}

	/**
	 * Shows a bundled drawable.
	 */
	public void setLocalImage(int resId) {
		((ImageView) getView2()).setImageResource(resId);
	}

	/**
	 * The image shown while nothing else is; applied now when the view has no image yet or still
	 * shows the previous default (a focused avatar's default swaps in place).
	 */
	public void setDefaultImage(int resId) {
		defaultImageRes = resId;
		ImageView imageView = (ImageView) getView2();
		if ((imageView.getDrawable() == null || imageView.getDrawable() == defaultShown) && resId != 0) {
			imageView.setImageResource(resId);
			defaultShown = imageView.getDrawable();
		}
	}

	public int getDefaultImage() {
		return defaultImageRes;
	}
}
