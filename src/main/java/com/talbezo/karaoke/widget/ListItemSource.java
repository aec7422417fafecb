/*
 * Abstracts an indexed data source: it looks up an item holder by index, finds an element's index,
 * and reports the count.
 */
package com.talbezo.karaoke.widget;

import com.talbezo.karaoke.widget.listview.ItemHolder;

/**
 * @Description 集合数据源
 */
public interface ListItemSource<T> {
    ItemHolder<T> getSection(int index);

    int indexOf(T t);

    int getCount();
}
