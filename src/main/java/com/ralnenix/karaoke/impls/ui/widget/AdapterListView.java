/*
 * Shows a list of items of type T inside a ListWidget, building each row from a holder that either
 * the ListModel picks per item or the AdapterHolder factory makes. The first setItems adds header
 * nodes from the item sources and sets the adapter; later calls to setItems, addItems and
 * clearItems change the shared items list and notify the adapter. Each built holder reports focus
 * back through onFocusChanged, which records the focused row. The focus-state methods use that row
 * to scroll to the top, or to ask the listener to refresh or load more near the end.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ListWidget;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListItemListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListListener;
import com.ralnenix.karaoke.interfaces.ui.list.ListModel;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.ItemSource;
import com.ralnenix.karaoke.interfaces.ui.list.ItemsSource;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;

public class AdapterListView<T> extends ListWidget implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, FocusListener, ListView2<T> {
    /**
     * When non-null it takes precedence over viewFactory: an item's indexOf in this model is its
     * view type, and getItemAt of that type builds the row's holder.
     */
    protected ListModel<T> viewTypeProvider;
    protected ListListener itemClickListener;
    protected ListItemListener itemLongClickListener;
    protected AdapterHolder viewFactory;
    protected BaseAdapter adapter;
    /**
     * Position of the row whose holder last gained focus, from its getCount3; -1 after focus
     * leaves or clearSelection, and 0 before any focus change.
     */
    protected int focusIndex;
    /**
     * Set through setPageIndex; when above 0, focus on the row this many places before the last
     * triggers onRefresh in getParentFocusState.
     */
    private int focusOffset;

    protected ItemSource itemSource;
    protected ItemsSource itemSources;

    /**
     * The adapter reads this list directly; setItems and addItems copy into it, and getItemList
     * hands out this same live list.
     */
    private ArrayList<T> items = new ArrayList<T>();

    private boolean initialized;

    /** Row height in design pixels; 0 leaves each row its own height. */
    private int itemHeight;

    public AdapterListView(Context context) {
        super(context);
    }

    private void clearItems2() {
        items.clear();
    }

    @Override
    public void clearItems() {
        clearItems2();
        adapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList<T> getItemList() {
        return items;
    }

    /**
     * Adds the single source's node, if any, then each node of the array source, as header views;
     * called only from the first setItems, before the adapter is set.
     */
    protected void bindDataSources() {
        if (itemSource != null) {
            ViewNode node = itemSource.getItem();
            if (node != null) {
                addHeaderView2(node);
            }
        }
        if (itemSources != null) {
            ViewNode[] nodes = itemSources.getItems();
            for (ViewNode node : nodes) {
                addHeaderView2(node);
            }
        }
    }

    protected void createAdapter() {
        adapter = new ItemAdapter();
    }


    @Override
    public void refresh() {
        reset();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount2() {
        return focusIndex;
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    /**
     * Negative values are ignored and keep the previous offset; 0 turns the refresh trigger in
     * getParentFocusState off.
     */
    @Override
    public void setPageIndex(int index) {
        if (index >= 0) {
            this.focusOffset = index;
        }

    }

    /**
     * Every holder built in getView registers this list as its listener, so node is cast to
     * Adapter and its getCount3 gives the row position, e.g. focus on the third row sets
     * focusIndex to 2.
     */
    @Override
    public void onFocusChanged(ViewNode node, boolean hasFocused) {
        focused = hasFocused;
        if (hasFocused) {
            Adapter holder = (Adapter) node;
            focusIndex = holder.getCount3();
        } else {
            focusIndex = -1;
        }

    }

    /**
     * Clearing viewTypeProvider makes getView build new rows from this factory; rows already built
     * keep their holders when recycled.
     */
    @Override
    public void setFocusListener(AdapterHolder factory) {
        viewFactory = factory;
        viewTypeProvider = null;
    }

    /** Same as setFocusListener(AdapterHolder): the factory that builds each row. */
    public void setAdapterHolder(AdapterHolder factory) {
        setFocusListener(factory);
    }

    /** Whether the rows' views can take focus (same as setChecked). */
    public void setFocusEnabled(boolean enabled) {
        setChecked(enabled);
    }

    /** Height of each row's slot in design pixels, scaled to the screen when the row is built. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** The drawable behind the focused or pressed row; null means none. */
    public void setSelectorDrawable(Drawable selector) {
        getListView().setSelector(selector != null ? selector : new ColorDrawable(Color.TRANSPARENT));
    }

    /** Clears the list's checked rows and forgets the focused row. */
    public void clearSelection() {
        getListView().clearChoices();
        focusIndex = -1;
    }

    @Override
    public void setItemListener(ListListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (itemClickListener != null) {
            getListView().setOnItemClickListener(this);
        } else {
            getListView().setOnItemClickListener(null);
        }
    }

    /**
     * The one-time setup adds headers before setAdapter. The items are copied in after clearing,
     * so passing the list from getItemList leaves the list empty.
     */
    @Override
    public void setItems(ArrayList<T> items) {
        if (initialized == false) {
            bindDataSources();
            createAdapter();
            setAdapter(adapter);
            initialized = true;
        }
        clearItems2();
        this.items.addAll(items);
        this.refresh();
    }

    @Override
    public void addItems(ArrayList<T> items) {

        // Null or empty input means nothing more arrived; the message appears only when at least 6
        // rows are already listed, so a short list stays silent.
        if (items == null || items.size() == 0) {
            if (this.items != null && this.items.size() >= 6) {
                ToastHelper.showAppMessage(
                        getContext2(),
                        getContext2().getResources().getString(
                                R.string.not_more_content));
            }

        } else {

            this.items.addAll(items);
            refresh();

            // Focus goes to the last row currently attached to the list, made focusable first; its
            // requestFocus is posted so it runs on a later pass of the UI thread's queue.
            getListView().requestFocus();
            final View lastChild = getListView().getChildAt(getListView().getChildCount() - 1);

            if (lastChild != null) {
                lastChild.setFocusable(true);
                lastChild.setFocusableInTouchMode(true);

                lastChild.post(new Runnable() {
                    @Override
                    public void run() {
                        lastChild.requestFocus();
                    }
                });
            }
        }
    }


    @Override
    public void removeChildAt(final int index) {
        super.removeChildAt(index);
        getListView().setDescendantFocusability(index);
    }

    @Override
    public void scrollTo2(int position) {
        getListView().setSelection(position);
    }

    @Override
    public boolean requestFocus2() {
        return getListView().requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View itemView, int position, long id) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemSelected(position);
            return true;
        }
        return false;
    }

    /**
     * Focus on row 0 scrolls both the list selection and the widget's view to the top and reports
     * noFocus; any other row, including -1, gets systemFocus.
     */
    @Override
    public FocusState getRootFocusState() {
        if (focusIndex == 0) {
            scrollTo2(0);
            getView2().scrollTo(0, 0);
            getView2().scrollBy(0, 0);
            return FocusState.noFocus;
        } else {
            return FocusState.systemFocus;
        }
    }

    /**
     * Example with 20 items and focusOffset 3: focus on row 16 calls onRefresh when selectable and
     * returns systemFocus; focus on row 19 returns noFocus when not selectable, otherwise calls
     * onLoadMore and returns hasFocus. With no items and no focused row, -1 equals size - 1, so
     * the last-row branch runs.
     */
    @Override
    public FocusState getParentFocusState() {
        if ((focusOffset > 0) && (focusIndex == items.size() - 1 - focusOffset)) {
            if (selectable) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        } else if (focusIndex == items.size() - 1) {
            if (selectable == false) {
                return FocusState.noFocus;
            } else {
                if (listener != null) {
                    listener.onLoadMore();
                }
                return FocusState.hasFocus;
            }
        }

        return FocusState.systemFocus;
    }

    /**
     * getItem returns null and getItemId 0 for each row, since rows receive their data through the
     * holder in getView.
     */
    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public int getItemViewType(int position) {
            if (viewTypeProvider != null) {

                T itemObj = items.get(position);
                return viewTypeProvider.indexOf(itemObj);
            }

            return super.getItemViewType(position);
        }

        /**
         * ListView reads the type count when the adapter is set, so the model should be in place
         * before the first setItems.
         */
        public int getViewTypeCount() {
            if (viewTypeProvider != null) {
                return viewTypeProvider.size();
            }

            return super.getViewTypeCount();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            T item = items.get(i);
            Adapter holder = null;
            // A new row gets its holder from the model, else the factory; with neither set it
            // throws. The holder is stored as the view's tag so a recycled view gets it back
            // below.
            if (convertView == null) {

                if (viewTypeProvider != null) {
                    holder = viewTypeProvider.getItemAt(getItemViewType(i));
                } else if (viewFactory != null) {
                    holder = viewFactory.getAdapter();
                } else {
                    throw new RuntimeException(getContext2().getResources().getString(
                            R.string.throw_runtimeexception));
                }

                convertView = holder.getView2();
                convertView.setTag(holder);
                if (itemHeight > 0) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ScreenUtils.scaleWidth(getContext2(), itemHeight)));
                }

                // an item that takes focus before its children makes the list do the same
                if (holder.getDescendantFocusability() == ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
                    viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                }

                holder.setFocusListener(AdapterListView.this);
            } else {
                holder = (Adapter) convertView.getTag();
            }

            // Rebound on every call, new or recycled: the list and position are set before
            // setSelected2, so a holder binding its item can already read both.
            holder.setData(items);
            holder.setSelectedIndex(i);
            holder.setSelected2(item);
            return convertView;
        }
    }
}
