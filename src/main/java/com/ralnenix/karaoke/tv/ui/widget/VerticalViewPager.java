package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical pager under the TV widget package; see com.ralnenix.widget.VerticalViewPager.
 */
public class VerticalViewPager extends com.ralnenix.widget.VerticalViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
