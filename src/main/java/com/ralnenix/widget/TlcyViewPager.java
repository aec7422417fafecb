/*
 * ViewPager whose key-driven paging can be switched off and whose focus search is redirected:
 * upward moves go to a view from NextFocusViewProvider, and rightward moves find nothing.
 */
package com.ralnenix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class TlcyViewPager extends ViewPager
{
    NextFocusViewProvider nextFocusViewProvider;
    boolean canScroll=true;

    public TlcyViewPager(Context context)
    {
        super(context);
    }

    public TlcyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll)
    {
        this.canScroll = canScroll;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event)
    {
        // When scrolling is disabled, every key event is reported as unhandled here, so keys cause
        // no page change.
        return canScroll?super.executeKeyEvent(event):false;
    }

    public void setNextFocusViewListener(NextFocusViewProvider nextFocusViewListener)
    {
        this.nextFocusViewProvider = nextFocusViewListener;
    }

    @Override
    public View focusSearch(View focused, int direction)
    {


        // getNextFocusView is called twice, so the view returned is the one from the second call.
        if (direction == FOCUS_UP && nextFocusViewProvider != null && nextFocusViewProvider.getNextFocusView() != null)
        {
            return nextFocusViewProvider.getNextFocusView();
        }else if(direction == FOCUS_RIGHT){
            return null;
        }

        return super.focusSearch(focused, direction);
    }
}
