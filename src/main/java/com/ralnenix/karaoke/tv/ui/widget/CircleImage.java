/*
 * RelativeLayout host that wraps one RoundImageItem and forwards sizing, image loading, default
 * image and border settings to it. Only the context-only constructor disables the item's focus and
 * sets a default background; the XML constructors just add the item's view.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.RoundImageItem;

public class CircleImage extends RelativeLayout {


	RoundImageItem imageItem;

	public CircleImage(Context context) {
		super(context);
		imageItem = new RoundImageItem(context);
		// Disabling focus stops the image from taking focus when used as a plain decoration.
		imageItem.disableFocus();

		imageItem.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
		addView(imageItem.getView2());
	}

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageItem = new RoundImageItem(context);
		addView(imageItem.getView2());
	}

	public CircleImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		imageItem = new RoundImageItem(context);
		addView(imageItem.getView2());
	}

	public void setImageSize(int w, int h) {
		imageItem.setPosition(w, h);
	}

	public void loadImage(String url,int defalutResId){
		imageItem.setImage(url,defalutResId);
	}

	public void setBackgroundImageDefault(int res){
		imageItem.setDefaultImage(res);
	}

	public void setBorderWidth(int borderWidth){
		// Passes -1 as the border width and the given value as the height, which RoundImageItem
		// scales by screen width over 1920.
		imageItem.setRoundSize(-1,borderWidth);
	}

	public void setHasBorder(boolean hasBorder){
		imageItem.setHasBorder(hasBorder);
	}

}
