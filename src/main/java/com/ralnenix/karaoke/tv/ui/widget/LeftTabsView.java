/*
 * Shows a title above a vertical category list whose adapter binds each category name into an item
 * view. When a list item gains focus, the adapter shrinks the previously focused item, enlarges
 * the new one, remembers it in selectedView and reports the category id to the tab listener.
 * setTabData fills the list, and setFocusItem moves focus to a chosen row.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.mvlib.CategoryStarOrderXMLActivity;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class LeftTabsView extends LinearLayout {
    private TlcyListView listView;
    private TextView titleView;
    private CategoryTabAdapter tabAdapter;
    /**
     * Holds the last item view that gained focus, so the adapter can undo that item's enlargement
     * when focus moves on.
     */
    View selectedView;
    private OnTabChangeListener tabChangeListener;

    public LeftTabsView(Context context) {
        super(context);
        init(context);

    }

    public LeftTabsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeftTabsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.left_tabs, this);
        titleView = (TextView) findViewById(R.id.titleView);
        // The title is made unfocusable so that directional focus lands on the list instead.
        titleView.setFocusable(false);
        listView = (TlcyListView) findViewById(R.id.listView);
        listView.setAnimation(true);
        tabAdapter = new CategoryTabAdapter(R.layout.music_type_item);
        listView.setAdapter(tabAdapter);
        // Pointing next-focus-down at the list itself keeps a down press on the last row inside
        // the list.
        listView.setNextFocusDownId(listView.getId());
    }

    public void clearSelection() {

    }

    public void attachActivity(CategoryStarOrderXMLActivity activity, int pagePosition) {

    }

    public void refresh() {

    }

    public boolean isScrollable() {
        return false;
    }

    public boolean isAnimating() {
        return false;
    }

    public boolean hasFocusItem() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public void onDestroy() {

    }


    public BaseAdapter getAdapter() {
        return tabAdapter;
    }

    public String getTitle() {
        return null;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);


    }

    /**
     * An index below the adapter count selects and focuses that row; an index at or past the
     * count, such as 5 with five tabs, focuses this container instead.
     */
    public void setFocusItem(int index) {
        if (tabAdapter.getCount() > index) {
            listView.setSelection(index);
            listView.requestFocus();
        } else
            this.requestFocus();
    }

    /** Moves focus onto the tab list. */
    public void requestListFocus() {
        listView.requestFocus();
    }

    public void setInitSelectedPosition(int position) {

    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public void setTabData(ArrayList<MvLibCategoryModel> list) {
        if (tabAdapter != null)
            tabAdapter.setItems(list);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleBg(int res) {
        titleView.setBackgroundResource(res);
    }

    public class CategoryTabAdapter extends AnimatedListAdapter<MvLibCategoryModel> {



        public CategoryTabAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected ViewHolder createViewHolder(View itemView) {
            return new CategoryViewHolder(itemView);
        }

        /**
         * Acts only when focus is gained; the item losing focus is shrunk later, when the next
         * item gains focus and finds it in selectedView.
         */
        @Override
        public void setItemFocused(boolean gainFocus, View item) {
            super.setItemFocused(gainFocus, item);
            CategoryViewHolder holder = (CategoryViewHolder) item.getTag();
            if (gainFocus) {
                // selectedView is null only before the first focus, when there is nothing to
                // shrink yet.
                if (selectedView != null) {
                    ((CategoryViewHolder) selectedView.getTag()).animateSelectionWithPivot(selectedView, false, 1.25f, 1.25f, 1, 1, 1, 0.5f);
                }
                // Uses the same pivot-animation arguments as the shrink call, differing only in
                // the boolean, so growing and shrinking mirror each other.
                holder.animateSelectionWithPivot(item, true, 1.25f, 1.25f, 1, 1, 1, 0.5f);
                selectedView = item;
                // The id comes from the model at the holder's bound position, so it follows the
                // adapter's current item list.
                if (tabChangeListener != null)
                    tabChangeListener.onTabSelected(getItems().get(holder.position).id);
            }
        }

        public class CategoryViewHolder extends ViewHolder {
            TextView titleText;
            View selectView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.squareDance_type_item);
                selectView = itemView.findViewById(R.id.select_view);
            }

            @Override
            public void bind(MvLibCategoryModel data) {
                super.bind(data);
                // Only the category name is written into the item view.
                titleText.setText(data.name);
            }
        }
    }

    public interface OnTabChangeListener {
        void onTabSelected(int id);
    }
}
