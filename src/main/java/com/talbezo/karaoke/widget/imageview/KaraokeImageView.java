/*
 * An image view that loads a URL through the loader held by ImageLoaderManager's singleton,
 * passing either a single size or an explicit width and height, and shows a fallback drawable
 * resource without calling the loader when the URL is empty.
 */
package com.talbezo.karaoke.widget.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talbezo.karaoke.image.manager.ImageLoaderManager;

public class KaraokeImageView extends AppCompatImageView {
    public KaraokeImageView(Context context) {
        super(context);
    }

    public KaraokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KaraokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 地址为空时显示默认图片，否则交给图片加载器加载
     */
    public void loadImage(String url, int defaultImageResourceId) {
        // Delegates to loadImageSized, which owns the empty-URL check.
        loadImageSized(url, defaultImageResourceId, defaultImageResourceId);
    }

    public void loadImageSized(String url, int defaultImageResourceId, int size) {
        // TextUtils.isEmpty treats null and an empty string alike, so both show the default
        // resource immediately and the loader is never called.
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultImageResourceId);
        } else {
            ImageLoaderManager.getInstance().getLoader().display(this, url, defaultImageResourceId, size);
        }
    }

    /**
     * Same fallback rule as loadImageSized, but the loader is asked for a resized display with
     * separate width and height.
     */
    public void loadImageWithOptions(String url, int defaultImageResourceId, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(defaultImageResourceId);
        } else {
            ImageLoaderManager.getInstance().getLoader().displayResized(this, url, defaultImageResourceId, width, height);
        }
    }

}
