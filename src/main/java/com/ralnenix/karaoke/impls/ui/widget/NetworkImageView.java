/*
 * KaraokeImageView subclass that adds nothing, forwarding the three standard view constructors so
 * it can be created in code or inflated from layout XML.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

public class NetworkImageView extends KaraokeImageView {
    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
