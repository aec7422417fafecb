/*
 * Searches and browses the dance videos of one category on a TV screen, pairing an on-screen
 * keyboard with a focusable result list. start() passes the category id and title as extras, and
 * createDataSource hands the id to a SquareSearchLoader, which calls back into showSongs. The
 * list's load-more hook asks the loader for the next batch, using the current row count as the
 * page argument. Clicking an item plays the clicked videos and remembers them with the request
 * code, so onActivityResult can replay them after a delegate login. The key handlers decide when
 * focus moves between the keyboard and the list.
 */
package com.ralnenix.karaoke.tv.squaredances.square.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.search.AbsSearchActivity;
import com.ralnenix.karaoke.tv.search.SearchDataSource;
import com.ralnenix.karaoke.tv.squaredances.SquareAppreciationTeachActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareDanceListAdapter;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class SquareSearchActivity extends AbsSearchActivity<VideoModel> {

    private SquareDanceListAdapter adapter;
    private SquareSearchLoader loader;
    /**
     * Row index last reported by the list's OnItemSelectedListener; handleDownKey compares it with
     * the last row.
     */
    private int selectedPosition;
    /**
     * Request code from the last item click; onActivityResult replays playback only for a result
     * carrying this code. Starts at 0.
     */
    private int requestCode;
    /**
     * Videos from the last item click, kept for that replay.
     */
    private ArrayList videoList;
    private String searchTitle;
    /**
     * True when the id extra is 4 or missing, since onCreate reads it with a default of 4; it
     * chooses 0 rather than 2 as the last playVideo argument.
     */
    private boolean isSquareMode = false;
    private int teachRequestCode = 5003;
    /**
     * Counts up-key events since the last handleUpKeyUp; handleUpKey uses it to detect a held up
     * key.
     */
    private int idleCount = 0;

    /**
     * Starts through the application context; the id and title extras are read later by
     * createDataSource and onCreate.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context.getApplicationContext(), SquareSearchActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected boolean handleUpKeyUp() {
        // Releasing the up key ends a held press, so the count of repeated up events starts again
        // from zero.
        idleCount = 0;
        return super.handleUpKeyUp();
    }


    @Override
    public void showSongs(ArrayList<VideoModel> medias, boolean add) {
        // add is true for later pages, which are appended. It is false for a fresh result, which
        // replaces the rows and selects the first one. A null or empty fresh result replaces the
        // shown rows with an empty list.
        if (add) {
            if (null != medias && medias.size() > 0) {
                adapter.appendVideos(medias);
                resultList.requestFocus();
            }
        } else {
            if (null != medias && medias.size() > 0) {
                adapter.replaceVideos(medias);
                resultList.setSelection(0);
            } else {
                adapter.replaceVideos(new ArrayList<VideoModel>());
            }
        }
    }

    @Override
    protected void clearAdapter() {

    }


    @Override
    protected SearchDataSource createDataSource() {
        loader = new SquareSearchLoader(this);
        searchTitle = this.getIntent().getStringExtra("title");
        // A missing id extra gives category 0 here, while onCreate treats a missing id as 4.
        loader.categoryId = this.getIntent().getIntExtra("id", 0);
        return loader;
    }

    @Override
    public void onExtraSetup() {

    }

    @Override
    protected String getSearchTitle() {
        // Inserts the title extra into the formatted resource string; String.format renders a null
        // title as the text null.
        return String.format(getResources().getString(R.string.home_gcw_search), searchTitle);
    }

    @Override
    public String getMatchResultText() {
        return getActivity().getString(R.string.gcw_matchresult);
    }

    @Override
    public String getSongsCountText() {
        return getActivity().getString(R.string.gcw_songscount);
    }

    @Override
    protected boolean handleDownKey() {
        // Consumes the down key only when the list has focus on its last row; with 10 rows that is
        // position 9.
        return resultList.hasFocus() && selectedPosition == adapter.getCount() - 1;
    }

    @Override
    protected boolean handleLeftKey() {
        // Moving left out of the list hands focus back to the keyboard and reports the key as
        // handled.
        if (resultList.hasFocus()) {
            keyboard.requestFocus2();
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleRightKey() {
        // With the nine-key pad shown, the key is left to the default handling. Otherwise the list
        // takes focus only when nothing on the keyboard is focused and the empty view exists but
        // is hidden; the key is reported handled either way.
        if (keyboard.isNineKeyVisible()) return false;
        if (!resultList.hasFocus() && keyboard.getFocusState() == FocusState.noFocus && emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
            resultList.requestFocus();
        }
        return true;
    }

    @Override
    protected SpannableStringBuilder getHotRecommendText() {
        String text = String.format(getResources().getString(R.string.gcw_hotrecommend), searchTitle);
        return new SpannableStringBuilder(text);
    }


    @Override
    protected boolean handleUpKey() {
        // Each up event counts. After 20 in a row with no handleUpKeyUp reset, while the list has
        // focus, the list is refreshed, jumps and scrolls to row 0, and regains focus 100 ms
        // later.
        idleCount++;
        //一直按上
        if (resultList.hasFocus() && idleCount >= 20) {
            idleCount = 0;
            adapter.notifyDataSetChanged();
            resultList.setSelection(0);
            resultList.smoothScrollToPosition(0);
            resultList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultList.requestFocus();
                }
            }, 100);
            return true;
        } else if (keyboard.isEnabled()) {
            if (keyboard.isNineKeyVisible()) {
                keyboard.getRootFocusState();
                return true;
            } else if (keyboard.getRootFocusState() == FocusState.hasFocus) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }


    @Override
    protected boolean handleEnterKeyXml() {
        // With an enabled keyboard showing the nine-key pad, enter is consumed here instead of
        // reaching the base handler.
        if (this.keyboard.isEnabled() && keyboard.isNineKeyVisible()) {
            keyboard.getFocusState3();
            return true;
        } else {
            return super.handleEnterKeyXml();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replays only when a delegate login is active and the result matches the stored request
        // code, using the list and mode from the last click.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            if (requestCode == this.requestCode) {
                SquareAppreciationTeachActivity.playVideo(getActivity(), this.requestCode, videoList, teachRequestCode, isSquareMode ? 0 : 2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSquareMode = getIntent().getIntExtra("id", 4) == 4;
        keyboard.setText(getString(R.string.search_dance_hint_tip));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops both pending requests and clears the loader's reference to this
        // activity.
        if (null != loader) {
            loader.cancel();
            loader = null;
            System.gc();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A host extra equal to home sends the user to the main screen.
        if ("home".equals(intent.getStringExtra("host"))) {
            TvMainActivity.startMain(this);
        }
    }

    @Override
    public void setupList() {
        adapter = new SquareDanceListAdapter(this);
        adapter.setListener(new SquareDanceListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ArrayList<VideoModel> videos, int requestCode) {
                // Stores the clicked list and code before playing, so onActivityResult can repeat
                // the same call.
                videoList = videos;
                SquareSearchActivity.this.requestCode = requestCode;
                SquareAppreciationTeachActivity.playVideo(getActivity(), requestCode, videos, teachRequestCode, isSquareMode ? 0 : 2);
            }
        });
        resultList.setAnimation(true);
        resultList.setItemsCanFocus(true);
        resultList.setAheadLine(3);
        resultList.setAdapter(adapter);
        resultList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean down, ToggleCallback callback) {
                // Finishes the toggle callback before loading. The next batch is requested with
                // the current row count: from recommendations when no keyword is set, and from the
                // keyword search otherwise. For example, 50 shown rows request with 50.
                callback.onFinished();
                if (TextUtils.isEmpty(searchKeyword)) {
                    dataSource.loadRecommend(adapter.getCount(), SquareSearchActivity.this);
                } else {
                    dataSource.searchSongs(searchKeyword, adapter.getCount(), SquareSearchActivity.this);
                }
            }
        });
        resultList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        resultList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps selectedPosition in step for handleDownKey.
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
}
