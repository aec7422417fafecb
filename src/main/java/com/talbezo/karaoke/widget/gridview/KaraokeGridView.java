/*
 * Generic grid that owns its item list and adapter and builds its cells from ItemHolder objects.
 * setData copies the caller's items into the internal list and refreshes the grid. For each new
 * cell, the adapter creates a holder, either by view type through a ListItemSource or from a
 * single ItemFactoryProvider. It stores the holder as the cell's tag and passes it the position
 * and item on every bind.
 */
package com.talbezo.karaoke.widget.gridview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talbezo.karaoke.widget.ListItemSource;
import com.talbezo.karaoke.widget.listview.ItemHolder;

import java.util.ArrayList;

public class KaraokeGridView<T> extends GridView {
    ArrayList<T> list;
    KaraokeGridView<T>.GridAdapter adapter;
    protected ListItemSource<T> itemListener;

    public KaraokeGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new GridAdapter();
        setAdapter(adapter);
        setSelector(new ColorDrawable());
        setFocusableInTouchMode(false);

    }

    /**
     * Returns the live internal list; changes made through it show only after the next notify,
     * such as the one in setData.
     */
    public ArrayList<T> getList() {
        return list;
    }

    /**
     * The list is cleared before copying, so passing the list from getList empties the grid; a
     * null argument throws.
     */
    public void setData(ArrayList<T> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setItemListener(ListItemSource<T> itemListener) {
        this.itemListener = itemListener;
        this.itemProvider = null;
    }

    /**
     * The two setItemListener overloads clear each other, so at most one source is active; with
     * neither set, creating a cell throws.
     */
    public void setItemListener(ItemFactoryProvider provider) {
        this.itemProvider = provider;
        this.itemListener = null;
    }

    ItemFactoryProvider itemProvider;

    public interface ItemFactoryProvider<T> {
        ItemHolder<T> createItemFactory();
    }

    class GridAdapter extends BaseAdapter {
        public GridAdapter() {
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int index;
            // With a ListItemSource, the type is whatever indexOf returns for the item. It must
            // lie between 0 and getViewTypeCount minus one for view recycling to work.
            if (itemListener != null) {
                T data = list.get(position);
                index = itemListener.indexOf(data);
            } else {
                index = super.getItemViewType(position);
            }
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            T data = list.get(position);
            // Recycled views reuse the holder kept in their tag, so holders are built only for new
            // cells.
            if (convertView == null) {
                if (itemListener != null)
                    holder = itemListener.getSection(getItemViewType(position));
                else if (itemProvider != null)
                    holder = itemProvider.createItemFactory();
                else throw new RuntimeException("");
                convertView = holder.getView();
                convertView.setTag(holder);

                convertView.setFocusable(true);
                convertView.setFocusableInTouchMode(true);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Position and data are set on every bind because a recycled holder still carries its
            // previous item.
            holder.setPosition(position);
            holder.setData(data);
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // The number of view types comes from the ListItemSource; otherwise the single default
            // type applies.
            if (itemListener != null)
                return itemListener.getCount();
            return super.getViewTypeCount();
        }
    }
}
