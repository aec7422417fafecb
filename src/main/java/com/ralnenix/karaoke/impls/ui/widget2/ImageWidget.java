/*
 * Widget backed by an ImageView, with small setters for the image and scale type, each of which
 * casts getView2 to ImageView.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.interfaces.view.FocusableView;

public class ImageWidget extends BaseWidget implements FocusableView {

	public ImageWidget(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new ImageView(this.getContext2());
	}

	/**
	 * The index is used as a drawable resource id, so setFocusIndex(id) shows the same image as
	 * setImageResource(id).
	 */
	@Override
	public void setFocusIndex(int index) {
		((ImageView) this.getView2()).setImageResource(index);
	}

	public void setImageDrawable2(Drawable imageRes) {
		((ImageView) this.getView2()).setImageDrawable(imageRes);
	}

	public void setScaleType2(ImageView.ScaleType matrix) {
		((ImageView) this.getView2()).setScaleType(matrix);
	}

	/**
	 * Shows a drawable resource.
	 */
	public void setImageDrawable2(int resId) {
		((ImageView) this.getView2()).setImageResource(resId);
	}

	/**
	 * Same effect as the int overload of setImageDrawable2.
	 */
	public void setImageResource(int resId) {
		((ImageView) this.getView2()).setImageResource(resId);
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		setScaleType2(scaleType);
	}
}
