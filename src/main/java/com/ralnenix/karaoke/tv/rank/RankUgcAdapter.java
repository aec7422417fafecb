/*
 * Animated list adapter that shows community rank entries, each row with a name and a cover image
 * loaded by Universal Image Loader. A caller can pick an entry by name, which is reported through
 * the registered item click listener as if the row had been clicked.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class RankUgcAdapter extends AnimatedListAdapter<CommunityRankModel> {

    private Context context;

    /**
     * The screen that shows this list.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public RankUgcAdapter() {
        super(R.layout.rank_ugc_item);
        setAnimationEnabled(true);
    }
    @Override
    protected ViewHolder createViewHolder(View v) {
        return new UgcViewHolder(v);
    }

    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) { this.itemClickListener = itemClickListener; }

    /**
     * Finds the first entry whose name appears inside the given text; for example, "Top singers
     * weekly" matches an entry named "Top singers". It fires the click listener with a null parent
     * and view, the entry's index and id 0, and returns true even when no listener is set. It
     * returns false for an empty list or when nothing matches.
     */
    public boolean selectByName(String name) {
        if (items != null && items.size()>0) {
            for (int i = 0; i < items.size(); i++) {
                if (name.contains(items.get(i).name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, null, i, 0);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    class UgcViewHolder extends ViewHolder {
        View rootView;
        TextView nameText;
        ImageView coverImage;
        public UgcViewHolder(View v) {
            super(v);
            rootView = v;
            nameText = (TextView) v.findViewById(R.id.name);
            coverImage = (ImageView) v.findViewById(R.id.img_cover);
        }
        @Override
        public void bind(CommunityRankModel item) {
            super.bind(item);
            nameText.setText(item.name);
            // The placeholder is set and the pending load is cancelled first, so a recycled row
            // does not keep showing the previous entry's cover while the new one loads.
            coverImage.setImageResource(R.drawable.live_noload_pic);
            ImageLoader.getInstance().cancelDisplayTask(coverImage);
            ImageLoader.getInstance().displayImage(item.image,coverImage);
        }
    }


}
