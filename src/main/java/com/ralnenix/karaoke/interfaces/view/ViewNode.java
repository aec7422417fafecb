/*
 * Exposes an Android View through a common node API covering bounds and size queries, layout
 * settings, focus state, visibility, background, and a visitor that walks the node. The View
 * itself, its parent ViewGroup and its Context come back from getView2, getParentView and
 * getContext2. Several members carry a 2 suffix next to the platform names, and
 * setBackgroundResource only forwards to setBackgroundResource2.
 */
package com.ralnenix.karaoke.interfaces.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.ralnenix.karaoke.impls.ui.widget2.LayoutRule;

import java.util.List;

public interface ViewNode {
    int getLeft2();

    int getTop2();

    int getRight2();

    int getBottom2();

    boolean isVisible();

    int getWidth2();

    int getHeight2();

    int getScrollX();

    int getScrollY();

    void startAnimation2(Animation tweenAnimation);

    /**
     * Hands the node to a ViewVisitor, whose onVisit receives a ViewNode.
     */
    void visit(ViewVisitor v);

    void setEnabledAt(boolean enabled, int duration);

    void setFocusListener(FocusListener focusListener);

    void setOnKeyListener2(View.OnKeyListener onKeyListener);

    /**
     * Takes the minimum width and height first, then the maximum width and height.
     */
    void setBounds(int minWidth, int minHeight, int maxWidth, int maxHeight);

    void setPosition(int offsetL, int offsetT);

    /**
     * Arguments come in left, right, top, bottom order, unlike View.setPadding, which takes left,
     * top, right, bottom.
     */
    void setPadding2(int left, int right, int top, int bottom);

    void setFocusable2(boolean status);

    void setSize(int layoutWidth, int layoutHeight);

    void addChild(ViewNode viewNode);

    View getView2();

    void setHidden(boolean status);

    void setClickable2(boolean status);

    Context getContext2();

    ViewGroup getParentView();

    /**
     * The elements are LayoutRule objects, not ViewNode instances.
     */
    List<LayoutRule> getChildren();

    void setVisibleOrGone(boolean status);

    int getRawWidth();

    int getRawHeight();

    void setRowIndex(int value);

    int getId();

    void setZIndex(int value);

    boolean requestFocus2();

    void setRotation(int value);

    int getVisibility();

    void setId(int value);

    void requestLayout();

    /**
     * getFocusState, getLastFocusState, getRootFocusState and getParentFocusState each return a
     * FocusState value.
     */
    FocusState getFocusState();

    FocusState getLastFocusState();

    void setMarginTop(int marginTopSide);

    FocusState getRootFocusState();

    FocusState getParentFocusState();

    Object getTag2();

    void setVisibility2(int visibility);

    boolean isEnabled();

    void setBackgroundColor(int color);

    int getLayoutHeight();

    void setBackgroundResource2(int w);

    int getLayoutWidth();

    /**
     * Same as setBackgroundResource2: sets the view's background to a drawable or colour resource.
     */
    default void setBackgroundResource(int resId) {
        setBackgroundResource2(resId);
    }

    /**
     * The visitor that visit takes; onVisit is called with a ViewNode.
     */
    interface ViewVisitor {
        void onVisit(ViewNode view);
    }
}
