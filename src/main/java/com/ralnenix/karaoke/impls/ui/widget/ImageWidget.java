/*
 * Widget backed by a KaraokeImageView that createView builds; setImage casts the widget's view
 * back to that type and asks it to load the given URL at the given size.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.BaseImageWidget;
import com.ralnenix.karaoke.interfaces.ui.widget.Widget;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

public class ImageWidget extends BaseImageWidget implements Widget {
    public ImageWidget(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new KaraokeImageView(getContext2());
    }

    public void setImage(String url, int imageSize) {
        ((KaraokeImageView) getView2()).loadImage(url, imageSize);
    }
}
