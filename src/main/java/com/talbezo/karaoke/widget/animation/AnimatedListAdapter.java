/*
 * Base list adapter that keeps its rows in an ArrayList and recycles row views, each tagged with a
 * ViewHolder. getView inflates a layout only when no view is supplied, asks the subclass for a
 * holder, then sets the position and calls bind. Focus changes reach setItemFocused, which, once
 * animation is enabled, scales the row up or back. Each holder's ScaleAnimator keeps its
 * ScaleAnimation objects across calls.
 */
package com.talbezo.karaoke.widget.animation;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * @Description 带选中动画效果的适配器
 */
public abstract class AnimatedListAdapter<T> extends BaseAdapter {
    /**
     * Layout inflated for every new row view in getView.
     */
    int layoutResId;
    /**
     * Off by default, so setItemFocused does nothing until setAnimationEnabled(true) is called.
     */
    private boolean animationEnabled = false;
    /**
     * Public and returned by getItems. Changes made directly to it, rather than through setItems
     * or addItems, need a notifyDataSetChanged call before the list shows them.
     */
    public ArrayList<T> items = new ArrayList<T>();

    public AnimatedListAdapter(int layoutResId) {
        super();
        this.layoutResId = layoutResId;
    }

    /**
     * Called once per newly inflated row. Subclasses usually return a ViewHolder subclass that
     * overrides bind.
     */
    protected abstract ViewHolder createViewHolder(View contentView);

    /**
     * item选中和取消选中的回调
     */
    public void setItemFocused(boolean selected, View contentView) {
        if (animationEnabled) {
            ViewHolder holder = (ViewHolder) contentView.getTag();
            holder.animateSelection(contentView, selected);
        }
    }


    /**
     * @return true，拦截事件后其它事件不处理，只执行这个事件，相当于直接拦截
     */
    public boolean onItemKey(View contentView, KeyEvent event) {
        // The default return of false means no key event is intercepted; subclasses override this
        // to consume keys.
        return false;
    }

    /**
     * Copies the elements into the existing list, so later changes to tList do not reach the
     * adapter. A null tList is ignored, and an empty one clears all rows.
     */
    public void setItems(ArrayList<T> tList) {
        if (items != null && tList != null) {
            items.clear();
            items.addAll(tList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current rows. A null or empty list is ignored without a refresh.
     */
    public void addItems(ArrayList<T> tList) {
        if (items != null && tList != null && tList.size() > 0) {
            items.addAll(tList);
            notifyDataSetChanged();
        }
    }

    public void setAnimationEnabled(boolean enable) {
        animationEnabled = enable;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A recycled view keeps its holder in the tag, so createViewHolder runs only for freshly
        // inflated views.
        ViewHolder holder = null;
        if (contentView == null) {
            contentView = ScreenAdapter.inflate(layoutResId, (ViewGroup) null);
            holder = createViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Position is reset on every call, because a recycled holder may have shown another row
        // before.
        holder.position = position;
        holder.bind(items.get(position));
        return contentView;
    }

    /**
     * Inner, not static, so bind can take the adapter's T. Each holder owns its own ScaleAnimator,
     * so animation state belongs to one row view.
     */
    public class ViewHolder {
        public View itemView;
        public int position;
        private ScaleAnimator animator;

        public ViewHolder(View v) {
            itemView = v;
            animator = new ScaleAnimator();
        }

        /**
         * reset and bind are empty hooks for subclasses to override.
         */
        public void reset() {
        }

        public void bind(T t) {

        }

        public void animateSelection(View contentView, boolean selected) {
            // Scales to 115% about the view's centre.
            animator.animateScale(contentView, selected, 1.15f, 1.15f);
        }

        public void animateSelectionScale(View contentView, boolean selected, float scaleX, float scaleY) {
            animator.animateScale(contentView, selected, scaleX, scaleY);
        }

        public void animateSelectionWithPivot(View contentView, boolean selected, float scaleX, float scaleY, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue) {
            animator.animateScaleWithPivot(contentView, selected, scaleX, scaleY, pivotXType, pivotYType, pivotXValue, pivotYValue);
        }
    }

    /**
     * 放大缩小动画
     */
    public static class ScaleAnimator implements Animation.AnimationListener {
        /**
         * Both animations are built on first use and then reused. Scale and pivot arguments from
         * later calls are therefore ignored. For example, after a first zoom-in at 1.15, a later
         * call with 1.3 still scales to 1.15.
         */
        private ScaleAnimation zoomOutAnimation;
        private ScaleAnimation zoomInAnimation;
        /**
         * Set true when a zoom-in starts and cleared in onAnimationEnd.
         */
        private boolean animating;

        public void animateScale(View contentView, boolean selected, float scaleX, float scaleY) {
            // RELATIVE_TO_SELF with 0.5 on both axes places the pivot at the view's centre.
            animateScaleWithPivot(contentView, selected, scaleX, scaleY, Animation.RELATIVE_TO_SELF, Animation.RELATIVE_TO_SELF, .5f, .5f);
        }

        public void animateScaleWithPivot(View contentView, boolean selected, float scaleX, float scaleY, int pivotXType, int pivotYType, float pivotXValue, float pivotYValue) {
            if (contentView == null) return;
            // Both animations are cancelled first, so an unfinished opposite animation does not
            // keep running on the view.
            if (zoomOutAnimation != null)
                zoomOutAnimation.cancel();
            if (zoomInAnimation != null)
                zoomInAnimation.cancel();
            if (selected) {
                if (zoomInAnimation == null) {
                    zoomInAnimation = new ScaleAnimation(1, scaleX, 1, scaleY, pivotXType, pivotXValue, pivotYType, pivotYValue);
                    zoomInAnimation.setAnimationListener(this);
                }
                // Fill-after keeps the enlarged look once the 200 ms animation ends; without it
                // the view would snap back to normal size.
                zoomInAnimation.setFillAfter(true);
                zoomInAnimation.setDuration(200);
                contentView.startAnimation(zoomInAnimation);
                // Brings the enlarged row in front of its siblings so it draws over its
                // neighbours.
                contentView.bringToFront();
                animating = true;
            } else {

                if (zoomOutAnimation == null) {
                    zoomOutAnimation = new ScaleAnimation(scaleX, 1, scaleY, 1, pivotXType, pivotXValue, pivotYType, pivotYValue);
                    zoomOutAnimation.setAnimationListener(this);
                }
                zoomOutAnimation.setFillAfter(true);
                zoomOutAnimation.setDuration(200);
                contentView.startAnimation(zoomOutAnimation);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
