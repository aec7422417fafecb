/*
 * Binds community activities into focusable cards for a recycler list, pads short lists with a
 * "more" placeholder card, and remembers the focused card so focus can be restored later. setItems
 * replaces the items and adds the placeholder when there are fewer than three. bindItem draws
 * either the placeholder tip or a full card. onItemFocusChanged scales cards on focus and records
 * the focused one in focusedView, which restoreFocus requests focus on. Until any card has taken
 * focus, the card bound at position 0 fills in.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;

import java.util.ArrayList;

/**
 * 活动区活动条目适配器
 * 
 * @see ItemViewHolder
 * 
 */
public class ActivityRecycleAdapter extends FocusableListAdapter<CommunityActivityModel> {

    Context context;

    /**
     * The card that restoreFocus returns to; it is null until a card is bound at position 0 or
     * takes focus.
     */
    View focusedView;

    /**
     * Set to true the first time a card gains focus and never reset. It stops bindItem from
     * replacing focusedView with the position 0 card.
     */
    private boolean cardFocused;

    TlcyRecycleView.OnItemClickListener itemClickListener;

    public ActivityRecycleAdapter(Context context) {
        super(R.layout.activity_offical_item);
        this.context = context;
    }

    public void restoreFocus() {
        if (focusedView != null) {
            focusedView.requestFocus();
        }
    }

    @Override
    public void onItemFocusChanged(View v, boolean focused) {
        // The cast expects each card's tag to be its ItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder) v.getTag();
        // Passes 1.05 for both axes and the focus state to the holder's scale animation.
        holder.animateScale(v, focused, 1.05F, 1.05F);

        // Losing focus leaves focusedView as it is, so restoreFocus returns to the last card that
        // had focus.
        if (focused) {
            focusedView = v;
            cardFocused = true;
        }

    }

    public void setOnItemClickListener(TlcyRecycleView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, CommunityActivityModel activity) {
        // Until a card has had focus, the card at position 0 is where restoreFocus will go.
        if (holder.position == 0 && !cardFocused) {
            focusedView = holder.rootView;
        }
        // The placeholder is recognised by its "more" tag. It only shows the tip and leaves the
        // card's other child views as they were last bound.
        if (activity.getTag() != null && "more".equals(activity.getTag())) {
            ((RelativeLayout)holder.findCachedView(R.id.more_tip)).setVisibility(View.VISIBLE);
        }else{
            ((RelativeLayout)holder.findCachedView(R.id.more_tip)).setVisibility(View.GONE);
            ((ImageView)holder.findCachedView(R.id.img_acitivity_bg_main)).setImageResource(R.drawable.rank_noload_pic);
            // Any pending load for this reused view is cancelled before the new one starts, so a
            // slow earlier load cannot replace the new image.
            ImageLoader.getInstance().cancelDisplayTask((ImageView)holder.findCachedView(R.id.img_acitivity_bg_main));
            ImageLoader.getInstance().displayImage(activity.image, (ImageView)holder.findCachedView(R.id.img_acitivity_bg_main));

            if ("OFFICIAL".equals(activity.type)) {
                ((ImageView)holder.findCachedView(R.id.img_activity_bg_isoffical)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView)holder.findCachedView(R.id.img_activity_bg_isoffical)).setVisibility(View.INVISIBLE);
            }
            // Status decides the text: "VOTE" text first, then "DELETED" text, and otherwise the
            // countdown built from the start, current and end times.
            if ("VOTE".equals(activity.status)) {
                ((TextView)holder.findCachedView(R.id.tv_activity_days_left)).setText(context.getString(R.string.activity_voye));
            } else if ("DELETED".equals(activity.status)) {
                ((TextView)holder.findCachedView(R.id.tv_activity_days_left)).setText(R.string.activity_status_del);
            } else {
                CountdownViews.showActivityCountdown(activity.startTime, CountdownViews.currentTime(), activity.endTime,  (TextView)holder.findCachedView(R.id.tv_activity_days_left), context);
            }

            ((TextView)holder.findCachedView(R.id.tv_activity_name)).setText(activity.name);
        }
    }

    @Override
    public void setItems(ArrayList<CommunityActivityModel> datas) {
        // The items are cleared and refilled from datas. For example, 2 activities become 3 items
        // with the placeholder last, an empty list becomes just the placeholder, and 3 or more get
        // none.
        items.clear();
        items.addAll(datas);
        // short lists get a trailing "more" placeholder item
        if (items.size() < 3) {
            CommunityActivityModel activityModel = new CommunityActivityModel();
            activityModel.setTag("more");
            items.add(activityModel);
        }
        notifyDataSetChanged();
    }

    public boolean selectByName(String name) {
        boolean hasSelect = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Items with a null name are skipped. Otherwise the first item whose name occurs
                // in the given text fires the listener, and the method returns true whether or not
                // a listener is set.
                if (items.get(i).name != null && name.contains(items.get(i).name)) {
                    if (itemClickListener != null) {
                        // The click is passed on with a null view; only the position is given.
                        itemClickListener.onItemClick2(null, i);
                    }
                    hasSelect = true;
                    break;
                }
            }
            return hasSelect;
        }
        return hasSelect;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
