/*
 * A keypad key that is a plain TextView except that it swaps its background on focus: the theme
 * color while focused and the number key background otherwise.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;
import com.ralnenix.kalaok.lib.R;

public class NumberKeyTextView extends TextView{

	/**
	 * 构造函数3
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public NumberKeyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 构造函数2
	 * @param context
	 * @param attrs
	 */
	public NumberKeyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造函数1
	 * @param context
	 */
	public NumberKeyTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Only the focus state picks the color, so any background set in the layout is replaced at
		// the first focus change.
		if (focused) {
			setBackgroundColor(getResources().getColor(R.color.them_color));
		}else {
			setBackgroundColor(getResources().getColor(R.color.number_key_bg));
		}
	}
}
