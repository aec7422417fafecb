/*
 * Left column of the shop screen: a non-focusable title above a focusable list of tab names.
 * Whenever a tab item gains focus, the list adapter reports its position to the TabChangeListener,
 * and updateTabStyle restyles the names. The focused name is enlarged and tinted, and the others
 * are gray. When focus leaves the list, the last focused name stays enlarged but turns white, and
 * it is remembered in lastFocusedView so that returning focus does not scale it a second time.
 */
package com.ralnenix.karaoke.tv.shop;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.util.ScaleHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mall.ShopLeftTabModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class ShopLeftTabsView extends LinearLayout {

    private TlcyListView listView;
    private TextView titleView;
    private TabAdapter adapter;
    private TabChangeListener tabChangeListener;


    public BaseAdapter getAdapter() {
        return adapter;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public ShopLeftTabsView(Context context) {
        super(context);
        initView(context);
    }

    public ShopLeftTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopLeftTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.shop_left_tabs, this);

        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setFocusable(false);

        listView = (TlcyListView) findViewById(R.id.listView);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        adapter = new TabAdapter(R.layout.shop_type_item);

        listView.setAdapter(adapter);

        // Pointing down-focus at the list itself keeps a down press on the last tab inside the
        // list instead of letting it leave.
        listView.setNextFocusDownId(listView.getId());

    }

    public void setTabData(ArrayList<ShopLeftTabModel> models) {

        // The adapter is created in initView, which every constructor calls, so this check always
        // passes once the view is built.
        if (adapter != null) {
            adapter.setItems(models);
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTitle(String title) {

        titleView.setText(title);
    }

    public void setTitleBg(int resId) {
        titleView.setBackgroundResource(resId);
    }

    public class TabAdapter extends AnimatedListAdapter<ShopLeftTabModel> {
        public TabAdapter(int resourceId) {
            super(resourceId);
        }

        @Override
        protected AnimatedListAdapter<ShopLeftTabModel>.ViewHolder createViewHolder(View itemView) {
            return new TabViewHolder(itemView);
        }

        @Override
        public void setItemFocused(boolean focused, View view) {
            super.setItemFocused(focused, view);
            TabViewHolder holder = (TabViewHolder) view.getTag();
            if (focused && tabChangeListener != null) {
                tabChangeListener.onTabSelected(holder.position);
            }
            updateTabStyle(holder.title, focused);
        }


        public class TabViewHolder extends ViewHolder {
            TextView title;

            public TabViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.shop_type_item);
            }

            @Override
            public void bind(ShopLeftTabModel model) {
                super.bind(model);
                title.setText(model.name);
                // Every bound tab starts gray; only updateTabStyle switches a name to the focused
                // or the white color.
                title.setTextColor(getResources().getColor(R.color.color_96969));

            }
        }
    }

    /**
     * Example: tab A is focused and focus moves to tab B. A loses focus while the list still has
     * focus, so A shrinks and turns gray. B gains focus, is enlarged and is tinted. If focus
     * instead leaves the list from A, A turns white and becomes lastFocusedView. When focus
     * returns to A, A matches lastFocusedView, so it is not scaled again. When focus returns to C,
     * C is enlarged and A shrinks and turns gray.
     */
    private void updateTabStyle(final TextView title, boolean focused) {
        if (focused) {

            if (lastFocusedView == null || !lastFocusedView.equals(title)) {
                new ScaleHelper().setScale(title, true, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
            }
            if (lastFocusedView != null && !lastFocusedView.equals(title)) {
                TextView lastTitle = (TextView) lastFocusedView;
                new ScaleHelper().setScale(lastTitle, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                lastTitle.setTextColor(getResources().getColor(R.color.color_96969));
            }
            lastFocusedView = null;

            title.setTextColor(getResources().getColor(R.color.them_color));
        } else {
            if (listView.hasFocus()) {
                new ScaleHelper().setScale(title, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                title.setTextColor(getResources().getColor(R.color.color_96969));
                lastFocusedView = null;
            } else {


                title.setTextColor(getResources().getColor(R.color.text_color_white));
                lastFocusedView = title;
            }

        }
    }

    /**
     * Name of the tab that held focus when focus left the list. It is null while focus is inside
     * the list and before any tab has lost focus that way.
     */
    private View lastFocusedView;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    public void setFocusItem(int index) {
        // An index past the end, such as 0 with no tabs, focuses this layout itself instead of the
        // list.
        if (adapter.getCount() > index) {
            listView.setSelection(index);
            listView.requestFocus();
        } else {
            requestFocus();
        }
    }


    public interface TabChangeListener {
        void onTabSelected(int index);
    }
}
