/*
 * Supplies the view that TlcyViewPager focuses on an upward focus search.
 */
package com.ralnenix.widget;

import android.view.View;

public interface NextFocusViewProvider
{
    View getNextFocusView();
}
