/*
 * Horizontal RecyclerView that moves focus between its child views by hand. Its layout manager
 * sizes the list to the full available width and to the height of the first item. When the list
 * itself gains focus, it hands focus to the first attached child and attaches a key listener. Left
 * and right then step focusIndex and focusedView along the attached children, while up or a loss
 * of focus clears the index.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.ralnenix.karaoke.tv.squaredances.ListDividerDecoration;

public class UIHozListView extends RecyclerView{
    public UIHozListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIHozListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Set in init before setupLayoutManager reads it, so the layout manager and the divider get
     * the constructor's context.
     */
    Context context;

    private void setupLayoutManager(){
        LinearLayoutManager layoutManager = new HozLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.HORIZONTAL));
    }

    private void init(Context context){
        this.context = context;
        setupLayoutManager();

    }

    public class HozLayoutManager extends LinearLayoutManager{
        public HozLayoutManager(Context context)
        {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

            // With no items it falls back to the default measurement.
            if (state.getItemCount() == 0) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                return;
            }
            // A width spec of 1920 and a first item measuring 300 high give a 1920 by 300 list;
            // only the spec's size is used, not its mode.
            View scrap = recycler.getViewForPosition(0);

            if (scrap != null) {
                measureChild(scrap, widthSpec, heightSpec);
                int measuredWidth = MeasureSpec.getSize(widthSpec);
                int measuredHeight = scrap.getMeasuredHeight();

                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }

    }

    /**
     * 当前获得焦点的子View序号, 没有时为 -1.
     * 左右按键通过 onKey 在子View之间手动移动焦点.
     */
    private int focusIndex = -1;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        com.ralnenix.logging.Logger.debug("hozlistviewsssss_onFoucsChanged"+direction+"|" + gainFocus);
        if (gainFocus) {
            // Child 0 is the first attached child view, which need not be adapter position 0 once
            // the list has scrolled.
            if (focusIndex==-1){
                focusedView = getChildAt(0);
                if (focusedView!=null){
                    focusedView.setFocusableInTouchMode(true);
                    focusedView.setFocusable(true);
                    focusedView.requestFocus();
                    focusedView.setOnKeyListener(keyListener);
                    // The index is set after requestFocus, so it survives any loss-of-focus
                    // callback on the list that moving focus into the child may trigger.
                    focusIndex = 0;
                }
            }
        } else {
            // Clearing the index makes the next gain of focus start again from the first attached
            // child.
            focusIndex = -1;
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            com.ralnenix.logging.Logger.debug("viewonkeysssss"+event.getKeyCode() + "|" + focusIndex);
            // Keys are handled only from the tracked child while an index is set, and only on key
            // down (the up event reaches the newly focused child). Left and right are consumed;
            // other keys return false for default handling.
            if (v==focusedView && focusIndex!=-1 && event.getAction()==KeyEvent.ACTION_DOWN){
                if (event.getKeyCode()== KeyEvent.KEYCODE_DPAD_RIGHT){
                    focusNext();
                    return true;
                } else if (event.getKeyCode()== KeyEvent.KEYCODE_DPAD_LEFT){
                    focusPrevious();
                    return true;
                } else if (event.getKeyCode()== KeyEvent.KEYCODE_DPAD_UP){
                    // Up clears the index without consuming the key, so default handling still
                    // runs, and this listener ignores further keys from this child.
                    focusIndex = -1;
                }
            }
            return false;
        }
    };

    /**
     * The child currently tracked; earlier children keep the listener, but their keys are ignored
     * because they no longer match this view.
     */
    View focusedView;

    private void focusNext(){
        // Stops at the last attached child: with 5 children, index 4 stays put, though the right
        // key is still consumed.
        if (focusIndex<getChildCount()-1){
            focusIndex++;

            try {
                focusedView = getChildAt(focusIndex);
                focusedView.setFocusableInTouchMode(true);
                focusedView.setFocusable(true);
                focusedView.setOnKeyListener(keyListener);
                focusedView.requestFocus();
            } catch (Exception e){
                // If moving to the child throws, the index step is undone.
                focusIndex--;
                e.printStackTrace();
            }
        }
    }

    private void focusPrevious(){
        // Stops at child 0; the left key is still consumed there.
        if (focusIndex>0){
            focusIndex--;
            try {
                focusedView = getChildAt(focusIndex);
                focusedView.setFocusableInTouchMode(true);
                focusedView.setFocusable(true);
                focusedView.setOnKeyListener(keyListener);
                focusedView.requestFocus();
            } catch (Exception e){
                focusIndex++;
                e.printStackTrace();
            }
        }
    }
}
