/*
 * Abstract RecyclerView adapter that keeps its own list of items and gives each item a focusable,
 * inflated root view. onCreateViewHolder inflates layoutId, tags the root with its ItemViewHolder
 * and installs focus and key listeners; onBindViewHolder stores the position in the holder and
 * hands the item to the subclass's bindItem. A focus change first runs onItemFocusChanged, which
 * scales the view when focus effects are on, then reports to the optional
 * OnItemFocusChangeListener. A key event goes to the handleKey hook first and reaches the
 * OnItemKeyListener only when the hook returns false.
 */
package com.ralnenix.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * Whole List adapter.
 */
public abstract class FocusableListAdapter<M> extends RecyclerView.Adapter
{
    protected OnItemFocusChangeListener itemFocusListener;
    protected OnItemKeyListener itemKeyListener;
    /**
     * Off by default; until setFocusEnabled(true) is called, focus changes produce no scale
     * animation.
     */
    private boolean focusEnabled = false;
    boolean enabledFlag = true;
    protected ArrayList<M> items = new ArrayList<>();
    /**
     * Layout resource inflated once for each created view holder.
     */
    int layoutId;

    /**
     * Holder that caches child-view lookups and runs the focus scale animations; it is also set as
     * the tag of its root view.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements Animation.AnimationListener
    {
        /**
         * Written by bindItemAt on each bind; the listeners report this value, so it is the
         * position the view was last bound to.
         */
        public int position;
        protected SparseArray<View> viewCache = new SparseArray<>();
        public View rootView;
        private boolean isScaledUp;
        private ScaleAnimation restoreAnimation;
        private ScaleAnimation scaleUpAnimation;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            this.rootView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findCachedView(int id)
        {
            // SparseArray.get returns null both for an unknown id and for a stored null, so an id
            // with no matching view is searched again on every call.
            View v = this.viewCache.get(id);
            if (v == null)
            {
                v = rootView.findViewById(id);
                this.viewCache.put(id, v);
            }

            return (V) v;
        }

        public void animateFocus(View view, boolean focus)
        {
            // With 1.15 on both axes, a 200-pixel-wide item shows as 230 pixels, growing 15 pixels
            // on each side.
            animateScale(view, focus, 1.15f, 1.15f);
        }

        /**
         * Both running animations are cancelled first so the new one starts from a fresh state.
         * Each ScaleAnimation is built on first use and then reused, so the scales given on that
         * first call stay in effect for later calls. startScale is the X scale and endScale the Y
         * scale, and the pivot is the view's centre.
         */
        public void animateScale(View view, boolean focus, float startScale, float endScale)
        {
            if (view != null)
            {
                if (restoreAnimation != null)
                {
                    restoreAnimation.cancel();
                }

                if (scaleUpAnimation != null)
                {
                    scaleUpAnimation.cancel();
                }

                if (focus)
                {
                    if (scaleUpAnimation == null)
                    {
                        // Grows from normal size to the target over 300 ms; setFillAfter keeps the
                        // enlarged size after the animation ends.
                        scaleUpAnimation = new ScaleAnimation(1f, startScale, 1f, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleUpAnimation.setAnimationListener(this);
                    }

                    scaleUpAnimation.setFillAfter(true);
                    scaleUpAnimation.setDuration(300);
                    view.startAnimation(scaleUpAnimation);
                    isScaledUp = true;

                } else
                {
                    if (restoreAnimation == null)
                    {
                        // Shrinks from the target scale back to normal size over 200 ms.
                        restoreAnimation = new ScaleAnimation(startScale, 1f, endScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        restoreAnimation.setAnimationListener(this);
                    }

                    restoreAnimation.setFillAfter(true);
                    restoreAnimation.setDuration(200);
                    view.startAnimation(restoreAnimation);
                }
            }

        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            isScaledUp = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }
    }

    public FocusableListAdapter(int layoutId)
    {
        // Ids come from getItemId, which returns the position, so an item's id changes whenever
        // items before it are added or removed.
        setHasStableIds(true);
        this.layoutId = layoutId;
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // The parent argument is not used; the view is inflated with no parent.
        View v = ScreenAdapter.inflate(layoutId, null);
        v.setFocusable(true);

        final ItemViewHolder holder = new ItemViewHolder(v);
        // The tag lets onItemFocusChanged get the holder back from the view alone.
        v.setTag(holder);
        v.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                onItemFocusChanged(v, hasFocus);
                if (itemFocusListener != null)
                {
                    itemFocusListener.onItemFocusChange(v, hasFocus, holder.position);
                }
            }
        });

        v.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // A true result from handleKey consumes the event before the external listener
                // sees it.
                if (FocusableListAdapter.this.handleKey(v, holder.position, event, holder))
                {
                    return true;
                } else if (itemKeyListener != null)
                {
                    return itemKeyListener.onItemKey(v, keyCode, event, holder.position);
                }

                return false;
            }
        });

        return holder;
    }

    /**
     * Runs before the external focus listener on every focus change of an item root view.
     */
    public void onItemFocusChanged(View v, boolean hasFocus)
    {
        if (focusEnabled)
        {
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            holder.animateFocus(v, hasFocus);
        }
    }

    public void bindItemAt(ItemViewHolder holder, int position)
    {
        holder.position = position;
        // RecyclerView passes positions below getItemCount(), which is items.size(), so the lookup
        // stays inside the list.
        bindItem(holder, items.get(position));
    }

    public abstract void bindItem(ItemViewHolder holder, M item);

    public void setItemFocusListener(OnItemFocusChangeListener listener)
    {
        itemFocusListener = listener;
    }

    public void setItemKeyListener(OnItemKeyListener listener)
    {
        itemKeyListener = listener;
    }

    /**
     * A null list is ignored and leaves the current items in place. Otherwise the contents are
     * copied into the adapter's own list and every view is rebound.
     */
    public void setItems(ArrayList<M> items)
    {
        if (items != null)
        {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setFocusEnabled(boolean enabled)
    {
        focusEnabled = enabled;
    }

    /**
     * Hook for subclasses; returning true consumes the key before OnItemKeyListener runs.
     */
    public boolean handleKey(View view, int position, KeyEvent event, ItemViewHolder holder)
    {
        return false;
    }

    /**
     * Returns the adapter's live list; changes made through it are not followed by a change
     * notification.
     */
    public ArrayList<M> getItems()
    {
        return items;
    }

    /**
     * Appends to the list and rebinds everything with notifyDataSetChanged rather than a range
     * insert.
     */
    public void addItems(ArrayList<M> items)
    {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItemAt((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public interface OnItemKeyListener
    {
        boolean onItemKey(View v, int keyCode, KeyEvent event, int position);
    }

    public interface OnItemFocusChangeListener
    {
        void onItemFocusChange(View v, boolean hasFocus, int position);
    }
}
