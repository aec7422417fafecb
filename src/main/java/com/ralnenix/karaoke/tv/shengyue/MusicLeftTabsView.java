/*
 * Vertical tab column with a title, an animated list of MvLibCategoryModel tabs and a search
 * entry. Moving focus onto a tab notifies the OnTabChangeListener with that tab's position, so
 * scrolling through the list switches tabs. Clicking a tab does the same only when
 * AppConfig.itemClickEnabled is set or the device check matches. lastFocusedView remembers the tab
 * that was highlighted when focus left the list, so when focus returns to it, its selection
 * animation is not replayed. hasFocus also reports true while the list or the search entry holds
 * focus.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class MusicLeftTabsView extends LinearLayout {
    private TextView titleView;
    private TlcyListView tabListView;
    /**
     * Created in initView before any public method can run; setTabData replaces its items.
     */
    private CategoryAdapter tabAdapter;
    private OnTabChangeListener tabChangeListener;
    private OnSearchClickListener searchClickListener;
    private LinearLayout searchLayout;

    /**
     * Every constructor inflates the same layout through initView.
     */
    public MusicLeftTabsView(Context context) {
        super(context);
        initView(context);
    }

    public MusicLeftTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicLeftTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Outer container from the inflated layout, recoloured by setRootViewBackgroud.
     */
    private View rootView;

    private void initView(Context context) {

        // Inflates into this layout, so the ids below are searched among its children.
        inflate(context, R.layout.music_left_tabs, this);
        rootView = findViewById(R.id.rootView);
        titleView = (TextView) findViewById(R.id.titleView);

        // The title is not focusable, so the D-pad moves only between the list and the search
        // entry.
        titleView.setFocusable(false);
        tabListView = (TlcyListView) findViewById(R.id.listView);
        //设置列表选中item动画
        tabListView.setAnimation(true);

        searchLayout = (LinearLayout) this.findViewById(R.id.left_search);
        // Calls reset on the search listener when one is set; without a listener the click does
        // nothing.
        searchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchClickListener != null) {
                    searchClickListener.reset();
                }
            }
        });

        tabAdapter = new CategoryAdapter(R.layout.music_type_item);
        tabListView.setAdapter(tabAdapter);
        // Down from the last item points back at the list itself, so focus stays in the list.
        tabListView.setNextFocusDownId(tabListView.getId());

        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks count only when item clicks are enabled in AppConfig or the device check
                // matches; the tab is then selected and focused, and the listener is told.
                if (AppConfig.itemClickEnabled || DeviceModelChecker.getInstance().isTclGroup()) {
                    setFocusItem(position);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabChanged(position);
                    }
                }

            }
        });
        // Up from the search entry points back at itself, so focus stays there.
        searchLayout.setNextFocusUpId(searchLayout.getId());
    }

    public void hideSearch() {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Finds the first tab whose name is contained in the given name, for example "Dance Fitness"
     * matches a tab named "Dance". It notifies the listener with that index but does not move the
     * list selection. It returns false when there are no items or nothing matches, and true on a
     * match even when no listener is set.
     */
    public boolean selectTabByName(String name) {
        if (tabAdapter != null) {
            ArrayList<MvLibCategoryModel> items = tabAdapter.getItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (name.contains(items.get(i).name)) {
                        if (tabChangeListener != null) {
                            tabChangeListener.onTabChanged(i);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void requestListFocus() {
        tabListView.requestFocus();

    }

    public BaseAdapter getAdapter() {
        return tabAdapter;
    }

    /**
     * The item view that kept the highlight when focus left the list; null while the list has
     * focus.
     */
    View lastFocusedView;

    @Override
    public boolean hasFocus() {
        // Counts focus held by the list or the search entry as focus of this view, so callers can
        // test the whole column.
        if (tabListView.hasFocus() || searchLayout.hasFocus()) {
            return true;
        }
        return super.hasFocus();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Inner class, so it reads the outer view's listener, list and lastFocusedView.
     */
    public class CategoryAdapter extends AnimatedListAdapter<MvLibCategoryModel> {

        public CategoryAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new CategoryViewHolder(view);
        }

        /**
         * Keeps the title text and selection views of one tab row.
         */
        public class CategoryViewHolder extends ViewHolder {

            TextView titleText;

            View selectView;

            public CategoryViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.squareDance_type_item);
                selectView = view.findViewById(R.id.select_view);
            }

            @Override
            public void bind(MvLibCategoryModel item) {
                super.bind(item);
                titleText.setText(item.name);

            }
        }


        @Override
        public void setItemFocused(boolean isFocused, final View view) {
            super.setItemFocused(isFocused, view);
            // Expects the row view's tag to be its CategoryViewHolder.
            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            if (isFocused) {

                holder.titleText.setTextColor(getResources().getColor(R.color.them_color));
                // The selection animation is skipped for the remembered view, so returning to the
                // same tab does not replay it.
                if (lastFocusedView == null || !lastFocusedView.equals(view)) {
                    holder.animateSelectionWithPivot(view, true, 1.25f, 1.25f, 1, 1, 1f, 0.5f);
                }
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(holder.position);
                }
            } else {
                // The list still has focus, so focus moved to another tab: this tab turns grey,
                // plays the animation in reverse and clears the remembered view.
                if (MusicLeftTabsView.this.tabListView.hasFocus()) {
                    holder.titleText.setTextColor(getResources().getColor(R.color.color_96969));
                    holder.animateSelectionWithPivot(view, false, 1.25f, 1.25f, 1, 1, 1f, 0.5f);
                    lastFocusedView = null;
                } else {
                    // Focus left the list: the tab turns white and is remembered, and no reverse
                    // animation plays, so it stays marked as the current tab.
                    holder.titleText.setTextColor(getResources().getColor(R.color.text_color_white));
                    lastFocusedView = view;
                }

            }

        }
    }

    public void setFocusItem(int pos) {
        // A position below the item count selects and focuses that row; any larger position
        // focuses this layout instead.
        if (tabAdapter.getCount() > pos) {
            tabListView.setSelection(pos);
            tabListView.requestFocus();
        } else {
            this.requestFocus();
        }
    }

    public void setListViewHeight(int height) {
        // Scales the given height with ScreenUtils.scaleHeight; requestLayout makes the new height
        // take effect.
        tabListView.getLayoutParams().height = ScreenUtils.scaleHeight(tabListView.getContext(), height);
        tabListView.requestLayout();
    }

    public void setRootViewBackgroud(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setSeachClickListener(OnSearchClickListener seachClickListener) {
        this.searchClickListener = seachClickListener;
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void setTabData(ArrayList<MvLibCategoryModel> items) {
        // Passes the list to the adapter without copying or checking it.
        if (tabAdapter != null) {
            tabAdapter.setItems(items);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBg(int resId) {
        titleView.setBackgroundResource(resId);
    }

    public interface OnSearchClickListener {
        public void reset();
    }

    public interface OnTabChangeListener {
        public void onTabChanged(int index);
    }
}
