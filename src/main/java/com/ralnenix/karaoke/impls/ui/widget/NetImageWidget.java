package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * Image widget that loads its picture from a URL (setImage) into a NetworkImageView.
 */
public class NetImageWidget extends ImageWidget {

    public NetImageWidget(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new NetworkImageView(getContext2());
    }
}
