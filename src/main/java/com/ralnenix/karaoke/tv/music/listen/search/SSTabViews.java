/*
 * Builds a row of focusable text tabs from a list of LsTabModel and reports which tab gains focus.
 * setData replaces the list and rebuilds every child, and the first tab starts outlined.
 * selectedView tracks the outlined tab: the first child after a rebuild, then the last focused
 * tab, or the position given to setSelect while the row has no focus. When focus moves up or down,
 * focusSearch draws the outline back on selectedView, and getLastView exposes that tab.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.listen.LsTabModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SSTabViews extends LinearLayout {
    private View selectedView;

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }

    TabSelectedListener selectedListener;
    ArrayList<LsTabModel> tabs = new ArrayList<>();

    public SSTabViews(Context context) {
        this(context, null);
    }

    public SSTabViews(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSTabViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Called only from setData after removeAllViews, so children are added in list order and a
     * child's index equals its tab's position. Every tab but the first gets a scaled left margin
     * of 100; padding and pixel text size also go through scaleInt.
     */
    private void addTabViews() {

        for (final LsTabModel tab : tabs) {
            TextView tv = new TextView(getContext());
            tv.setFocusable(true);
            tv.setBackgroundResource(R.drawable.circular_button_selector);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // indexOf returns the first match, so if the same model object is listed twice, both
            // copies get the first one's margin and report its position.
            if (tabs.indexOf(tab) == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = ScreenAdapter.scaleInt(100);
            }
            tv.setPadding(ScreenAdapter.scaleInt(35), ScreenAdapter.scaleInt(10), ScreenAdapter.scaleInt(35), ScreenAdapter.scaleInt(10));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleInt(34));
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The previously outlined tab goes back to the plain selector and the newly
                    // focused tab becomes selectedView; losing focus changes nothing.
                    if (hasFocus) {
                        if (selectedView != null) {
                            selectedView.setBackgroundResource(R.drawable.circular_button_selector);
                        }
                        selectedView=v;
                        if (selectedListener != null) {
                            // The position reported is the tab's index in tabs, which is also its
                            // child index.
                            if (tabs.size() > 0) {
                                selectedListener.onTabSelected(tabs.indexOf(tab));
                            }
                        }
                    }
                }
            });
            tv.setText(tab.menuName);
            addView(tv);
        }
        // With an empty list selectedView is cleared, so focusSearch and later focus changes skip
        // the outline.
        if (getChildCount() > 0) {
            selectedView = getChildAt(0);
            selectedView.setBackgroundResource(R.drawable.shape_circular_stroke);

        }else {
            selectedView=null;
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View v = super.focusSearch(focused, direction);
        // Keep the selected tab outlined when focus leaves the row vertically
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            if (selectedView != null && v != null) {
                selectedView.setBackgroundResource(R.drawable.shape_circular_stroke);
            }
        }
        return v;
    }

    /**
     * May be null when the row has no tabs.
     */
    public View getLastView() {
        return selectedView;
    }

    /**
     * The caller's list is copied into tabs, so later changes to that list do not reach the row
     * until setData is called again.
     */
    public void setData(ArrayList<LsTabModel> list) {
        tabs.clear();
        tabs.addAll(list);
        removeAllViews();
        addTabViews();

    }

    /**
     * Does nothing while a tab holds focus, or when position is not below the child count; e.g.
     * with 3 tabs, setSelect(3) is ignored.
     */
    public void setSelect(int position) {
        if (!hasFocus()) {
            if (getChildCount() > position) {
                if (selectedView != null) {
                    selectedView.setBackgroundResource(R.drawable.circular_button_selector);
                }
                selectedView = getChildAt(position);
                selectedView.setBackgroundResource(R.drawable.shape_circular_stroke);
            }
        }
    }


    public void setSelectedListener(TabSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
