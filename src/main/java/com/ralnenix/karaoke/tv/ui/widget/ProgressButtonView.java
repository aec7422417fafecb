/*
 * Wraps a ProgressButton inside a PlainView, forwarding text, progress, total, colours, corner
 * angle, background and size to it. The inner button is built lazily in getView2(), and each
 * forwarding method dereferences it, so getView2() has to run before any setter.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.PlainView;

/**
 * 进度按钮
 */
public class ProgressButtonView extends PlainView {
	ProgressButton progressButton;

	public ProgressButtonView(Context context) {
		super(context);
	}

	public void setRoundAngle(int angle){
		progressButton.setRoundAngle(angle);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Keeps the inner button the same size as the wrapper's bounds; the x and y are not passed
		// on to it.
		progressButton.setSize(width, height);
	}

	public void setText(String text){
		progressButton.setText(text);
	}

	public void setProgress(int progress){
		progressButton.setProgress(progress);
	}


	@Override
	public void setPosition(int x, int y){
		super.setPosition(x, y);
		progressButton.setSize(x, y);
	}

	public void setTotal(int total){
		progressButton.setTotal(total);
	}
	
	@Override
	public View getView2() {
		// Built once; repeated calls return the same button.
		if(progressButton == null)
			progressButton = new ProgressButton(getContext2());
		return progressButton;
	}

	public void setProgressColor(int color)
	{
		progressButton.setProgressColor(color);
	}

	public void setTextColor(int color)
	{
		progressButton.setTextColor(color);
	}

	@Override
	public void setBackgroundResource2(int drawable) {
		super.setBackgroundResource2(drawable);
		progressButton.setBackgroundResource(drawable);
	}
}
