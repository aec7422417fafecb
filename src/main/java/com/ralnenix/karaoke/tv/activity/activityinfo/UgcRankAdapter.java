/*
 * Fills ranking list items through the AnimatedListAdapter base, built on the ugc rank item
 * layout. createViewHolder wraps each item view in a UgcRankViewHolder, whose bind fills the
 * cover, name, score, gift icon and type badge from a CommunityUgcModel. setKeyword sets the gift
 * icon address shared by all items.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class UgcRankAdapter extends AnimatedListAdapter<CommunityUgcModel> {
    String keyword;
    public UgcRankAdapter(Context context) {
        super(R.layout.activity_ugcrank_item);
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        return new UgcRankViewHolder(v);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class UgcRankViewHolder extends ViewHolder {

        ImageView typeIcon;
        ImageView giftIcon;
        TextView scoreText;
        TextView nameText;
        ImageView coverImage;

        public UgcRankViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) itemView.findViewById(R.id.mv_type);
            coverImage = (ImageView) itemView.findViewById(R.id.img_acitivity_bg_main);
            nameText = (TextView) itemView.findViewById(R.id.tv_activity_name);
            scoreText = (TextView) itemView.findViewById(R.id.score_tv);
            giftIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
        }

        /**
         * Runs the base bind first, then cancels any pending cover load on this possibly reused
         * view and shows a placeholder before loading the new cover.
         */
        @Override
        public void bind(CommunityUgcModel model) {
            super.bind(model);

            ImageLoader.getInstance().cancelDisplayTask(coverImage);
            coverImage.setImageResource(R.drawable.live_noload_pic);
            ImageLoader.getInstance().displayImage(model.imageUrl, coverImage);
            nameText.setText(model.name);
            // Concatenating with an empty string turns the score into text; an int passed to
            // setText would be read as a resource id.
            scoreText.setText(""+model.activityScore);
            ImageLoader.getInstance().displayImage(keyword, giftIcon);

            // Visible is restored first because a reused view may have been hidden; video,
            // musicCards and chorus show a badge, while audio and any other type hide it.
            typeIcon.setVisibility(View.VISIBLE);

            if (model.getType() == CommunityUgcModel.CommunityUgcType.video) {
                typeIcon.setImageResource(R.drawable.icon_ugc_mv);
            } else if (model.getType() == CommunityUgcModel.CommunityUgcType.audio) {
                typeIcon.setVisibility(View.GONE);
            } else if (model.getType() == CommunityUgcModel.CommunityUgcType.musicCards) {
                typeIcon.setImageResource(R.drawable.icon_ugc_musiccards);
            } else if (model.getType() == CommunityUgcModel.CommunityUgcType.chorus) {
                typeIcon.setImageResource(R.drawable.icon_ugc_chorus);
            } else {
                typeIcon.setVisibility(View.GONE);
            }
        }
    }
}
