/*
 * ViewNode that holds child views, which can be counted, fetched by index, added, and removed
 * either by view or by index. It also reports its descendant focusability.
 */
package com.ralnenix.karaoke.interfaces.view;

import android.view.View;

public interface ContainerNode extends ViewNode {

    int getChildCount2();

    int getDescendantFocusability();

    void addView2(View view);

    View getChildAt2(int index);

    void removeView2(View view);

    void removeChildAt(int index);
}
