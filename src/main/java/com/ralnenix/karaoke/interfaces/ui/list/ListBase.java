/*
 * DrawableView list with a page index, a loading flag and a listener for load-more and refresh
 * requests. The listener is passed in through visit; ListView2.setListener forwards to visit.
 */
package com.ralnenix.karaoke.interfaces.ui.list;

import com.ralnenix.karaoke.interfaces.view.DrawableView;

public interface ListBase extends DrawableView {
    void setPageIndex(int initIndex);

    void visit(ListBaseListener listener);

    void setLoading(boolean isLoading);

    public interface ListBaseListener {
        void onLoadMore();

        void onRefresh();
    }
}
