/*
 * Renders the numbered song list of the player screen, and highlights the one row whose position
 * equals playingIndex with the theme colour and a visible wave view. Each row comes from the
 * play_list_item layout given to the superclass and is bound by PlayListViewHolder.bind.
 * setItemFocused repaints the row colours when focus moves and, on focus loss, falls back to the
 * colours bind would use. playingIndex is shared by bind, isPlaying and setItemFocused, and
 * setPlayingIndex changes it and asks for a full rebind.
 */
package com.ralnenix.karaoke.tv.dance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.play.ui.MusicWaveView;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.text.DecimalFormat;

public class PlayListAdapter extends AnimatedListAdapter <MvLibSongModel>{

    private Context context;
    /**
     * Zero-based position of the playing song, compared with each holder's position; a value that
     * matches no row, such as -1, leaves every row in normal colours with the wave hidden.
     */
    private int playingIndex;
    /**
     * Pattern "00" pads to at least two digits without truncating, so position 0 shows "01.",
     * position 11 shows "12." and position 99 shows "100.".
     */
    DecimalFormat indexFormat = new DecimalFormat("00");

    /**
     * The context is kept only to resolve the colour resources in bind and setItemFocused.
     */
    public PlayListAdapter(Context context, int playingIndex) {
        super(R.layout.play_list_item);
        this.context = context;
        this.playingIndex = playingIndex;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new PlayListViewHolder(itemView);
    }

    /**
     * notifyDataSetChanged makes rows already on screen rebind, so the old playing row loses its
     * highlight and the new one gains it.
     */
    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
        notifyDataSetChanged();
    }

    class PlayListViewHolder extends ViewHolder {
        public TextView nameText;
        public TextView singerText;
        public TextView indexText;
        private RelativeLayout itemLayout;
        private View divider;
        private MusicWaveView waveView;

        public PlayListViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.musicteachitem_name);
            itemLayout = (RelativeLayout) view.findViewById(R.id.play_list_item);
            singerText = (TextView) view.findViewById(R.id.choreographyTeacher_name);
            indexText = (TextView) view.findViewById(R.id.musicteachitem_index);
            divider = view.findViewById(R.id.play_list_item_line);
            waveView = (MusicWaveView) view.findViewById(R.id.musicteach_playbtn);
        }

        @Override
        public void bind(MvLibSongModel songModel) {
            super.bind(songModel);
            // position is zero-based and the shown number is one-based.
            indexText.setText(indexFormat.format(position + 1) + ".");
            nameText.setText(songModel.name);
            // The singer line is hidden when the singer is null or empty, but its text is still
            // set below in both cases.
            if (TextUtils.isEmpty(songModel.getSinger())) {
                singerText.setVisibility(View.GONE);
            } else {
                singerText.setVisibility(View.VISIBLE);
            }
            singerText.setText(songModel.getSinger());
            // The playing row gets the theme colour on all three texts and an active wave; every
            // other row gets white texts and a hidden, stopped wave.
            if (playingIndex == position) {
                waveView.setVisibility(View.VISIBLE);
                waveView.setVisibleWave(true);
                indexText.setTextColor(context.getResources().getColor(R.color.them_color));
                nameText.setTextColor(context.getResources().getColor(R.color.them_color));
                singerText.setTextColor(context.getResources().getColor(R.color.them_color));
            } else {
                waveView.setVisibility(View.GONE);
                waveView.setVisibleWave(false);
                indexText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                nameText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                // 0x66FFFFFF is white at alpha 0x66 (102/255, about 40%), which dims the singer
                // line below the song name.
                singerText.setTextColor(0x66FFFFFF);
            }
        }

        /**
         * Used by setItemFocused to restore the colours bind chose once focus leaves the row.
         */
        private boolean isPlaying() {
            return playingIndex == position;
        }
    }

    @Override
    public void setItemFocused(boolean hasFocus, View itemView) {
        super.setItemFocused(hasFocus, itemView);
        // The holder is read back from the item view's tag and must be a PlayListViewHolder.
        PlayListViewHolder itemViewHolder = (PlayListViewHolder) itemView.getTag();
        if (hasFocus) {
            itemViewHolder.itemLayout.setSelected(true);
            itemViewHolder.divider.setVisibility(View.GONE);
            itemViewHolder.indexText.setTextColor(context.getResources().getColor(R.color.them_color));
            itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.them_color));
            itemViewHolder.singerText.setTextColor(context.getResources().getColor(R.color.them_color));
        } else {
            itemViewHolder.itemLayout.setSelected(false);
            // The divider is hidden whether focus is gained or lost.
            itemViewHolder.divider.setVisibility(View.GONE);
            // Only the text colours are restored here; the wave view keeps whatever state bind
            // gave it.
            if (itemViewHolder.isPlaying()) {
                itemViewHolder.indexText.setTextColor(context.getResources().getColor(R.color.them_color));
                itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.them_color));
                itemViewHolder.singerText.setTextColor(context.getResources().getColor(R.color.them_color));
            } else {
                itemViewHolder.indexText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                itemViewHolder.singerText.setTextColor(0x66FFFFFF);
            }
        }
    }
}
