/*
 * Adapts a list of community works into animated list rows. Each row shows the work's name, a
 * cover image loaded through the Universal Image Loader, and a small icon for the work's type. The
 * base adapter builds rows from the rank item layout and gets their holders from createViewHolder,
 * and bind fills them. clickItemByName picks the first item whose name appears in a given phrase
 * and forwards its index to the click listener.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel.CommunityUgcType;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class RankUgcAdapter2 extends AnimatedListAdapter<CommunityUgcModel> {

    private Context context;

    /**
     * The screen that shows this list.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    class UgcViewHolder extends AnimatedListAdapter<CommunityUgcModel>.ViewHolder {
        ImageView coverView;
        View rootView;
        TextView nameView;
        ImageView typeView;

        public UgcViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.coverView = (ImageView) view.findViewById(R.id.img_cover);
            this.typeView = (ImageView) view.findViewById(R.id.iv_works_type);
        }

        @Override // com.talbezo.karaoke.widget.animation.AnimatedListAdapter.ViewHolder
        public void bind(CommunityUgcModel ugcModel) {
            super.bind(ugcModel);
            this.nameView.setText(ugcModel.name);
            // The placeholder is shown and any pending load for this view is cancelled before the
            // new load starts, so a reused row does not keep showing the previous work's cover
            // while this one loads.
            this.coverView.setImageResource(R.drawable.live_noload_pic);
            RankUgcAdapter2.this.bindTypeIcon(this, ugcModel);
            ImageLoader.getInstance().cancelDisplayTask(this.coverView);
            ImageLoader.getInstance().displayImage(ugcModel.image, this.coverView);
        }
    }

    public RankUgcAdapter2() {
        super(R.layout.rank_ugc_item);
        setAnimationEnabled(true);
    }

    /**
     * Only camera, chorus and music-card works get an icon; audio works and every other type hide
     * it. Visibility is reset to VISIBLE first because a reused row may have been hidden by an
     * earlier bind.
     */
    private void bindTypeIcon(UgcViewHolder ugcViewHolder, CommunityUgcModel ugcModel) {
        ugcViewHolder.typeView.setVisibility(View.VISIBLE);
        if (ugcModel.getType() == CommunityUgcType.camera) {
            ugcViewHolder.typeView.setImageResource(R.drawable.icon_ugc_mv);
            return;
        }
        if (ugcModel.getType() == CommunityUgcType.audio) {
            ugcViewHolder.typeView.setVisibility(View.GONE);
        } else if (ugcModel.getType() == CommunityUgcType.chorus) {
            ugcViewHolder.typeView.setImageResource(R.drawable.icon_ugc_chorus);
        } else if (ugcModel.getType() == CommunityUgcType.musicCards) {
            ugcViewHolder.typeView.setImageResource(R.drawable.icon_ugc_musiccards);
        } else {
            ugcViewHolder.typeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new UgcViewHolder(view);
    }

    AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Matches by containment in the phrase, not by equality: the phrase "sing Moon River now"
     * matches an item named "Moon River". Only the first match in list order is clicked, with null
     * parent and view, the row index as position and 0 as id. True is returned on a match even
     * when no listener is set; false when the list is null, empty or has no match.
     */
    public boolean clickItemByName(String name) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CommunityUgcModel model = items.get(i);
                if (name.contains(model.name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, null, i, 0l);
                    }
                    return true;
                }
            }
        }
        return false;
    }

}
