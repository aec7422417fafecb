/*
 * Adapts a list of community users into animated rows that reuse the rank item layout, showing
 * each user's nickname and head image loaded through the Universal Image Loader. It works like the
 * works adapter above: the base adapter creates rows through createViewHolder, bind fills them,
 * and clickItemByName forwards the first user whose name occurs in a given phrase to the click
 * listener.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class RankUserAdapter extends AnimatedListAdapter<CommunityUserModel> {

    private Context context;

    /**
     * The screen that shows this list.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    class UserViewHolder extends AnimatedListAdapter<CommunityUserModel>.ViewHolder {
        ImageView coverView;
        View rootView;
        TextView nameView;

        public UserViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.coverView = (ImageView) view.findViewById(R.id.img_cover);
        }

        @Override // com.talbezo.karaoke.widget.animation.AnimatedListAdapter.ViewHolder
        public void bind(CommunityUserModel userModel) {
            super.bind(userModel);
            this.nameView.setText(userModel.nickname);
            // Resets to the placeholder and cancels any pending load for this view before starting
            // the new one, so a reused row does not show the previous user's picture.
            this.coverView.setImageResource(R.drawable.live_noload_pic);
            ImageLoader.getInstance().cancelDisplayTask(this.coverView);
            ImageLoader.getInstance().displayImage(userModel.headImage, this.coverView);
        }
    }

    public RankUserAdapter() {
        super(R.layout.rank_ugc_item);
        setAnimationEnabled(true);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new UserViewHolder(view);
    }

    AdapterView.OnItemClickListener itemClickListener;

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns true for the first user in list order whose nickName occurs inside the phrase,
     * clicking its index with null parent and view and 0 as id; false when the list is null, empty
     * or has no match.
     */
    public boolean clickItemByName(String name) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CommunityUserModel ugcModel = items.get(i);
                if (name.contains(ugcModel.nickName)) {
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
