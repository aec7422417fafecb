/*
 * Vertical tab strip for the dance search screen, built on a ListView whose rows are focusable
 * tabs, starting with three tabs with ids 0 to 2 that setTabData can replace. Each row has three
 * looks, normal, focused and selected. Focus listeners switch between them as D-pad focus moves,
 * while clicks record selectedIndex, report the tab id to an ITabChangeListener and redraw every
 * row. The row position, kept in a view tag, picks the first, middle or last style, and
 * selectedView remembers the last focused or clicked row so focusList can redraw it as focused.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class DanceVoiceSearchTabsView extends LinearLayout {

    private ListView listView;
    private int selectedIndex;
    private TabsAdapter adapter;
    private ITabChangeListener tabChangeListener;
    /**
     * Last row that gained focus or was clicked; null after setTabs until a row is focused again,
     * which makes focusList fall back to the first row.
     */
    private View selectedView;
    private int focusedIndex;

    public DanceVoiceSearchTabsView(Context context) {
        super(context);
        initView(context);
    }

    public DanceVoiceSearchTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanceVoiceSearchTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.dance_voice_search_tabs, this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        // Lets each row view, not just the list, take D-pad focus and so run its own focus
        // listener.
        listView.setItemsCanFocus(true);
        ArrayList<TabMode> tabsModes = getTabsModes();
        adapter = new TabsAdapter();
        adapter.setTabs(tabsModes);
        listView.setAdapter(adapter);
    }

    public class TabsAdapter extends BaseAdapter {
        private ArrayList<TabMode> tabs = new ArrayList<TabMode>();

        public void setTabs(ArrayList<TabMode> tabs) {
            this.tabs = tabs;
            // Drops the remembered row because its view may now show another tab; selectedIndex is
            // kept, so the same position stays marked selected with new data.
            selectedView = null;
            listView.setSelection(0);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TabViewHolder holder;
            if (convertView == null) {
                holder = new TabViewHolder();
                convertView = inflate(getContext(), R.layout.squaredance_type_item, null);
                ScreenAdapter.adapt(convertView);
                holder.titleView = (TextView) convertView.findViewById(R.id.squareDance_type_item);
                convertView.setTag(holder);
            } else {
                holder = (TabViewHolder) convertView.getTag();
            }
            // the position decides whether the first, middle or last tab style is used
            convertView.setTag(R.layout.squaredance_type_item, position);
            // Listeners are set again on every call because a recycled view may now stand at
            // another position, and the closures capture that position.
            convertView.setFocusable(true);
            convertView.setClickable(true);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is by position while the listener gets the tab id, e.g. clicking
                    // the third default tab sets selectedIndex 2 and reports id 2.
                    selectedIndex = position;
                    selectedView = v;
                    v.requestFocus();
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabSelected(tabs.get(selectedIndex).id);
                    }
                    // Redraws all rows so the previously selected tab goes back to the normal
                    // look.
                    adapter.notifyDataSetChanged();
                }
            });
            convertView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        applyTabStyle(v, 1);
                        selectedView = v;
                        focusedIndex = position;
                    } else {
                        // On losing focus a row shows the selected look only if its position is
                        // the selected one.
                        if (position == selectedIndex) {
                            applyTabStyle(v, 2);
                        } else {
                            applyTabStyle(v, 0);
                        }
                    }
                }
            });
            // Rebuilt rows take their look from state rather than from focus events: the selected
            // row looks focused while the list holds focus, since hasFocus is overridden to ask
            // the ListView.
            if (DanceVoiceSearchTabsView.this.hasFocus() && position == selectedIndex) {
                applyTabStyle(convertView, 1);
            } else if (position == selectedIndex) {
                applyTabStyle(convertView, 2);
            } else {
                applyTabStyle(convertView, 0);
            }
            if (tabs.size() > 0) {
                TabMode tabMode = tabs.get(position);
                if (tabMode.label != null) {
                    holder.titleView.setText(tabMode.label);
                }
            }
            return convertView;
        }

        public class TabViewHolder {
            TextView titleView;
        }
    }

    // state: 0 normal, 1 focused, 2 selected
    private void applyTabStyle(View v, int state) {
        // The position tag doubles as the style type: 0 first, 1 middle, 2 last; other positions
        // match no case and keep their current background.
        final int type = (int) v.getTag(R.layout.squaredance_type_item);
        switch (type) {
            case 0:
                applyFirstTabBackground(v, state);
                break;
            case 1:
                applyMiddleTabColor(v, state);
                break;
            case 2:
                applyLastTabBackground(v, state);
                break;
        }
    }

    private void applyFirstTabBackground(View v, int state) {
        switch (state) {
            case 0:
                v.setBackgroundResource(R.drawable.voice_tab_first_bg);
                break;
            case 1:
                v.setBackgroundResource(R.drawable.voice_tab_first_focus_bg);
                break;
            case 2:
                v.setBackgroundResource(R.drawable.voice_tab_first_selected_bg);
                break;
        }
    }

    private void applyMiddleTabColor(View v, int state) {
        switch (state) {
            case 0:
                v.setBackgroundColor(Color.parseColor("#3365769a"));
                break;
            case 1:
                v.setBackgroundColor(Color.parseColor("#2b6de7"));
                break;
            case 2:
                v.setBackgroundColor(Color.parseColor("#474852"));
                break;
        }
    }

    private void applyLastTabBackground(View v, int state) {
        switch (state) {
            case 0:
                v.setBackgroundResource(R.drawable.voice_tab_last_bg);
                break;
            case 1:
                v.setBackgroundResource(R.drawable.voice_tab_last_focus_bg);
                break;
            case 2:
                v.setBackgroundResource(R.drawable.voice_tab_last_selected_bg);
                break;
        }
    }

    @NonNull
    private ArrayList<TabMode> getTabsModes() {
        ArrayList<TabMode> tabs = new ArrayList<TabMode>();
        // Ids equal positions here, so the first, middle and last styles line up with these three
        // tabs.
        tabs.add(new TabMode(0, getContext().getString(R.string.wuqu)));
        tabs.add(new TabMode(1, getContext().getString(R.string.xinshang)));
        tabs.add(new TabMode(2, getContext().getString(R.string.jiaoxue)));
        return tabs;
    }

    static class TabMode {
        int id;
        String label;
        TabMode(int id , String label) {
            this.id = id;
            this.label = label;
        }
    }

    public void requestInitialFocus() {
        focusList(true);
    }

    /**
     * Does nothing for false. For true it focuses the list; with no remembered row it selects
     * position 0 and focuses the first child if one is laid out, otherwise it only redraws the
     * remembered row as focused.
     */
    public void focusList(boolean hasFocus) {
        if (hasFocus) {
            listView.setFocusable(true);
            listView.requestFocus();
            if (selectedView == null) {
                listView.setSelection(0);
                View view = listView.getChildAt(0);
                if (view != null) {
                    view.requestFocus();
                }
            } else {
                applyTabStyle(selectedView, 1);
            }
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean hasFocus() {
        return listView.hasFocus();
    }

    public interface ITabChangeListener {
        void onTabSelected(int id);
    }

    public void setTabChangeListener(ITabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Ignored until the adapter exists; new tabs reset the remembered row and move focus back into
     * the list.
     */
    public void setTabData(ArrayList<TabMode> tabList) {
        if (adapter != null) {
            adapter.setTabs(tabList);
            requestInitialFocus();
        }
    }

}
