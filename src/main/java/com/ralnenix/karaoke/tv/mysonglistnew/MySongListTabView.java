/*
 * Draws a side column with a title, a search icon and a focusable list of song-sheet tabs, and
 * reports tab focus to one OnTabChangeListener. setTabData hands tab models to TabAdapter, whose
 * view holders show each model's contentMenuTypeName. As D-pad focus moves through the list,
 * setItemFocused recolours and zooms the item, calls onTabSelected with its position, and uses
 * focusedTab to remember which item was highlighted when focus left the list. Clicking the search
 * icon calls reset on the listener.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.songsheetnenw.SongSheetTabModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class MySongListTabView extends LinearLayout {
    /**
     * Holds the last highlighted item after focus leaves the list; cleared when focus moves from
     * one item to another inside the list.
     */
    View focusedTab;
    private TextView titleView;
    private TlcyListView tabList;
    private ImageView searchView;
    private TabAdapter adapter;
    private OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        void reset();

        void onTabSelected(int index);
    }

    public MySongListTabView(Context context) {
        super(context);
        initView(context);
    }

    public MySongListTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MySongListTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.songlist_left_tabs, this);
        titleView = (TextView)findViewById(R.id.titleView);
        searchView = (ImageView) findViewById(R.id.search_tv);
        titleView.setFocusable(false);
        tabList = (TlcyListView)findViewById(R.id.listView);
        tabList.setAnimation(true);
        tabList.setFocusable(true);
        tabList.setFocusableInTouchMode(true);
        tabList.setItemsCanFocus(true);
        adapter = new TabAdapter(R.layout.dance_type_item);
        tabList.setAdapter(adapter);
        // Up from the list goes to the search icon, and down points at the list itself so focus
        // does not leave it at the bottom.
        tabList.setNextFocusUpId(searchView.getId());
        tabList.setNextFocusDownId(tabList.getId());

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabChangeListener != null) {
                    tabChangeListener.reset();
                }
            }
        });
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setFocusItem(int index) {
        // An index is used only when below the adapter count: with three tabs, 2 selects and
        // focuses that item, while 3 focuses this whole view instead.
        if (adapter.getCount() > index) {
            tabList.setSelection(index);
            tabList.requestFocus();

        } else {
            this.requestFocus();
        }
    }

    public void setSearchVisibe(boolean visible) {
        searchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTabChangeListener(MySongListTabView.OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Skipped when the adapter is null; initView creates it, so after construction the items
     * always reach it.
     */
    public void setTabData(ArrayList<SongSheetTabModel> tabList) {
        if (adapter != null) {
            adapter.setItems(tabList);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBg(int resId) {
        titleView.setBackgroundResource(resId);
    }

    /**
     * Builds each row from the dance_type_item layout given in initView and drives the focus
     * styling of the tabs.
     */
    public class TabAdapter extends AnimatedListAdapter<SongSheetTabModel> {

        public TabAdapter(int resourceId) {
            super(resourceId);
        }

        @Override
        protected TabViewHolder createViewHolder(View view) {
           return new TabViewHolder(view);
        }

        @Override
        public void setItemFocused(boolean focused, View view) {
            super.setItemFocused(focused, view);
            MySongListTabView.TabAdapter.TabViewHolder viewHolder = (TabViewHolder) view.getTag();
            // On focus: theme colour and selected state, a 1.25 zoom unless this view is
            // focusedTab, then the listener gets the holder's position.
            if (focused) {
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.them_color));
                viewHolder.nameView.setSelected(true);
                // skip the zoom when the list regains focus on the tab that was last highlighted
                if(focusedTab == null || !focusedTab.equals(view)) {
                    viewHolder.animateSelectionWithPivot(view, true, 1.25f, 1.25f, 1, 1, 1f, .5f);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.onTabSelected(viewHolder.position);
                }
            } else {
                viewHolder.nameView.setSelected(false);
                // The list still has focus, so focus moved to another tab: this one shrinks back,
                // turns grey and nothing is remembered.
                if (tabList.hasFocus()) {
                    viewHolder.nameView.setTextColor(getResources().getColor(R.color.color_96969));
                    viewHolder.animateSelectionWithPivot(view, false, 1.25f, 1.25f, 1, 1, 1f, .5f);
                    focusedTab = null;
                } else {
                    // Focus left the list: no shrink animation runs, the text turns white and this
                    // view is kept in focusedTab.
                    viewHolder.nameView.setTextColor(getResources().getColor(R.color.text_color_white));
                    focusedTab = view;
                }
            }
        }

        public class TabViewHolder extends ViewHolder{
           TextView nameView;
           View selectView;
            public TabViewHolder(View view) {
                super(view);
                nameView = (TextView)view.findViewById(R.id.squareDance_type_item);
                selectView = view.findViewById(R.id.select_view);
            }

            @Override
            public void bind(SongSheetTabModel item) {
                super.bind(item);
                // The label is set after the base bind, from the model's contentMenuTypeName.
                nameView.setText(item.contentMenuTypeName);
            }
        }
    }
}
