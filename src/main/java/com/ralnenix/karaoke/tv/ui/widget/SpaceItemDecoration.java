/*
 * Gives every RecyclerView item a margin of half the spacing on all four sides, so neighbouring
 * items end up a full spacing apart.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
  private int spacing;

  public SpaceItemDecoration( int spacing){
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        // Integer division drops an odd remainder: a spacing of 15 gives 7 on each side, so
        // neighbours are 14 apart.
        outRect.top = spacing/2;
        outRect.bottom = spacing/2;
        outRect.left = spacing/2;
        outRect.right =spacing/2;
  }
}
