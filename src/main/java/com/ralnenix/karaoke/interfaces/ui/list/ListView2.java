package com.ralnenix.karaoke.interfaces.ui.list;

import java.util.ArrayList;

/**
 * A ListBase whose items are passed in and returned as an ArrayList of T.
 */
public interface ListView2<T> extends ListBase {

    void clearItems();

    ArrayList<T> getItemList();

    void refresh();

    int getCount2();

    boolean isEmpty();

    void setItems(ArrayList<T> list);

    /**
     * The parameter is named as a listener but its type is AdapterHolder.
     */
    void setFocusListener(AdapterHolder focusListener);

    void setItemListener(ListListener listener);

    void addItems(ArrayList<T> list);

    void scrollTo2(int pos);
}
