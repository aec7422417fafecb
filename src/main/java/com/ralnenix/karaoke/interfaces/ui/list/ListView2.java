package com.ralnenix.karaoke.interfaces.ui.list;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.talbezo.karaoke.util.ScreenUtils;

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

    boolean hasFocus();

    /**
     * Requests focus for the list (requestFocus2 does that); a list that lets rows take focus hands
     * it on to a row.
     */
    default void requestItemFocus() {
        requestFocus2();
    }

    /** Same as requestItemFocus. */
    default void restoreFocus() {
        requestItemFocus();
    }

    /** Whether the list or one of its rows has focus. */
    default boolean hasItemFocus() {
        return hasFocus();
    }

    /** Same as visit(ListBaseListener): the load-more / refresh listener. */
    default void setListener(ListBaseListener listener) {
        visit(listener);
    }

    /** Same as setFocusListener(AdapterHolder): the factory that builds each row. */
    default void setAdapterHolder(AdapterHolder holder) {
        setFocusListener(holder);
    }

    /** Same as setDrawable: the drawable between rows. */
    default void setDivider(Drawable divider) {
        setDrawable(divider);
    }

    /** Height between rows in design pixels, scaled to the screen; only a ListView has one. */
    default void setDividerHeight(int height) {
        if (getView2() instanceof ListView) {
            ((ListView) getView2()).setDividerHeight(ScreenUtils.scaleWidth(getContext2(), height));
        }
    }

    /** The view's background; null removes it. */
    default void setBackground(Drawable background) {
        getView2().setBackground(background);
    }

    default View getView() {
        return getView2();
    }
}
