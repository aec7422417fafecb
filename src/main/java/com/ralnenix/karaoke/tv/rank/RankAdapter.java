/*
 * Shows community rank entries as list rows with a picture and a category name, and animates a row
 * when its focus changes. The base adapter builds each row from the rank_adapter layout and gets
 * its holder from createViewHolder. setItemFocused later reads that holder back from the row's
 * tag, so it depends on the base class keeping the holder there.
 */
package com.ralnenix.karaoke.tv.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class RankAdapter extends AnimatedListAdapter<CommunityRankModel> {

    public RankAdapter() {
        super(R.layout.rank_adapter);
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new RankViewHolder(v);
    }

    @Override
    public void setItemFocused(boolean hasFocus, View convertView) {
        // Base focus handling runs first, and the holder's selection animation is layered on after
        // it.
        super.setItemFocused(hasFocus, convertView);
        ((RankViewHolder) convertView.getTag()).animateSelection(convertView, hasFocus);
    }

    public class RankViewHolder extends ViewHolder {

        ImageView pictureView;
        TextView categoryNameView;

        public RankViewHolder(View v) {
            super(v);
            pictureView = (ImageView) v.findViewById(R.id.rank_picture);
            categoryNameView = (TextView) v.findViewById(R.id.rank_category_name);
        }

        @Override
        public void bind(CommunityRankModel item) {
            super.bind(item);
            ImageLoader.getInstance().displayImage(item.image, pictureView);
            categoryNameView.setText(item.name);
        }
    }
}
