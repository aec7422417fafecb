package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;

/**
 * Small non-focusable image widget for an icon next to a label; the icon drawable is set with
 * setBackgroundResource2 like any widget background.
 */
public class IconWidget extends ImageWidget {

	public IconWidget(Context context) {
		super(context);
		disableFocus();
	}
}
