/*
 * Backs the square-dance video list on the TV screen: getView builds or reuses row views through
 * ViewHolder and fills in the index, name, duration, dance teacher and a fee badge for each
 * VideoModel. A focus listener on every row records the last row view whose focus changed, swaps
 * its background and scales it, and a click listener hands the whole video list and the row's
 * position to the ItemClickListener. replaceVideos swaps in a new list and forgets the focused
 * row, while appendVideos adds a page and asks the remembered row to take focus again through
 * restoreFocus.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.util.ScaleHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场舞视频列表适配器
 */

public class SquareDanceListAdapter extends BaseAdapter {

    /**
     * Owned backing list: the replace and append methods copy into it, and getVideos and the click
     * callback hand out this same instance.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Pads each time part to at least two digits, so 5 becomes "05".
     */
    DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Last row view that gained or lost focus. It is cleared only by replaceVideos, because
     * recycled rows may then show other items.
     */
    private View focusedView = null;
    private Activity  activity;

    /**
     * Reset to 0 whenever replaceVideos swaps the list.
     */
    protected int selectedPosition = 0;

    public interface ItemClickListener {
        /**
         * Receives the adapter's own list together with the clicked row's position.
         */
        public void onItemClick(final ArrayList<VideoModel> videoModels, int position);
    }

    private ItemClickListener listener;


    public SquareDanceListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns seconds into minutes and seconds without an hour part: 125 gives "02:05" and 3725
     * gives "62:05".
     */
    private String formatTime(int seconds) {
        return timeFormat.format(seconds / 60) + ":" + timeFormat.format(seconds % 60);
    }

    public int getVideoCount() {
        return videos.size();
    }

    /**
     * The view must carry the ViewHolder tag set in getView. Focus and loss of focus each set both
     * the name's selected state and the rounded background drawable.
     */
    protected void applyFocusState(View v, boolean focused) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (focused) {
            holder.nameView.setSelected(true);
            holder.containerLayout.setBackgroundResource(R.drawable.item_song_focus_corner);
        } else {
            holder.nameView.setSelected(false);
            holder.containerLayout.setBackgroundResource(R.drawable.item_song_nofocus_corner);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and leaves everything as it was. Otherwise the focus memory and
     * selectedPosition are reset before the adapter redraws.
     */
    public void replaceVideos(ArrayList<VideoModel> videos) {
        if (videos != null) {
            focusedView = null;
            this.videos.clear();
            this.videos.addAll(videos);
            selectedPosition = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike replaceVideos, this keeps focusedView and selectedPosition as they are.
     */
    public void replaceVideoList(final List<VideoModel> videoList, final int currentPage) {
        this.videos.clear();
        this.videos.addAll(videoList);
        notifyDataSetChanged();
    }

    public ArrayList<VideoModel> getVideos() {
        return videos;
    }

    /**
     * Returns true only when a remembered row existed and was asked to refocus after the redraw. A
     * null page returns false and changes nothing.
     */
    public boolean appendVideos(ArrayList<VideoModel> videos) {
        boolean currentFocused = false;
        if (videos != null) {
            this.videos.addAll(videos);
            notifyDataSetChanged();
            currentFocused = restoreFocus();
        }
        return currentFocused;
    }

    public boolean restoreFocus() {
        boolean currentFocused = false;
        if (focusedView != null) {
            focusedView.requestFocus();
            currentFocused = true;
        }
        return currentFocused;
    }


    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a negative position or an empty list; any other position goes straight
        // to the list.
        return (position < 0 || videos == null || videos.size() <= 0) ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ScreenAdapter.inflate(R.layout.item_square_second_recyle, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_item_play_record_index);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_play_record_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.tv_item_play_record_duration);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_item_play_record_author);
            holder.priceView = (ImageView) convertView.findViewById(R.id.price_tv);
            holder.playView = (TextView) convertView.findViewById(R.id.tv_item_play_record_play);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_play_record_container);
            holder.scaleHelper = new ScaleHelper();

            // Rows must be focusable so that D-pad focus can land on them and trigger the
            // listeners below.
            convertView.setFocusable(true);
            convertView.setTag(holder);

            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Stored on both gain and loss of focus, so the field keeps the row that most
                    // recently changed state.
                    focusedView = v;
                    applyFocusState(v, hasFocus);
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // A focused row grows to 105% and returns to normal size when it loses focus.
                    holder.scaleHelper.setScale(v, hasFocus, 1.05f, 1.05f);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        // holder.position is rewritten on every bind, so a recycled row reports
                        // the item it currently shows.
                        listener.onItemClick(videos, holder.position);
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        VideoModel song = videos.get(position);
        // Two-digit numbering from 1: position 0 gives "01." and position 9 gives "10.".
        String index = position + 1 < 10 ? "0" + (position + 1) + "." : (position + 1) + ".";
        // A fee of -1 shows the member badge, 0 shows the free badge, and any value above 0 shows
        // the payment badge, each only if its config flag allows it. Every branch sets the badge's
        // visibility because a recycled row may still show the previous item's badge.
        if(song.onlineFee == -1){
            if(SystemOffConfig.getInstance().isTvVipTipsShown()) {
                holder.priceView.setImageResource(R.drawable.karaoke_tv_member);
                holder.priceView.setVisibility(View.VISIBLE);
            }else {
                holder.priceView.setVisibility(View.GONE);
            }
        }else if(song.onlineFee == 0){
            if(SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                holder.priceView.setImageResource(R.drawable.karaoke_tv_free);
                holder.priceView.setVisibility(View.VISIBLE);
            }else {
                holder.priceView.setVisibility(View.GONE);
            }
        }else if(song.onlineFee > 0){
            if(SystemOffConfig.getInstance().isTvPayTipsShown()) {
                holder.priceView.setImageResource(R.drawable.karaoke_tv_payment);
                holder.priceView.setVisibility(View.VISIBLE);
            }else {
                holder.priceView.setVisibility(View.GONE);
            }
        }else{
            holder.priceView.setVisibility(View.GONE);
        }
        holder.indexView.setText(index);
        holder.nameView.setText(song.name);
        // totalTime is read as seconds by formatTime.
        holder.durationView.setText(formatTime(song.totalTime));
        holder.authorView.setText(song.danceTeacher);
        return convertView;
    }

    /**
     * Caches the row's child views, the row's current position and its scaling helper, so
     * rebinding avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView indexView;
        TextView nameView;
        TextView durationView;
        TextView playView;
        TextView authorView;
        ImageView priceView;
        RelativeLayout containerLayout;
        int position;
        ScaleHelper scaleHelper;
    }
}
