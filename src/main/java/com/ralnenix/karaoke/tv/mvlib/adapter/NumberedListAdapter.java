/*
 * Base for list adapters that label rows with a one-based position, zero-padded below ten.
 */
package com.ralnenix.karaoke.tv.mvlib.adapter;

import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

public abstract class NumberedListAdapter extends BaseAdapter {
    @NonNull
    protected String formatPosition(int position) {
        // Shifts to one-based numbering: position 0 gives "01.", position 9 gives "10." and
        // position 11 gives "12.".
        int pos= position + 1;
        if (pos < 10) {
            return "0" + pos + ".";
        } else {
            return pos + ".";
        }
    }
}
