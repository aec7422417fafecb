/*
 * Adds a fixed gap of spacing pixels to the right of every RecyclerView item, for example 60
 * between singers; no other side is offset.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView间距
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
