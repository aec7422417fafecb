/*
 * GridView that restores a selected item whenever it gains focus. The selection is applied from a
 * posted runnable, which reads the index from an optional SelectedIndexProvider and otherwise
 * reuses the last index it applied.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ralnenix.logging.Logger;

public class UIGridView extends GridView {

    private final String tag = getClass().getSimpleName();
    private int selectIndex = 0;
    SelectedIndexProvider indexProvider;

    Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            if (indexProvider != null) {
                // Without a provider, selectIndex keeps its last value, which starts at 0.
                selectIndex = indexProvider.getSelectedIndex();
            }
            Logger.info(tag, "focusRunnable selectIndex : " + selectIndex);
            // The index is applied only when it is below the item count: with 10 items, an index
            // of 12 leaves the selection as it was.
            if (getCount() > selectIndex) {
                setSelection(selectIndex);
            }
        }
    };

    public UIGridView(Context context) {
        super(context);
    }

    public UIGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // restore the last selected item after the current layout pass
    private void requestFocusSelection() {
        post(focusRunnable);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            requestFocusSelection();
        }
    }

    public void setSelectedLastFocusListener(SelectedIndexProvider provider) {
        this.indexProvider = provider;
    }

    public interface SelectedIndexProvider {
        int getSelectedIndex();
    }
}
