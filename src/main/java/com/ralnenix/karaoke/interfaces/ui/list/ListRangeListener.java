/*
 * Callback given a start and an end int index through onItemRangeChanged.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

public interface ListRangeListener {
    public void onItemRangeChanged(final int startIndex, final int endIndex);
}
