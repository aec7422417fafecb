/*
 * TextView whose focused state is set by hand instead of by real focus. onFocusChanged is left
 * empty, so real focus changes do nothing. isFocused reports only the flag set through
 * setHasFocused, so TextView's own checks that call isFocused see that flag.
 */
package com.ralnenix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView
{
    private boolean hasFocused;

    public MarqueeTextView(Context context)
    {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
    }

    @Override
    public boolean isFocused()
    {
        return hasFocused;
    }

    public void setHasFocused(boolean hasFocused)
    {
        this.hasFocused = hasFocused;
    }
}
