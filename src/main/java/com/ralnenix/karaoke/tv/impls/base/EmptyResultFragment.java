/*
 * Result list screen that adds a hidden no-search-result text on a dark background in onCreate,
 * and hides the loading dialog after activating.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.kalaok.lib.R;

public class EmptyResultFragment<T> extends ResultListFragment<T> {
    protected TextWidget emptyText;
    public int pageIndex = 0;

    public void initEmptyView(){
        emptyText = new TextWidget(getActivity());
        emptyText.setBounds(60, 250, 1200, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyText.setGravityTextSizeAndColor(Gravity.CENTER, 40, 0xFFFFFFFF);
        emptyText.setText2(getResources().getString(R.string.baseprogram_nosearchresult));
        emptyText.setVisibleOrGone(false);
        rootPage.attachTo(emptyText);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootPage is already set here because onAttach runs before onCreate.
        rootPage.setBackgroundColor(0xFF101626);
        initEmptyView();
    }
    @Override
    public void activate() {
        super.activate();
        // The dialog is dismissed only after super.activate has moved up the chain or popped this
        // fragment.
        hideDialog();
    }
}
