/*
 * Supplies a single ViewNode through getItem.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

import com.ralnenix.karaoke.interfaces.view.ViewNode;

public interface ItemSource {
    public ViewNode getItem();
}
