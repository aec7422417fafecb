/*
 * A ListView over an internal ArrayList whose rows come from one of two sources: a ListItemSource
 * that maps each item to a view type and supplies a holder per type, or a ViewFactory that builds
 * a single kind of holder. The inner adapter reads the outer list's fields directly, so setData
 * and the setItemListener overloads change what it reports. Each row's holder is stored as the
 * view's tag when the row is first created and recovered on recycling, with its position and data
 * rewritten every time getView runs.
 */
package com.talbezo.karaoke.widget.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talbezo.karaoke.widget.ListItemSource;

import java.util.ArrayList;

/**
 * 通用的列表控件，列表项由 ListItemSource 或 ViewFactory 提供
 */
public class KaraokeListView<T> extends ListView {
    /**
     * 列表使用的数据
     */
    ArrayList<T> items;

    /**
     * 列表使用的适配器
     */
    KaraokeAdapter adapter;
    /**
     * 按数据提供列表项的类型和对应的持有者
     */
    protected ListItemSource<T> typeProvider;
    /**
     * Used only while typeProvider is null; the two setItemListener overloads clear one another.
     */
    ViewFactory viewFactory;

    public KaraokeListView(Context context, AttributeSet attributeSet) {

        this(context, attributeSet, 0);
    }

    public KaraokeListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initView();
    }

    /**
     * A null divider and an empty ColorDrawable selector hide ListView's own separators and
     * highlight, while items-can-focus lets focus reach row children.
     */
    private void initView() {
        this.items = new ArrayList();
        this.adapter = new KaraokeAdapter();
        this.setAdapter(this.adapter);
        this.setDivider(null);
        this.setSelector(new ColorDrawable());
        this.setItemsCanFocus(true);
        this.setFocusableInTouchMode(false);
    }

    public ArrayList<T> getList() {
        return this.items;
    }

    /**
     * Copies into the existing list instead of keeping the caller's reference, so later changes to
     * itemList are not seen until setData is called again; a null itemList throws in addAll.
     */
    public void setData(ArrayList<T> itemList) {
        this.items.clear();
        this.items.addAll(itemList);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Setting the same adapter again makes ListView re-read getViewTypeCount, which now comes from
     * the provider, so its recycler is sized for the provider's types.
     */
    public void setItemListener(ListItemSource<T> provider) {
        this.typeProvider = provider;
        this.viewFactory = null;
        this.setAdapter(this.adapter);
    }

    public void setItemListener(ViewFactory<T> factory) {
        this.viewFactory = factory;
        this.typeProvider = null;
    }

    class KaraokeAdapter extends BaseAdapter {

        public KaraokeAdapter() {
            super();
        }


        @Override
        public int getCount() {
            return KaraokeListView.this.items == null ? 0 : KaraokeListView.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return KaraokeListView.this.items == null ? null : KaraokeListView.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The provider's indexOf result is used directly as the view type, so it has to fall
         * between 0 and the provider's getCount() minus one, as ListView requires types below
         * getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            int index;
            if (KaraokeListView.this.typeProvider != null) {
                T item = KaraokeListView.this.items.get(position);
                index = KaraokeListView.this.typeProvider.indexOf(item);
            } else {
                index = super.getItemViewType(position);
            }

            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            T item = KaraokeListView.this.items.get(position);
            ItemHolder<T> holder = null;
            // A new row takes its holder from the provider for this row's type, otherwise from the
            // factory; with neither set, the adapter throws.
            if (convertView == null) {
                if (KaraokeListView.this.typeProvider != null) {
                    holder = KaraokeListView.this.typeProvider.getSection(this.getItemViewType(position));
                } else if (KaraokeListView.this.viewFactory != null) {
                    holder = KaraokeListView.this.viewFactory.createView();
                } else {
                    throw new RuntimeException("");
                }
                view = holder.getView();
                // Tagging the view with its holder is what lets the recycled branch below recover
                // it.
                view.setTag(holder);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            } else {
                holder = (ItemHolder<T>) convertView.getTag();
                view = convertView;
            }

            holder.setPosition(position);
            holder.setData(item);
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Without a provider, BaseAdapter's default of one view type applies.
            return KaraokeListView.this.typeProvider != null ? KaraokeListView.this.typeProvider.getCount() : super.getViewTypeCount();
        }

    }

    public static interface ViewFactory<T> {
        ItemHolder<T> createView();
    }
}
