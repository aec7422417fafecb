/*
 * Horizontal bar of tabs built from an array of strings, tracking one selected index and drawing
 * each tab as normal, selected or focused. setLines creates the TabItems and registers the bar as
 * their focus listener and visitor. Focus changes and visits update selectedIndex and report the
 * new index to the ProgressReceiver through onTick. setLineHeight moves focus to a tab, and the
 * getFocusState pair use it to step focus to a neighbouring tab while one exists. Methods that
 * index into tabs expect setLines to have run first; reset and getLineCount check for null.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.lyric.LyricScroller;
import com.ralnenix.karaoke.interfaces.lyric.ProgressReceiver;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.kalaok.lib.R;

/**
 * 标签栏, 根据焦点切换各标签的显示状态
 *
 */
public class TabBar extends RelativeView implements FocusListener,
        ViewNode.ViewVisitor, LyricScroller {
    public static enum TabState {
        NORMAL, SELECT, FOCUS
    }

    private int tabWidth = 235;

    class TabItem extends RelativeView {
        private TextWidget label;
        private int         index;

        public TabItem(Context context) {

            super(context);
            setBackgroundResource2(R.drawable.mv_btn_not_selected);

            enableFocus();
            label = new TextWidget(context);
            label.setGravityTextSizeAndColor(Gravity.CENTER, 32,
                    0xffffffff);
            label.setSingleLineOnly();
            label.setPosition(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addChildWithWidth(label, RelativeLayout.CENTER_IN_PARENT);
        }

        /**
         * SELECT falls to the else branch and draws tab_normal, while NORMAL draws not_focus.
         */
        public void setState(TabState state) {
            if (state == TabState.NORMAL) {
                setBackgroundResource2(R.drawable.not_focus);
            } else if (state == TabState.FOCUS) {
                setBackgroundResource2(R.drawable.tab_foucs);
            } else {
                setBackgroundResource2(R.drawable.tab_normal);
            }
        }

        public void setText(String text) {
            label.setText2(text);
        }
    }

    public TabBar(Context context) {
        super(context);

    }

    TabItem[]        tabs;
    ProgressReceiver selectionListener;

    private int selectedIndex=0;


    @Override
    public void setScrollPosition(int index) {
        // An index outside the array leaves every tab NORMAL and selectedIndex unchanged.
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                selectedIndex = index;
                tabs[i].setState(TabState.SELECT);
            } else {
                tabs[i].setState(TabState.NORMAL);
            }
        }
    }

    @Override
    public void onFocusChanged(ViewNode node, boolean hasFocus) {
        // setLines registers this listener on TabItems, so the cast expects a node of that kind.
        TabItem tabItem = (TabItem) node;

        if (hasFocus) {

            // Moving focus to a different tab resets the previously selected one and reports the
            // new index before selectedIndex is updated; refocusing the same tab reports nothing.
            if (this.selectedIndex != tabItem.index) {
                tabs[selectedIndex].setState(TabState.NORMAL); // 上个标签恢复原
                // 显示选框
                if (selectionListener != null) {
                    selectionListener.onTick(tabItem.index);
                }
            }
            this.selectedIndex = tabItem.index;
            tabItem.setState(TabState.FOCUS);

        } else {
            // On focus loss only the selected tab keeps a marker, switching from FOCUS to SELECT.
            if ( this.selectedIndex== tabItem.index) {
                tabItem.setState(TabState.SELECT);
            }

        }
        this.focused = hasFocus;
    }

    @Override
    public void setTickListener(ProgressReceiver listener) {
        this.selectionListener = listener;

    }



    @Override
    public void setLines(String[] lines) {
        tabs = new TabItem[lines.length];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TabItem(getContext2());
            // Tabs sit side by side with a 20-pixel gap: the left edge is (tabWidth + 20) * i, so
            // with a width of 235 the third tab starts at 510, and each tab is 72 high.
            tabs[i].setBounds((tabWidth + 20) * i, 0, tabWidth, 0 + 72);
            tabs[i].setFocusListener(this);
            tabs[i].index = i;
            tabs[i].setText(lines[i]);
            tabs[i].visit(this);
            tabs[i].setClickable3(true);
            // The id is the tab's position, which onVisit reads back to pick the tab.
            tabs[i].setId(i);
            // Only the tab matching selectedIndex starts as SELECT; the rest keep the background
            // set in the TabItem constructor.
            if(selectedIndex==i){
                tabs[i].setState(TabState.SELECT);
            }
            attachTo(tabs[i]);

        }
    }


    @Override
    public void onVisit(ViewNode item) {
        // The visited tab is focused, recorded as selected and then reported to the listener.
        int index = item.getId();
        setLineHeight(index);
        setSelectedIndex(index);
        if (selectionListener != null) {
            selectionListener.onTick(index);
        }

    }

    @Override
    public void setLineHeight(int hl) {
         // Moves focus to tab hl; an hl outside the array throws.
         tabs[hl].requestFocus2();

    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;

    }

    @Override
    public int getLineCount() {
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public View getLine(int i) {
        return tabs[i].getView2();
    }

    @Override
    public void reset() {
        for (int i = 0; tabs != null && i < tabs.length; i++) {
            tabs[i].setState(TabState.NORMAL);
        }
    }

    @Override
    public boolean requestFocus2() {

        setLineHeight(selectedIndex);
        return true;
    }

    @Override
    public FocusState getFocusState() {
        FocusState state;
        // Steps focus to the previous tab while one exists; from the first tab it defers to the
        // RelativeView default.
        if (selectedIndex > 0) {
            setLineHeight(selectedIndex - 1);
            state = FocusState.hasFocus;

        } else {
            state = super.getFocusState();

        }
        return state;

    }

    @Override
    public FocusState getLastFocusState() {
        FocusState state;
        // Steps focus to the next tab while one exists; from the last tab it reports noFocus.
        if (selectedIndex < tabs.length - 1) {
            setLineHeight(selectedIndex + 1);
            state = FocusState.hasFocus;
        } else {
            state = FocusState.noFocus;
        }

        return state;
    }

}
