/*
 * GridView that measures to the height of all its rows rather than the height its parent offers.
 */
package com.ralnenix.karaoke.tv.activity.activityreward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShowAllGridView extends GridView {
    public ShowAllGridView(Context context) {
        super(context);
    }

    public ShowAllGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllGridView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure with an unbounded height so every row is shown
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits. AT_MOST then lets the grid take as much of that height as its
        // rows need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
