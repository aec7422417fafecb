package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;

import java.util.ArrayList;

/**
 * Base row holding what AdapterListView's adapter binds on every getView: the whole list, the row
 * position and the row's item.
 */
public class ListItemHolder<T> extends RelativeView implements Adapter<T> {
    private int position;
    private T item;
    private ArrayList<T> items;

    public ListItemHolder(Context context) {
        super(context);
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public void setSelectedIndex(int i) {
        this.position = i;
    }

    @Override
    public void setData(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public T getSelected() {
        return item;
    }

    @Override
    public void setSelected2(T item) {
        bindData(item);
    }

    /**
     * Returns the row position stored by setSelected, not a count; AdapterListView reads it to
     * learn which row has focus.
     */
    @Override
    public int getCount3() {
        return position;
    }

    /**
     * The item bound to this row (same as getSelected).
     */
    public T getData() {
        return getSelected();
    }

    /**
     * Binds the row's item; the adapter reaches it through setSelected2. Subclasses extend it to
     * fill their views and call super to keep the item.
     */
    public void bindData(T data) {
        this.item = data;
    }

    /**
     * The row position (same as getCount3).
     */
    public int getPosition() {
        return getCount3();
    }
}
