/*
 * Generic LayoutView that takes an ArrayList of T and a count. Its selection can be set by index
 * or by item and is read back through getSelected.
 */
package com.ralnenix.karaoke.interfaces.ui.list.adapter;

import com.ralnenix.karaoke.interfaces.view.LayoutView;

import java.util.ArrayList;

public interface Adapter<T> extends LayoutView {
    void setSelectedIndex(int index);

    void setData(ArrayList<T> data);

    T getSelected();

    void setSelected2(T item);

    int getCount3();
}
