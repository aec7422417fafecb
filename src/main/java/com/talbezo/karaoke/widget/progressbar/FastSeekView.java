/*
 * Inflates the seek_tip_view layout and looks up its image and text child views, which are kept in
 * package-visible fields; no method here changes them.
 */
package com.talbezo.karaoke.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

public class FastSeekView extends LinearLayout {

	ImageView seekImage;
	TextView seekText;

	public FastSeekView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FastSeekView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.seek_tip_view, this);
		seekImage = (ImageView) findViewById(R.id.mt_seek_image);
		seekText = (TextView) findViewById(R.id.mt_seek_text);
	}

}
