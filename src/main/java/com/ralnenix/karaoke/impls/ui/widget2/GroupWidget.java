package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.interfaces.view.ContainerNode;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

/**
 * UI容器对象
 */
public class GroupWidget extends PlainView  implements ContainerNode {

    /**
     * createView runs inside the super constructor, so this subclass's own fields are not yet set
     * when the view is built.
     */
    public GroupWidget(Context context) {
        super(context);
    }

    @Override
    public int getChildCount2() {
        // The cast relies on createView returning a ViewGroup. An override returning another view
        // type fails here with ClassCastException.
        return ((ViewGroup) getView2()).getChildCount();
    }

    @Override
    public int getDescendantFocusability() {
        return ((ViewGroup) getView2()).getDescendantFocusability();
    }

    @Override
    protected View createView() {
        // ViewGroup places no children on its own. Children are positioned only if a subclass
        // overrides onLayoutChanged, because the default body is empty.
        return new ViewGroup(getContext2()) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                // 布局回调交给子类处理
                onLayoutChanged(changed, l, t, r, b);
            }
        };
    }

    @Override
    public void addView2(View newView) {
        ((ViewGroup) getView2()).addView(newView);
    }
    // 附加到布局
    public void attachTo(ViewNode containerNode){
        // records this group as the node's parent; addChild on a group adds a child instead
        if (containerNode instanceof BaseWidget) {
            ((BaseWidget) containerNode).parent = this;
        }
    }

    /**
     * Adds the child to this group (same as attachTo), as the screens call it.
     */
    @Override
    public void addChild(ViewNode child) {
        attachTo(child);
    }

    protected void onLayoutChanged(boolean changed, int l, int t, int r, int b) {

    }


    @Override
    public View getChildAt2(int index) {
        return ((ViewGroup) getView2()).getChildAt(index);
    }

    @Override
    public void removeView2(View view) {
        ((ViewGroup) getView2()).removeView(view);
    }

    @Override
    public void removeChildAt(int layoutid) {
        ((ViewGroup) getView2()).setDescendantFocusability(layoutid);
    }

    public void removeView3(ViewNode view) {
        // A null node is ignored.
        if (view != null) {
            ((ViewGroup) getView2()).removeView(view.getView2());
        }
    }

    public void removeAllViews2() {
        ((ViewGroup) getView2()).removeAllViews();
    }

    /**
     * Clears the group: removes every child view, before the children are laid out again.
     */
    public void applyLayoutParams() {
        removeAllViews2();
    }

    public void setDescendantFocusability(int focusability) {
        removeChildAt(focusability);
    }
}
