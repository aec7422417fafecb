/*
 * Binds community activity models into card views for an animated list, and lets a caller trigger
 * an item click by finding an activity name inside a given string. The parent adapter is built
 * with the activity_item layout and calls createViewHolder for each view. Each ActivityCardHolder
 * looks up its child views once and refreshes them on every bind. setItemFocused swaps the card
 * background as focus moves. selectByName only has an effect once a listener has been set through
 * setOnItemClickListener.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

/**
 * 活动专区活动条目适配器
 * 
 * @see ActivityCardHolder
 * 
 */
public class ActivityItemAdapter extends AnimatedListAdapter<CommunityActivityModel> {

    /**
     * Held so that the holders can format the countdown text, which needs a Context.
     */
    Context context;

    public ActivityItemAdapter(Context context) {
        super(R.layout.activity_item);
        this.context = context;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ActivityCardHolder(view);
    }

    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setItemFocused(boolean isFocused, View view) {
        super.setItemFocused(isFocused, view);
        // The cast expects each item view's tag to be the ActivityCardHolder created for it; any
        // other tag throws ClassCastException.
        ActivityCardHolder holder = (ActivityCardHolder) view.getTag();
        holder.focusLayout
                .setBackgroundResource(isFocused ? R.drawable.person_center_focus : R.drawable.music_image);
    }

    /**
     * This is an inner class rather than a static one so that bind can read the adapter's context.
     */
    class ActivityCardHolder extends ViewHolder {
        private final TextView daysLeftView;
        public RelativeLayout focusLayout;
        private final ImageView officialBadge;
        private final ImageView thumbView;
        private final TextView nameView;

        public ActivityCardHolder(View view) {
            super(view);
            focusLayout = (RelativeLayout) view.findViewById(R.id.rl_activity_bg_is_fcous);
            thumbView = (ImageView) view.findViewById(R.id.img_acitivity_bg_main);
            // The placeholder image shows until a real image has been bound.
            thumbView.setImageResource(R.drawable.rank_noload_pic);
            officialBadge = (ImageView) view.findViewById(R.id.img_activity_bg_isoffical);
            daysLeftView = (TextView) view.findViewById(R.id.tv_activity_days_left);
            daysLeftView.setVisibility(View.VISIBLE);
            nameView = (TextView) view.findViewById(R.id.tv_activity_name);
        }

        @Override
        public void bind(CommunityActivityModel model) {
            super.bind(model);
            // The image is reset to the placeholder before loading, so a reused card does not keep
            // showing the previous activity's image while the new one loads.
            thumbView.setImageResource(R.drawable.rank_noload_pic);
            ImageLoader.getInstance().displayImage(model.image, thumbView);
            // Only the exact type "OFFICIAL" shows the badge. INVISIBLE keeps the badge's space in
            // the layout, so cards of both kinds line up.
            if ("OFFICIAL".equals(model.type)) {
                officialBadge.setVisibility(View.VISIBLE);
            } else {
                officialBadge.setVisibility(View.INVISIBLE);
            }
            daysLeftView.setVisibility(View.VISIBLE);
            // The countdown text is worked out from the start time, the current time and the end
            // time.
            CountdownViews.showActivityCountdown(model.startTime, CountdownViews.currentTime(), model.endTime, daysLeftView, context);
            nameView.setText(model.name);
        }
    }

    /**
     * Walks the items in order and fires the listener for the first item whose name occurs inside
     * the given text. For example, "join summer song" matches an item named "summer song". It
     * returns true on a match even when no listener is set, and false for an empty or null list.
     */
    public boolean selectByName(String name) {
        boolean hasSelect = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (name.contains(items.get(i).name)) {
                    if (itemClickListener != null) {
                        // Only the position carries meaning here; the parent and view are null and
                        // the id is 0.
                        itemClickListener.onItemClick(null, null, i, 0);
                    }
                    hasSelect = true;
                    break;
                }
            }
            return hasSelect;
        }
        return hasSelect;
    }

}
