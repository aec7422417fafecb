/*
 * Container node that can show a drawable and take a checked state.
 */
package com.ralnenix.karaoke.interfaces.view;

import android.graphics.drawable.Drawable;

public interface DrawableView extends ContainerNode{
    void setDrawable(Drawable drawable);

    void setChecked(boolean status);
}
