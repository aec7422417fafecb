/*
 * A text span that replaces the paint's typeface with one loaded from the app's assets, for both
 * drawing and measuring text. Loaded typefaces are kept in a static LRU cache of five entries
 * keyed by asset name, shared by every span.
 */
package com.talbezo.karaoke.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
	/** An <code>LruCache</code> for previously loaded typefaces. */
	private static LruCache<String, Typeface> typefaceCache =
			new LruCache<String, Typeface>(5);

	private Typeface typeface;

	public CustomTypefaceSpan(Context context, String typefaceName) {
		// A cache hit skips the asset load. On a miss the font is created from the application
		// context's assets and stored, evicting the least recently used name once five are held.
		typeface = typefaceCache.get(typefaceName);

		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getApplicationContext()
					.getAssets(), String.format("%s", typefaceName));

			// Cache the loaded Typeface
			typefaceCache.put(typefaceName, typeface);
		}
	}

	@Override
	public void updateDrawState(TextPaint p) {
		p.setTypeface(typeface);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(typeface);
	}
}
