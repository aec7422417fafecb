/*
 * Draws the left column of the dance screen: a title, a search button, and a focusable list of
 * category names fed through setTabData. Every choice is reported to a single TabChangeListener.
 * The search button and the voice word "搜索" call reset(). Focus moving onto a list item, a click
 * (only when allowed by config) or a voice match calls onTabSelected with the item's index.
 * TypeListAdapter handles item styling and uses focusedView to remember an item that kept its
 * highlighted state when focus left the list, so it can be restored later.
 */
package com.ralnenix.karaoke.tv.dance;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

/**
 * 舞蹈搜索左边的分类按钮
 */
public class DanceLeftTabsView extends LinearLayout {

    private TlcyListView listView;
    private ImageView searchButton;
    private TextView titleView;
    private TypeListAdapter adapter;
    private TabChangeListener tabChangeListener;

    public DanceLeftTabsView(Context context) {
        super(context);
        initView(context);
    }

    public DanceLeftTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanceLeftTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.dance_left_tabs, this);
        titleView = (TextView) findViewById(R.id.titleView);
        searchButton = (ImageView) findViewById(R.id.search_tv);
        titleView.setFocusable(false);

        listView = (TlcyListView) findViewById(R.id.listView);
        // Makes the list and its rows focusable so a remote's D-pad moves through the items.
        listView.setAnimation(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setItemsCanFocus(true);
        adapter = new TypeListAdapter(R.layout.dance_type_item);
        listView.setAdapter(adapter);
        // UP from the list goes to the search button. DOWN points back at the list itself, so
        // pressing DOWN past the last item keeps focus in the list.
        listView.setNextFocusUpId(searchButton.getId());
        listView.setNextFocusDownId(listView.getId());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks switch tabs only when the config flag or the device-model check allows
                // it. Otherwise the tab follows focus alone through setItemFocused.
                if (AppConfig.itemClickEnabled || DeviceModelChecker.getInstance().isTclGroup()) {
                    if (tabChangeListener != null)
                        tabChangeListener.onTabSelected(position);
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No listener means the button does nothing.
                if (tabChangeListener != null)
                    tabChangeListener.reset();
            }
        });

    }

    /**
     * The list item that lost focus while focus left the list altogether. It keeps its enlarged
     * scale with white text until another item gains focus.
     */
    View focusedView;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean selectByVoice(String voiceCommand) {
        // A command containing "搜索" always goes to search, even if it also contains a category
        // name. It returns true only when a listener is set.
        if (voiceCommand.contains("搜索")) {
            if (tabChangeListener != null) {
                tabChangeListener.reset();
                return true;
            }
        } else {
            if (adapter != null) {
                ArrayList<VideoCategoryModel> arrayList = adapter.getItems();
                if (arrayList != null && arrayList.size() > 0) {
                    // Names are checked in list order, and the first one contained in the command
                    // wins. For example, with names "A" at 0 and "AB" at 1, the command "AB"
                    // selects index 0.
                    for (int i = 0; i < arrayList.size(); i++) {
                        VideoCategoryModel videoCategoryModel = arrayList.get(i);
                        if (voiceCommand.contains(videoCategoryModel.categoryName)) {
                            if (tabChangeListener != null) {
                                tabChangeListener.onTabSelected(i);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Returned when there is no listener, there are no items, or nothing matched.
        return false;
    }


    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ArrayList<VideoCategoryModel> getData() {
        return adapter.getItems();
    }

    public void setSearchVisibe(boolean isVisble) {
        // GONE also frees the button's layout space, so the list moves up.
        searchButton.setVisibility(isVisble ? View.VISIBLE : View.GONE);
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTabData(ArrayList<VideoCategoryModel> arrayList) {
        if (adapter != null) {
            adapter.setItems(arrayList);
        }
    }

    public void setFocusItem(int position) {
        // For an index within range, the list selects that row and takes focus. Otherwise, for
        // example before any data has arrived, this whole view requests focus.
        if (adapter.getCount() > position) {
            listView.setSelection(position);
            listView.requestFocus();
        } else {
            requestFocus();
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBg(int resId) {
        titleView.setBackgroundResource(resId);
    }

    /**
     * reset() means the search action, and onTabSelected receives the list index, which is also
     * the pager index.
     */
    public interface TabChangeListener {
        void reset();

        void onTabSelected(int position);
    }


    /**
     * An inner class, so it shares focusedView, listView, the listener and the resources of the
     * enclosing view.
     */
    public class TypeListAdapter extends AnimatedListAdapter<VideoCategoryModel> {

        public TypeListAdapter(int itemLayoutResId) {
            super(itemLayoutResId);
        }

        @Override
        protected AnimatedListAdapter<VideoCategoryModel>.ViewHolder createViewHolder(View itemView) {
            return new TypeViewHolder(itemView);
        }

        @Override
        public void setItemFocused(boolean isFocused, View itemView) {
            super.setItemFocused(isFocused, itemView);
            // The holder is read from the item view's tag.
            TypeViewHolder holder = (TypeViewHolder) itemView.getTag();
            if (isFocused) {
                holder.titleText.setTextColor(getResources().getColor(R.color.them_color));
                holder.titleText.setSelected(true);
                // An item coming back from the remembered state is already enlarged, so it is
                // animated only when it differs from focusedView.
                if (focusedView == null || !focusedView.equals(itemView)) {
                    holder.animateSelectionWithPivot(itemView, true, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                }
                // For example, if item 2 was remembered and item 0 now gains focus, item 2 returns
                // to grey and shrinks back.
                if (focusedView != null && !focusedView.equals(itemView)) {
                    TypeViewHolder oldHolder = (TypeViewHolder) focusedView.getTag();
                    oldHolder.titleText.setTextColor(getResources().getColor(R.color.color_96969));
                    oldHolder.animateSelectionWithPivot(focusedView, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                }
                focusedView = null;
                if (tabChangeListener != null)
                    tabChangeListener.onTabSelected(holder.position);
            } else {
                holder.titleText.setSelected(false);
                // If the list still has focus, focus is moving to another row, so this row shrinks
                // and turns grey.
                if (listView.hasFocus()) {
                    holder.titleText.setTextColor(getResources().getColor(R.color.color_96969));
                    holder.animateSelectionWithPivot(itemView, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                    focusedView = null;
                } else {
                    // Otherwise focus has left the list, so this row stays enlarged with white
                    // text and is remembered.
                    holder.titleText.setTextColor(getResources().getColor(R.color.text_color_white));
                    focusedView = itemView;
                }

            }
        }


        public class TypeViewHolder extends AnimatedListAdapter<VideoCategoryModel>.ViewHolder {

            TextView titleText;
            View selectView;

            public TypeViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.squareDance_type_item);
                selectView = itemView.findViewById(R.id.select_view);
            }

            @Override
            public void bind(VideoCategoryModel item) {
                super.bind(item);
                // The row text is the category name, the same text selectByVoice matches against.
                titleText.setText(item.categoryName);
            }
        }

    }
}
