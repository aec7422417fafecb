/*
 * Extends TlcyListView and has every constructor call setupListeners after the parent's
 * constructor; that method body is empty, so the view behaves like its parent.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.util.AttributeSet;

import com.talbezo.karaoke.widget.listview.TlcyListView;

public class TclListView extends TlcyListView {

    public TclListView(Context context) {
        super(context);
        setupListeners();
    }

    public TclListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public TclListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    private void setupListeners() {


    }

}
