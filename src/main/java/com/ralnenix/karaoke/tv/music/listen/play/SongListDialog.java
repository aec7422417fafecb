package com.ralnenix.karaoke.tv.music.listen.play;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerOverlay;
import com.ralnenix.karaoke.tv.play.ui.MusicWaveView;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class SongListDialog extends BaseDialog implements PlayerOverlay {
    private SongListAdapter2 adapter;
    private TlcyListView songListView;
    private ArrayList<MvLibSongModelCp> songs = new ArrayList<>();

    /**
     * 当前是哪首歌
     */
    private int selectedIndex = 0;

    public SongListDialog(Context context_, ArrayList<MvLibSongModelCp> songs) {
        super(context_, R.style.dialog_cutom_style);
        // Copies the elements, so later changes to the caller's list don't reach the dialog.
        this.songs.addAll(songs);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        View contentView = LayoutInflater.from(context_).inflate(R.layout.song_list, null);
        Window w = getWindow();
        if (w != null) {
            // 去掉边衬
            w.getDecorView().setPadding(0, 0, 0, 0);
            // Full height, only as wide as its content, pinned left, and no dimming of the screen
            // behind.
            WindowManager.LayoutParams attrs = w.getAttributes();
            if (attrs != null) {
                attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attrs.gravity = Gravity.LEFT;
                attrs.dimAmount = 0.0f;
                w.setAttributes(attrs);
            }
        }
        setContentView(contentView);

        songListView = (TlcyListView) contentView.findViewById(R.id.song_list);
        adapter = new SongListAdapter2();

        songListView.setAdapter(adapter);
        adapter.setItems(this.songs);
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MvLibSongModel song = adapter.getItems().get(position);
                if (song.isAudioOriginalCopyright != 1) {
                    ToastHelper.showAppMessage(getContext(), song.error_song_copyright);
                    return;
                }
                // A listener and a different row are both required; clicking the playing row, or
                // clicking with no listener set, changes nothing. selectedIndex moves only after
                // the listener returns, and notifyDataSetChanged rebinds rows so the wave follows.
                if (selectListener != null && position != selectedIndex) {

                    selectListener.onSongSelected(position);
                    selectedIndex = position;

                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Negative values become 0, while too-large values are kept and show skips scrolling for them.
     * Rows already bound are not redrawn here.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    private SongSelectListener selectListener;

    @Override
    public void setDismissCallback(DismissCallback listener) {
    }

    public void setPlayerListener(SongSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        super.show();
        if (songListView != null) {
            // Index 0 skips setSelection and leaves the list where it starts; an index past the
            // end is skipped too.
            if (selectedIndex > 0 && selectedIndex < songs.size()) {
                songListView.setSelection(selectedIndex);
            }
            songListView.requestFocus();
        }
    }

    /**
     * Gets the zero-based row of a playable song the user picked that wasn't already selected.
     */
    public interface SongSelectListener {
        public void onSongSelected(int index);
    }

    class SongListAdapter2 extends AnimatedListAdapter<MvLibSongModelCp> {
        public SongListAdapter2() {
            super(R.layout.song_listitem);


        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new SongItemHolder(view);
        }

        /**
         * Focus shows the marker and paints name and singer in the theme colour. Losing focus
         * restores the colours bind uses: grey for a song without isAudioOriginalCopyright 1,
         * otherwise a white name and a white singer at alpha 0x66, about 40%.
         */
        @Override
        public void setItemFocused(boolean focused, View view) {
            super.setItemFocused(focused, view);

            if (focused) {
                ((SongItemHolder) view.getTag()).focusView.setVisibility(View.VISIBLE);
                ((SongItemHolder) view.getTag()).nameView.setSelected(true);
                ((SongItemHolder) view.getTag()).nameView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.them_color));
                ((SongItemHolder) view.getTag()).singerView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.them_color));

            } else {
                ((SongItemHolder) view.getTag()).focusView.setVisibility(View.INVISIBLE);
                ((SongItemHolder) view.getTag()).nameView.setSelected(false);
                // Reads the song stored by bind, so the restored colours match this row's own
                // song.
                if (((SongItemHolder) view.getTag()).song.isAudioOriginalCopyright != 1) {
                    ((SongItemHolder) view.getTag()).singerView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.color_96969));
                    ((SongItemHolder) view.getTag()).nameView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.color_96969));
                } else {
                    ((SongItemHolder) view.getTag()).nameView.setTextColor(Color.WHITE);
                    ((SongItemHolder) view.getTag()).singerView.setTextColor(Color.argb(0x66, 0xff, 0xff, 0xff));
                }
            }
        }

        /**
         * Caches the row's views and its song; setItemFocused reaches it through the row view's
         * tag.
         */
        private class SongItemHolder extends AnimatedListAdapter<MvLibSongModelCp>.ViewHolder {
            private TextView nameView;
            private TextView singerView;
            private View focusView;
            private MvLibSongModelCp song;
            private MusicWaveView waveView;

            public SongItemHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.songname);
                singerView = (TextView) view.findViewById(R.id.singername);
                waveView = (MusicWaveView) view.findViewById(R.id.waveview);
                focusView = view.findViewById(R.id.focusView);
            }

            @Override
            public void bind(MvLibSongModelCp song) {
                super.bind(song);
                this.song = song;
                singerView.setText(song.getSinger());
                // position is zero-based, so the first row reads "1." followed by the song name.
                nameView.setText((position + 1) + "." + song.getName());
                // Only the selectedIndex row shows the wave; rows rebound after a change pick up
                // the new index.
                if (position == selectedIndex) {
                    waveView.setVisibleWave(true);

                } else {
                    waveView.setVisibleWave(false);
                }

                if (song.isAudioOriginalCopyright != 1) {
                    singerView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.color_96969));
                    nameView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.color_96969));

                } else {
                    nameView.setTextColor(Color.WHITE);
                    singerView.setTextColor(Color.argb(0x66, 0xff, 0xff, 0xff));
                }
            }

        }
    }
}
