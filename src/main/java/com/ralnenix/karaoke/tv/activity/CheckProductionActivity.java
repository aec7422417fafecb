/*
 * Shows the songs available for one activity, with a count subtitle and an empty-state message.
 * createView stores the activity id from the intent, and initViews inflates the layout and
 * attaches a SongListAdapter to the list. bindViews builds an AvailableSongsPresenter. Its view
 * callbacks send a loaded response to showSongs and showSongCount, or show the fixed empty text on
 * error. bindViews then asks the presenter to load songs for that id, so it relies on the id and
 * the adapter set up by the two earlier steps.
 */
package com.ralnenix.karaoke.tv.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.base.KaraokeActivity;
import com.ralnenix.karaoke.tv.activity.presenter.AvailableSongListView;
import com.ralnenix.karaoke.tv.activity.presenter.AvailableSongsPresenter;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListResponse;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class CheckProductionActivity extends KaraokeActivity<AvailableSongsPresenter> {

    private TextView subTitleView;
    private TlcyListView songListView;
    private TextView emptyView;
    private SongListAdapter songAdapter;
    private int activityId;

    /**
     * The count is written into a localized template, and only the count's digits are colored red.
     * The span starts at the first match of those digits in the formatted text. For example, for
     * formatted text "Total 12 songs", the span runs from index 6 to 8.
     */
    private void showSongCount(int count) {

        subTitleView.setText("");
        String sb = String.format(getString(R.string.subTitle_total_songs), "" + count);
        subTitleView.setText(sb);
        int sindex = sb.indexOf(String.valueOf(count));
        int eindex = sindex + String.valueOf(count).length();
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        style.setSpan(new ForegroundColorSpan(0xFFFF1212), sindex, eindex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        subTitleView.setText(style);

        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there are no
        // songs.
        if (count == 0) {
            subTitleView.setVisibility(View.INVISIBLE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void createView() {
        // If the extra is absent, the id is -1 and is still passed to loadSongs later.
        activityId = getIntent().getIntExtra("activityId", -1);
    }

    /**
     * An empty response list shows the "not limited work" message, and the count of zero then
     * hides the subtitle.
     */
    public void showSongs(GetActivityAvailableSongListResponse response) {
        showSongs(response.list, getString(R.string.activity_not_limit_work));
        showSongCount(response.list.size());
    }

    /**
     * The text is replaced only when it is non-empty. Otherwise the view keeps the text from the
     * layout but still becomes visible.
     */
    protected void showEmptyText(String text) {
        emptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            emptyView.setText(text);
        }
    }

    /**
     * The adapter is re-enabled on every load. The empty view is only ever made visible here,
     * never hidden again.
     */
    protected void showSongs(ArrayList<MvLibSongModel> items, String emptyText) {
        hideLoading();
        songAdapter.setItems(items);
        songAdapter.setEnabled(true);
        if (items.size() == 0) {
            showEmptyText(emptyText);
        }
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.check_product_activity);
        subTitleView = (TextView) findViewById(R.id.subTitleId);
        emptyView = (TextView) findViewById(R.id.emptyText);
        songListView = (TlcyListView) findViewById(R.id.song_list_lv);
        songListView.setAnimation(true);

        // Each config pairs a normal and a focused drawable with an int that the adapter uses.
        SongListAdapter.ButtonConfig[] btnConfigs =
                {
                        new SongListAdapter.ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                        new SongListAdapter.ButtonConfig(R.drawable.icon_down, R.drawable.icon_down_focus, 3)
                };
        songAdapter = new SongListAdapter(this, btnConfigs);

        songAdapter.setAtRightEdge(true);
        songListView.setAdapter(songAdapter);
        songListView.setAheadLine(11);
        // Load-more toggles are ignored, so the list holds only what the single loadSongs call
        // returns.
        songListView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on, ToggleCallback callback) {

            }
        });
    }

    @Override
    protected void bindViews() {

        presenter = new AvailableSongsPresenter();
        presenter.setView(new AvailableSongListView() {
            @Override
            public void showLoading() {
                CheckProductionActivity.this.showLoading();
            }

            @Override
            public void showSongs(GetActivityAvailableSongListResponse response) {

                CheckProductionActivity.this.hideLoading();
                CheckProductionActivity.this.showSongs(response);
            }

            // The presenter's message is not shown. Any error shows the same fixed empty-state
            // text as an empty result.
            @Override
            public void showError(String msg) {
                CheckProductionActivity.this.hideLoading();
                CheckProductionActivity.this.showEmptyText(getString(R.string.activity_not_limit_work));
            }

            // The presenter's hideLoading only refreshes the adapter rows. It does not touch the
            // activity's loading indicator.
            @Override
            public void hideLoading() {
                CheckProductionActivity.this.songAdapter.notifyDataSetChanged();
            }
        });

        presenter.loadSongs(activityId);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
