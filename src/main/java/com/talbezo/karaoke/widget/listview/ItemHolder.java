package com.talbezo.karaoke.widget.listview;

import android.view.View;

/**
 * 列表每一项的持有者
 * <p/>
 * 保存该项的控件、位置和数据
 */
public class ItemHolder<T> {
    /**
     * Item 控件用于存放 lsitview 的 item 数据
     */
    protected View view;
    int position;
    T data;

    /**
     * Subclasses must assign view first, because the adapter tags and returns it.
     */
    public View getView() {
        return this.view;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setData(T data) {

        this.data = data;
    }
}
