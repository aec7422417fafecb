/*
 * Generic indexed model offering its size, the index of a T, and an Adapter for each index.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;

public interface ListModel<T> {
    public int size();

    public int indexOf(T path);

    public Adapter<T> getItemAt(int index);
}
