/*
 * Supplies an array of ViewNode through getItems.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

import com.ralnenix.karaoke.interfaces.view.ViewNode;

public interface ItemsSource {
    public ViewNode[] getItems();
}
