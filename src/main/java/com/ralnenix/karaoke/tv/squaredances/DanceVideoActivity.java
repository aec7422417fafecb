/*
 * Shows the videos of one dance category in a focusable list, paging more in as the selection
 * nears the end, and plays a row through SquareAppreciationTeachActivity.playVideo on click or
 * D-pad centre. onCreate runs initViews, initPageData and bindSelectionEvents in that order,
 * because the data step needs the views and builds the adapter that the key, selection and load
 * callbacks read. VideoCategoryLoader answers through the VideoLoadView methods: appendVideos and
 * showVideoPage fill the adapter, update the total-count label and set hasMore, which gates
 * further loads. selectedPosition and videoList keep the last play request so onActivityResult can
 * repeat it after login. A ProgressHub listener moves the list selection while this screen lives
 * and is cleared in onDestroy.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.dance.DancePresenter;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class DanceVideoActivity extends BaseXmlActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, VideoCategoryLoader.VideoLoadView {
    private ListView danceListView;
    private TextView recordCountView;
    private SquareDanceListAdapter danceAdapter;
    private TextView titleView;
    private LoadingDialog loadingDialog;
    private VideoCategoryLoader videoPresenter;
    /**
     * onActivityResult compares this value with the returned result code to decide whether to
     * replay.
     */
    private int loginRequestCode = 4034;
    /**
     * Position and list of the last play request, kept so onActivityResult can send the same
     * request again.
     */
    private int selectedPosition;
    private ArrayList<VideoModel> videoList;
    /**
     * Passed to playVideo as its login request code.
     */
    private int requestCode = 4002;
    private int categoryId;
    private String effectName;
    /**
     * Cleared when a load returns no videos, which stops onItemSelected from asking for more
     * pages.
     */
    private boolean hasMore = true;
    /**
     * Set to -1 at the start of each appendVideos call, then to the batch size once the adapter
     * takes the batch.
     */
    protected int videoCount;

    /**
     * initPageData reads both extras back: "id" becomes categoryId and "effectName" the title.
     */
    public static void start(Context context, int roomId, String roomName) {
        Intent intent = new Intent(context, DanceVideoActivity.class);
        intent.putExtra("id", roomId);
        intent.putExtra("effectName", roomName);
        context.startActivity(intent);
    }

    /**
     * 根据回调的位置，选中item
     */
    private void bindSelectionEvents() {
        // The hub holds a single listener, which onDestroy sets back to null; negative positions
        // are ignored.
        ProgressHub.getInstance().setListener(new ProgressHub.ProgressListener() {
            @Override
            public void onProgress(int selection) {
                if (danceListView != null && selection >= 0) {
                    danceListView.setSelection(selection);
                }
            }
        });
    }

    private void initPageData() {
        // A missing "id" extra gives category 0.
        categoryId = getIntent().getIntExtra("id", 0);
        effectName = getIntent().getStringExtra("effectName");
        titleView.setText(effectName);
        danceAdapter = new SquareDanceListAdapter(this);
        danceListView.setAdapter(danceAdapter);
        // A click plays from the list the adapter hands back and stores position and list for a
        // replay after login.
        danceAdapter.setListener(new SquareDanceListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ArrayList<VideoModel> dataList, int position) {
                selectedPosition = position;
                videoList = dataList;
                SquareAppreciationTeachActivity.playVideo(getActivity(), selectedPosition, videoList, requestCode, 0);
            }
        });
        videoPresenter = new VideoCategoryLoader(this);
        // First page only; later pages are requested from onItemSelected with the "loadMore" tag.
        videoPresenter.loadVideos("load", categoryId, false);
    }

    private void initViews() {
        recordCountView = (TextView) findViewById(R.id.tv_play_record_count);
        titleView = (TextView) findViewById(R.id.square_dance_title);
        danceListView = (ListView) findViewById(R.id.gv_square_dance_list);
        // Lets the row children take D-pad focus.
        danceListView.setItemsCanFocus(true);
        danceListView.setOnItemSelectedListener(this);

        loadingDialog = new LoadingDialog(this);
        // Backing out of the loading dialog closes the whole screen.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    public void setRecordCount(String count) {
        // The span covers the first occurrence of count in the formatted text, from indexOf(count)
        // to that index plus the length of count.
        String recordContent = String.format(getString(R.string.uitext_play_squaredance_record_count),
                count);
        SpannableStringBuilder builder = new SpannableStringBuilder(recordContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF2771D0);
        builder.setSpan(colorSpan, recordContent.indexOf(count), recordContent.indexOf(count) + count.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordCountView.setText(builder);
    }


    /**
     * Full replacements are not used here; this screen fills its list through appendVideos and
     * showVideoPage.
     */
    @Override
    public void showVideos(ArrayList<VideoModel> models) {

    }

    @Override
    public void appendVideos(ArrayList<VideoModel> models, int totalCount) {
        // Stays -1 when the batch is empty or the adapter is not yet built.
        videoCount = -1;
        // A null or empty batch marks the end of the data and leaves list and label as they are.
        if (models == null || models.size() == 0) {
            hasMore = false;
            return;
        } else {
            hasMore = true;
        }
        if (danceAdapter != null) {
            videoCount = models.size();
            danceAdapter.appendVideos(models);
            setRecordCount(String.valueOf(totalCount));
            // Focus returns to the list after each append so D-pad navigation continues in it.
            danceListView.requestFocus();
        }
    }

    /**
     * The videoCount parameter shadows the field; the label shows the parameter, and selection
     * jumps back to row 0.
     */
    @Override
    public void showVideoPage(List<VideoModel> videos, int page, int videoCount) {
        if (videos == null || videos.size() == 0) {
            hasMore = false;
            return;
        } else {
            hasMore = true;
        }
        if (danceAdapter != null) {
            danceAdapter.replaceVideoList(videos, page);
            setRecordCount(String.valueOf(videoCount));
            danceListView.setSelection(0);
        }
    }

    /**
     * The loader is given the number of rows already in the adapter, or 0 before the adapter
     * exists.
     */
    @Override
    public int getOffset() {
        return danceAdapter != null ? danceAdapter.getCount() : 0;
    }

    @Override
    public void showCategories(ArrayList<VideoCategoryModel> categories) {

    }

    public void openPlayRecord() {
        Intent intent = new Intent(this, PlayRecordXMLActivity.class);
        startActivity(intent);
    }

    @Override
    public void showError2(String errMsg) {
        ToastHelper.showAppMessage(this, errMsg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = false;
        // Centre is always consumed here and, on key down with a row selected, plays that row from
        // the adapter's full list. All other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            int position = danceListView.getSelectedItemPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && position != AdapterView.INVALID_POSITION) {
                selectedPosition = position;
                videoList = danceAdapter.getVideos();
                SquareAppreciationTeachActivity.playVideo(getActivity(), selectedPosition, videoList, requestCode, 0);
            }
            handle = true;
        } else {
            handle = super.dispatchKeyEvent(event);
        }
        return handle;
    }

    @Override
    public void showLoading() {
        // If the dialog is missing a new one is made, without the back listener set in initViews.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Any exception from dismissing is caught and printed, so hiding never throws.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replays only when logged in and the result code equals loginRequestCode.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            if (resultCode == loginRequestCode) {
                SquareAppreciationTeachActivity.playVideo(getActivity(), selectedPosition, videoList, this.requestCode, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the record button is handled; without a network a toast is shown and the record
        // screen is not opened.
        if (v.getId() == R.id.tv_square_dance_record) {
            if (!ClientParams.isNetworkConnected(this)) {
                ToastHelper.showAppMessage(this, getResources().getString(R.string.mainpage_no_network));
                return;
            }
            // Module id 43 is counted before the record screen opens.
            ModuleStatistics.getInstance().onModuleClick(43);
            openPlayRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dance_music_fragment);

        initViews();
        initPageData();
        bindSelectionEvents();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Loads more only within 6 rows of the end: with 40 rows, position 33 returns here (40 >
        // 39) while 34 goes on (40 > 40 is false).
        if (danceAdapter.getCount() > position + 6) {
            return;
        }
        // Also skipped while the static DancePresenter.isLoadingMore flag is set.
        if (hasMore && !DancePresenter.isLoadingMore) {
            videoPresenter.loadVideos("loadMore", categoryId, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the statistics module that onResume started, so each visible period is paired.
        ModuleStatistics.getInstance().onModuleEnd(12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(12);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared hub listener before teardown.
        ProgressHub.getInstance().setListener(null);
        super.onDestroy();
    }
}
