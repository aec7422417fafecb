/*
 * ViewNode that accepts a focus index value.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface FocusableView extends ViewNode {
    void setFocusIndex(int value);
}
