/*
 * Binds VideoModel rows of a teaching list into a two-line row layout showing a two-digit row
 * number, name, mm:ss duration, teacher and a price badge. It also tracks which row has focus so
 * rows are drawn in focus or normal colours. focusedPosition is the state shared between the focus
 * handler, which sets it when a row gains focus, and bind, which compares each row's position
 * against it when choosing colours. Each bind also recomputes the model's isPlayed flag from a log
 * store chosen by playType. Voice commands are turned into a row index and forwarded to the
 * registered item click listener.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.tv.voice.VoiceNumberParser;
import com.ralnenix.karaoke.tv.yoga.YogaLogManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MusicTeachAdapter extends AnimatedListAdapter<VideoModel> {

    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Pads to at least two digits, e.g. 7 becomes "07"; it is used for minutes, seconds and row
     * numbers.
     */
    DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Starts at 0, so the first row is drawn in focus colours before any row has actually taken
     * focus.
     */
    int focusedPosition = 0;
    private Context context;

    public MusicTeachAdapter(Context context) {
        super(R.layout.musicteachinfoitem);
        this.context = context;
    }

    /**
     * seconds -->format-- mm:ss
     */
    private String formatTime(int seconds) {
        // Example: 125 seconds gives "02" and "05", so "02:05"; 6000 seconds gives "100:00"
        // because the pattern does not cap digits.
        String minuteStr = timeFormat.format(seconds / 60);
        String secondStr = timeFormat.format(seconds % 60);
        return minuteStr + ":" + secondStr;
    }

    /**
     * Scales the row using the adapter's selection animation with 1.03f and 1.05f, then swaps
     * between the focused look (corner background, icon instead of row number, focus colours,
     * white play image) and the normal look.
     */
    private void updateFocus(boolean hasFcus, View view) {
        MusicTeachViewHolder vh = (MusicTeachViewHolder) view.getTag();
        vh.animateSelectionScale(view, hasFcus, 1.03f, 1.05f);

        if (hasFcus) {
            // Recorded so that a later bind of this position keeps the focus colours when the view
            // is reused.
            this.focusedPosition = vh.position;
            view.setBackgroundResource(R.drawable.item_song_focus_corner);
            vh.iconView.setVisibility(View.VISIBLE);
            vh.indexView.setVisibility(View.GONE);
            vh.nameView.setHasFocused(true);
            vh.indexView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
            vh.nameView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
            vh.durationView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
            vh.playButton.setBackgroundResource(R.drawable.musicteach_play_white);

            vh.indexView.setSelected(true);
            vh.nameView.setSelected(true);
            vh.durationView.setSelected(true);
            vh.playButton.setSelected(true);
        } else {
            // Resource id 0 clears the focus background.
            view.setBackgroundResource(0);
            vh.iconView.setVisibility(View.GONE);
            vh.indexView.setVisibility(View.VISIBLE);
            vh.nameView.setHasFocused(false);

            vh.indexView.setSelected(false);
            vh.nameView.setSelected(false);
            vh.durationView.setSelected(false);
            vh.playButton.setSelected(false);

            vh.indexView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
            vh.nameView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
            vh.durationView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
            vh.playButton.setBackgroundResource(R.drawable.musicteach_play_blue);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new MusicTeachViewHolder(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Caches the row's child views; the initial selected and focusable states depend on whether
     * the row view has focus when the holder is created.
     */
    class MusicTeachViewHolder extends ViewHolder {
        public MarqueeTextView nameView;
        public TextView indexView;
        public TextView durationView;
        ImageView priceIcon;
        public TextView authorView;
        private ImageView playButton;
        private ImageView iconView;

        public MusicTeachViewHolder(View convertView) {
            super(convertView);

            nameView = (MarqueeTextView) convertView.findViewById(R.id.musicteachitem_name);
            indexView = (TextView) convertView.findViewById(R.id.musicteachitem_index);
            durationView = (TextView) convertView.findViewById(R.id.musicteach_totaltime);
            playButton = (ImageView) convertView.findViewById(R.id.musicteach_playbtn);
            priceIcon = (ImageView) convertView.findViewById(R.id.price_tv);
            authorView = (TextView) convertView.findViewById(R.id.tv_item_play_record_author);
            iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

            if (convertView.hasFocus()) {
                Logger.log("==========ootView.hasFocus==" + convertView.hasFocus());
                convertView.setBackgroundResource(R.drawable.item_song_focus_corner);
                indexView.setFocusable(true);
                nameView.setFocusable(true);
                durationView.setFocusable(true);
                playButton.setFocusable(true);
                convertView.setSelected(true);
                indexView.setSelected(true);
                nameView.setSelected(true);
                durationView.setSelected(true);
                playButton.setSelected(true);
            } else {
                Logger.log("==========ootView.hasFocus==" + convertView.hasFocus());
                convertView.setBackgroundResource(0);
                convertView.setSelected(false);
                indexView.setSelected(false);
                nameView.setSelected(false);
                durationView.setSelected(false);
                playButton.setSelected(false);
                indexView.setFocusable(false);
                nameView.setFocusable(false);
                durationView.setFocusable(false);
                playButton.setFocusable(false);
            }
            // Hidden for every row, even though the focus and bind code still change its
            // background and selected state.
            playButton.setVisibility(View.GONE);
        }

        @Override
        public void bind(VideoModel model) {
            super.bind(model);

            // playType -100 checks the yoga log, 2 checks the dance log and anything else checks
            // the teach log; the result is written onto the model itself as 1 or 0.
            if (model.playType == -100) {
                model.isPlayed = YogaLogManager.getInstance().isLogged(model.id) ? 1 : 0;
            } else if (model.playType == 2) {
                model.isPlayed = PlayLogStore.getInstance().hasDanceLog(model.id) ? 1 : 0;
            } else {
                model.isPlayed = PlayLogStore.getInstance().hasTeachLog(model.id) ? 1 : 0;
            }

            // Rows are numbered from one, e.g. position 0 shows "01" and position 99 shows "100".
            indexView.setText("" + timeFormat.format(position + 1));
            // Every hyphen is removed from the displayed name, e.g. "a-b" shows as "ab".
            nameView.setText(model.name.replace("-", ""));
            durationView.setText(formatTime(model.totalTime));

            // The teacher line is hidden when danceTeacher is null or empty.
            if (TextUtils.isEmpty(model.danceTeacher)) {
                authorView.setVisibility(View.GONE);
            } else {
                authorView.setVisibility(View.VISIBLE);
                authorView.setText(model.danceTeacher);
            }

            // -1 means member, 0 free and any positive fee paid, each badge shown only when its
            // SystemOffConfig flag is on; -2 hides the badge, and other negative values leave the
            // badge as the previous bind of this view set it.
            if (model.onlineFee == -1) {
                if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                    priceIcon.setImageResource(R.drawable.karaoke_tv_member);
                    priceIcon.setVisibility(View.VISIBLE);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else if (model.onlineFee == 0) {
                if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                    priceIcon.setImageResource(R.drawable.karaoke_tv_free);
                    priceIcon.setVisibility(View.VISIBLE);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else if (model.onlineFee > 0) {
                if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                    priceIcon.setImageResource(R.drawable.karaoke_tv_payment);
                    priceIcon.setVisibility(View.VISIBLE);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else if (model.onlineFee == -2) {
                priceIcon.setVisibility(View.GONE);
            }
            // Colours follow focusedPosition rather than the view's current focus, so a reused
            // view gets the right colours; the icon, row number visibility and selected states are
            // left to updateFocus.
            if (position == focusedPosition) {
                indexView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
                nameView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
                durationView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_focus));
                playButton.setBackgroundResource(R.drawable.musicteach_play_white);
            } else {
                indexView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
                nameView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
                durationView.setTextColor(context.getResources().getColor(R.color.teach_itemtextcolor_normal));
                playButton.setBackgroundResource(R.drawable.musicteach_play_blue);
            }

        }
    }

    @Override
    public void setItemFocused(boolean hasFocus, View view) {
        // Applies the same focus or normal look as updateFocus to the given row view.
        updateFocus(hasFocus, view);
    }

    /**
     * Handles a voice phrase containing "播放第" by taking the number parsed from the text as a
     * zero-based row index, e.g. a parsed 2 plays the third row.
     */
    public boolean playByVoiceCommand(String text) {
        ArrayList<VideoModel> items = getItems();
        if (items.size() > 0) {
            if (text.contains("播放第")) {
                int num = VoiceNumberParser.parseNumber(text);
                // Only the upper bound is checked; a number equal to or above the item count falls
                // through to return false.
                if (num < items.size()) {
                    VideoModel m = items.get(num);
                    if (itemClickListener != null) {
                        // The listener receives null for the parent and the view and 0 for the id,
                        // so it must rely on the position alone.
                        itemClickListener.onItemClick(null, null, num, 0);
                    }
                    // The spoken text is echoed and true is returned even when no listener is
                    // registered.
                    ToastHelper.showAppMessage(context, text);
                    return true;
                }
            }
        }
        return false;
    }
}
