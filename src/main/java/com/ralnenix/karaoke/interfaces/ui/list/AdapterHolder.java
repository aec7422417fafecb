/*
 * Supplies an Adapter of any element type through getAdapter.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;

public interface AdapterHolder {
    public Adapter<?> getAdapter();
}
