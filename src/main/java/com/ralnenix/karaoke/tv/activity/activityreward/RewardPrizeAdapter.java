/*
 * Binds each image prize of an activity prize into a grid cell with its picture and caption. It
 * builds on ListItemAdapter with no initial items and the activity_reward_item layout.
 */
package com.ralnenix.karaoke.tv.activity.activityreward;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.activity.activityxml.ListItemAdapter;
import com.talbezo.karaoke.model.activity.ActivityPrizeModel;

public class RewardPrizeAdapter extends ListItemAdapter<ActivityPrizeModel.ImagePrizesModel> {

    Context context;

    public RewardPrizeAdapter(Context context) {
        super(null, context, R.layout.activity_reward_item);
        this.context = context;
    }

    @Override
    public void bindView(ViewCache holder, ActivityPrizeModel.ImagePrizesModel model, int position) {
        ImageView reward = (ImageView) holder.findView(R.id.reward_iv);
        // The placeholder is set before the asynchronous load, so a recycled cell does not show
        // the previous prize's picture in the meantime.
        reward.setImageResource(R.drawable.rank_noload_pic);
        TextView name = (TextView) holder.findView(R.id.reward_name);
        name.setText(model.text);
        ImageLoader.getInstance().displayImage(model.image, reward);
    }
}
