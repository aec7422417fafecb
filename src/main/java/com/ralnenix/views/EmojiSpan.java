/*
 * Draws one named emoji as a square drawable, size by size, loaded from the asset emojiName +
 * ".png". The static cache, keyed by name joined with size, is shared by all spans. A failed load
 * gets a transparent ColorDrawable that is not cached, so the load is retried on the next call.
 */
package com.ralnenix.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.util.HashMap;

class EmojiSpan extends DynamicDrawableSpan {
	private final String emojiName;
	private static HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	private Drawable drawable;
	private final int size;
	private final Context context;
	
	public EmojiSpan(Context context, String emojiName, int size) {
		this.context = context;
		this.emojiName = emojiName;
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		drawable = drawableCache.get(emojiName + size);
		if (drawable == null) {
			try {
				drawable = AssetImages.loadDrawable(context, emojiName+".png");
				drawable.setBounds(0, 0, size, size);
				drawableCache.put(emojiName + size, drawable);
			} catch (Exception e) {
				drawable = new ColorDrawable(0);
				drawable.setBounds(0, 0, size, size);
			}
		}
		return drawable;
	}

}
