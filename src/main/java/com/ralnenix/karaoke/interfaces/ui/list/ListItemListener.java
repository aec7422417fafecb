/*
 * Callback that receives an int index through onItemSelected.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

public interface ListItemListener {
    public void onItemSelected(int index);
}
