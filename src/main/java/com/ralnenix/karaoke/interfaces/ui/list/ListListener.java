/*
 * Callback that receives an int index through onItemClick.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

public interface ListListener {
    public void onItemClick(int index);
}
