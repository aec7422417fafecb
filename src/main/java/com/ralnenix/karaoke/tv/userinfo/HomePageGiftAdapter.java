/*
 * Supplies gift rows for a list or grid: each row shows a gift image, a count written as "x N" and
 * the gift name. Rows reuse their views through GiftViewHolder. Each image is loaded
 * asynchronously with ImageLoader and applied only if the row's ImageView still carries the same
 * url tag, so a recycled row never shows another gift's image.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talbezo.karaoke.model.user.HomePageGiftModel;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class HomePageGiftAdapter extends BaseAdapter {
    /**
     * Never null. The constructor copies a non-empty argument into it, and an empty or null
     * argument leaves it empty.
     */
    ArrayList<HomePageGiftModel> gifts = new ArrayList<>();
    /**
     * Holds the gift last bound by getView and is overwritten on every call.
     */
    HomePageGiftModel currentGift;
    private Context context;

    public HomePageGiftAdapter(Context context, ArrayList<HomePageGiftModel> gifts) {
        this.context = context;
        if (gifts != null && gifts.size() > 0) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
        }
    }

    /**
     * Only takes effect while the current list is empty, so once it holds gifts, later calls
     * change nothing. The argument must be non-null, because addAll throws on null.
     */
    public void setGifts(ArrayList<HomePageGiftModel> gifts) {
        if (this.gifts == null || this.gifts.size() <= 0) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return gifts == null || gifts.size() == 0 ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        currentGift = gifts.get(position);
        // A new row inflates the layout and stores its views in a holder tag. A recycled row reads
        // that holder back.
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = ScreenAdapter.inflate(R.layout.item_home_gift, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_home_gift_image);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_home_gift_count);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_home_gift_name);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final ImageView imageView = holder.imageView;
        final String url = currentGift.giftinfo.image;
        // The url tag is checked again when loading finishes. If the row is reused for another
        // gift before the load completes, for example row 1's view rebound to row 5, the tag holds
        // row 5's url and row 1's bitmap is dropped.
        holder.imageView.setTag(url);
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                // A null url never matches, and a failed or cancelled load leaves the previous
                // image in place.
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loadedImage);
                }

            }
        });
        // A num of 3 is shown as "x 3".
        holder.countView.setText("x " + String.valueOf(currentGift.num));
        holder.nameView.setText(currentGift.giftinfo.name);
        return convertView;
    }

    /**
     * Caches the three child views of a row so a recycled view needs no further lookups.
     */
    public class GiftViewHolder {
        ImageView imageView;
        TextView countView;
        TextView nameView;
    }

}
