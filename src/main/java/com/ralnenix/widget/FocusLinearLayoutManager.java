/*
 * Moves focus one adapter position at a time when the base LinearLayoutManager cannot find a focus
 * target. onFocusSearchFailed asks getNextPosition for the neighbour. getNextPosition turns the
 * direction into a step of -1, 0 or +1 with getFocusStep, and keeps the current position when
 * isOutOfRange says the step would leave the list.
 */
package com.ralnenix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FocusLinearLayoutManager extends LinearLayoutManager
{
    public FocusLinearLayoutManager(Context context, int orientation, boolean reverse)
    {
        super(context, orientation, reverse);
    }

    /**
     * A step of +1 or -1 is out of range when it lands before 0 or at or past getItemCount(). For
     * example, position 4 in five items with step +1 gives 5, so the move is refused.
     */
    private boolean isOutOfRange(int pos, int step)
    {
        if (Math.abs(step) == 1)
        {
            int rowStartPos = 0;
            int rowEndPos = rowStartPos + getItemCount();
            int newPos = pos + step;

            return newPos < rowStartPos || newPos >= rowEndPos;
        } else
        {
            int totalItemCount = 1;
            int newPos = pos + step;
            return !(newPos >= 0 || newPos < totalItemCount);
        }
    }

    /**
     * Both orientations map left and up to -1 and right and down to +1; any other direction, such
     * as FOCUS_FORWARD, gives 0.
     */
    protected int getFocusStep(int direction)
    {
        int orientation = getOrientation();

        if (orientation == VERTICAL)
        {
            switch (direction)
            {
                case View.FOCUS_LEFT:
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_RIGHT:
                case View.FOCUS_DOWN:
                    return 1;
            }
        } else if (orientation == HORIZONTAL)
        {
            switch (direction)
            {
                case View.FOCUS_LEFT:
                case View.FOCUS_UP:
                    return -1;
                case View.FOCUS_RIGHT:
                case View.FOCUS_DOWN:
                    return 1;
            }
        }

        return 0;
    }

    protected int getNextPosition(int curPos, int direction)
    {
        int step = getFocusStep(direction);

        // A step of 0 takes the second branch of isOutOfRange, and curPos comes back unchanged
        // either way.
        return isOutOfRange(curPos, step) ? curPos : curPos + step;
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
                                    RecyclerView.State state)
    {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        // The base result only decides whether to answer at all. The view returned is the one at
        // the computed position, or null when that position has no attached child view.
        return view == null ? null : findViewByPosition(getNextPosition(getPosition(focused), direction));
    }
}
