/*
 * Wraps a ProgressButtonDance inside a PlainView and forwards data, text, colours, background and
 * size to it. The inner button is created lazily by getView2(), and every other method
 * dereferences it, so getView2() must have run before any of them is called.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;

public class DanceButtonView extends PlainView {
	ProgressButtonDance progressButton;

	public DanceButtonView(Context context) {
		super(context);
	}

	public void setProgressColor(int color)
	{
		progressButton.setProgressColor(color);
	}


	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		progressButton.setSize(width, height);
	}

	public void setData(MvLibSongModel model){
		progressButton.setData(model);
	}

	public void setText(String text){
		progressButton.setText(text);
	}

	public ProgressButtonDance getProgressButton()
	{
		return progressButton;
	}


	public void setTextColor(int color)
	{
		progressButton.setTextColor(color);
	}

	@Override
	public void setPosition(int x, int y){
		super.setPosition(x, y);
		progressButton.setSize(x, y);
	}

	public void setPlayText(String playText){
		progressButton.setPlayText(playText);
	}
	
	@Override
	public View getView2() {
		// Creates the inner button only on the first call, so later calls return the same instance
		// that the setters update.
		if(progressButton == null)
			progressButton = new ProgressButtonDance(getContext2());
		return progressButton;
	}

	@Override
	public void setBackgroundResource2(int drawable) {
		super.setBackgroundResource2(drawable);
		progressButton.setBackgroundResource(drawable);
	}
}
