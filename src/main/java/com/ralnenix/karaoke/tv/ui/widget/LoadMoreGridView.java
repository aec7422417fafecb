/*
 * A grid that handles its own key presses and focus changes before passing them on. Each
 * constructor registers the grid as its own key listener through super.setOnKeyListener, while the
 * overridden setOnKeyListener only stores an outside listener, so onKey runs first and then
 * delegates. A down press that would move past the first page can ask loadListener for more items.
 * Losing focus saves the selected position and shows the no-focus selector, and gaining focus
 * posts a task that restores that position, or a provider's default, with the focus selector.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.ralnenix.kalaok.lib.R;

public class LoadMoreGridView extends GridView implements View.OnKeyListener {
    Drawable focusSelector;
    Drawable noFocusSelector;
    Drawable focusItemBg = null;
    Drawable noFocusItemBg = null;
    LoadMoreListener loadListener;

    int pageItemCount = 12;
    private int selectedIndex;
    View.OnKeyListener keyListener;
    /**
     * The task is posted rather than run directly, so the selection is restored after the current
     * focus change has finished.
     */
    Runnable restoreSelectionTask = new Runnable() {
        @Override
        public void run() {

            // A provider, when set, overrides the position saved when focus was lost.
            if (defaultIndexProvider != null) {
                selectedIndex = defaultIndexProvider.getDefaultIndex();
            }

            setSelection(selectedIndex);
            if (focusItemBg != null)
                setSelector(focusItemBg);
        }
    };
    DefaultIndexProvider defaultIndexProvider;


    public LoadMoreGridView(Context context) {
        super(context);
        super.setOnKeyListener(this);

    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Absent attributes give null drawables, which leaves the selector unchanged on focus gain
        // and transparent on focus loss.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.loadmoregrid
        );
        focusItemBg = typedArray.getDrawable(R.styleable.loadmoregrid_focued_item_bg);
        noFocusItemBg = typedArray.getDrawable(R.styleable.loadmoregrid_nofocued_item_bg);
        typedArray.recycle();
        super.setOnKeyListener(this);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.loadmoregrid
        );
        focusItemBg = typedArray.getDrawable(R.styleable.loadmoregrid_focued_item_bg);
        noFocusItemBg = typedArray.getDrawable(R.styleable.loadmoregrid_nofocued_item_bg);
        typedArray.recycle();
        super.setOnKeyListener(this);
    }


    private void postRestoreSelection() {
        post(restoreSelectionTask);
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            postRestoreSelection();
        } else {
            // Saved here so restoreSelectionTask can return to the same cell when focus comes
            // back.
            selectedIndex = getSelectedItemPosition();

            if (noFocusItemBg != null) setSelector(noFocusItemBg);
            else
                setSelector(R.color.trans);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled = false;


        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            int selection = getSelectedItemPosition();

            int totalItemCount = getAdapter().getCount();
            int numColumns = getNumColumns();
            // Only presses whose next row would reach pageItemCount are examined; for example, 4
            // columns, 12 per page and selection 9 give 9 + 4 = 13 >= 12.
            if (selection + numColumns >= pageItemCount) {
                // A cell in the last column with a following item, or in column 1 with an item
                // numColumns - 1 ahead, leaves the key to the outside listener and returns its
                // result, or false without a listener. For example, with 4 columns, 20 items and
                // selection 11 (11 % 4 == 3), no load is requested.
                if ((selection + 1 < totalItemCount && selection % numColumns == numColumns - 1) || (selection + numColumns - 1 < totalItemCount && selection % numColumns == 1)) {
                    if (keyListener != null) {
                        handled = keyListener.onKey(v, keyCode, event);
                    }
                    return handled;
                } else {
                    // More items are requested only when the item count fills whole rows and at
                    // most 4 items remain from the selection; for example, 12 items, 4 columns and
                    // selection 9 give 12 % 4 == 0 and 12 - 9 = 3.
                    if (totalItemCount % numColumns == 0 && totalItemCount - selection <= 4) {
                        if (loadListener != null) loadListener.onLoadMore();
                    }
                    if (keyListener != null) {
                        return keyListener.onKey(v, keyCode, event);
                    }
                    // With no outside listener the press is consumed, so the grid does not move
                    // its selection.
                    return true;
                }
            }
        }


        // Keys not handled above go only to the outside listener; returning false without one lets
        // the grid's default handling run.
        if (keyListener != null) {

            handled = keyListener.onKey(v, keyCode, event);

        }

        return handled;
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {

        return super.requestFocus(direction, previouslyFocusedRect);
    }



    public void setDefaultIndex(DefaultIndexProvider provider) {
        this.defaultIndexProvider = provider;


    }

    public void setFocusItemBgColor(int color) {
        focusItemBg = new ColorDrawable(color);
    }

    public void setFocusItemBgResource(Drawable resId) {
        focusItemBg = resId;
    }

    public void setFocusSelectorBg(Drawable drawable) {
        focusSelector = drawable;
    }

    public void setFocusSelectorColor(int color) {

        focusSelector = new ColorDrawable(color);
    }

    public void setLoadListener(LoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setNoFocusSelectorBg(Drawable drawable) {
        noFocusSelector = drawable;
    }

    public void setNoFocusSelectorColor(int color) {

        noFocusSelector = new ColorDrawable(color);
    }

    public void setNofocusItemBgColor(int color) {

        noFocusItemBg = new ColorDrawable(color);
    }

    public void setNofocusItemBgResource(Drawable drawable) {
        this.noFocusItemBg = drawable;
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {

        keyListener = onKeyListener;
    }

    /**
     * Sets the page-size threshold used in onKey, which defaults to 12.
     */
    public void setPageItemCount(int count) {
        this.pageItemCount = count;
    }
    public interface DefaultIndexProvider {
        int getDefaultIndex();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * The load-more callback under its short name.
     */
    public interface LoadListener extends LoadMoreListener {
    }
}
