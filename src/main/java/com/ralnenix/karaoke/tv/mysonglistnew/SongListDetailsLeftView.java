/*
 * Shows the left panel of a song-list detail screen: a cover image, the album name, a song count
 * with the number highlighted, and two buttons for all songs and download all. Clicks on either
 * button go to one OnDetailClickListener, which tells them apart by the view it receives. D-pad
 * keys on the buttons are handled here: right is handed to OnKeyRightListener, while up and down
 * move between the two buttons or are swallowed at the ends. The download button is hidden when
 * AppConfig.downloadEnabled is false.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import me.lxw.dtl.view.ScreenAdapter;

public class SongListDetailsLeftView extends RelativeLayout implements View.OnClickListener {
    /**
     * Must be set before a right key reaches either button, since both key listeners call it
     * without a null check.
     */
    OnKeyRightListener keyRightListener;
    private KaraokeImageView coverImage;
    private OnDetailClickListener clickListener;
    private TextView albumNameView;
    private TextView songsCountView;
    private Button allSongsButton;
    private Button downloadAllButton;


    public SongListDetailsLeftView(Context context) {
        this(context, null);
    }

    public SongListDetailsLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongListDetailsLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ScreenAdapter.inflate(R.layout.view_songlist_details_left, this);
        coverImage = (KaraokeImageView)findViewById(R.id.ic_imge);
        albumNameView = (TextView)findViewById(R.id.tv_album_name);
        songsCountView=(TextView)findViewById(R.id.songs_num);
        allSongsButton= (Button) findViewById(R.id.btn_all_songs);
        downloadAllButton= (Button) findViewById(R.id.btn_all_downlaod);

        allSongsButton.setOnClickListener(SongListDetailsLeftView.this);
        downloadAllButton.setOnClickListener(SongListDetailsLeftView.this);


        // A focused button gets opaque white text and an unfocused one light grey, 0xffd2d2d2; the
        // all-songs button below does the same.
        downloadAllButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    downloadAllButton.setTextColor(0xffffffff);
                } else {
                    downloadAllButton.setTextColor(0xffd2d2d2);
                }

            }
        });
        allSongsButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    allSongsButton.setTextColor(0xffffffff);
                } else {
                    allSongsButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        allSongsButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Down jumps to the download button and up is swallowed, so focus stays on this
                // pair; back returns false so the activity still handles it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return keyRightListener.onRightKey();
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // When the download button is hidden this request cannot move focus, and
                        // the key is still consumed, so focus stays put.
                        downloadAllButton.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                }
                return false;
            }
        });
        downloadAllButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // The right key's result is whatever the listener returns; false lets the
                        // default focus search handle it.
                        return keyRightListener.onRightKey();
                    case KeyEvent.KEYCODE_DPAD_UP:
                        allSongsButton.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                }
                return false;
            }
        });
        if (!AppConfig.downloadEnabled) {
            downloadAllButton.setVisibility(View.GONE);
        }

    }
    /**
     * The number is highlighted at its first occurrence in the formatted text: if the result were
     * "Songs: 12", indexOf gives 7 and the span covers 7 to 9. If the same digits appeared earlier
     * in the template, that earlier spot would be coloured instead.
     */
    private void setCount(String count){
        String format = String.format(getContext().getResources().getString(R.string.dance_album_song_count), count);
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.them_color)),format.indexOf(count),format.indexOf(count)+count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        songsCountView.setText(builder);
    }
    /**
     * A null or empty URL shows star_noloed_pic directly; otherwise the same drawable serves as
     * the placeholder while loadImage fetches the URL.
     */
    public void bind(String imgUrl,int songCount){
        if(TextUtils.isEmpty(imgUrl))
            coverImage.setImageResource(R.drawable.star_noloed_pic);
        else coverImage.loadImage(imgUrl, R.drawable.star_noloed_pic);

        // The count is turned into text so setCount can search for it in the formatted string.
        setCount(String.valueOf(songCount));
    }
    public Button getBtnAllDownload() {

        return downloadAllButton;
    }
    public Button getBtnAllSongs() {
        return allSongsButton;
    }
    @Override
    public void onClick(View view) {
        // Both buttons share this handler; a null listener drops the click.
        if(clickListener!=null)clickListener.onViewClicked(view);
    }

    public void setISongListDetailLeftListener(OnDetailClickListener listener) {
        this.clickListener = listener;

    }
    public interface OnDetailClickListener{
        void onViewClicked(View view);
    }

    public void setKeyRightListener(final OnKeyRightListener keyRightListener) {
        this.keyRightListener = keyRightListener;
    }

    public interface OnKeyRightListener {
        boolean onRightKey();
    }

    public void setTvAlbumName(String name) {
        albumNameView.setText(name);

    }
}
