/*
 * Shows the dance-song search screen on top of AbsSearchActivity: start opens it with a type and a
 * title, setupList installs a DanceListAdapter, and a SongSearchLoader sends results back through
 * showSongs. The D-pad handlers move focus between the on-screen keyboard, the result list and
 * each row's buttons, which the adapter's mode tracks from 1 to 3. After a login screen opened
 * with request code 4025 or 4026 returns while the user is logged in, onActivityResult repeats the
 * selected row's action.
 */
package com.ralnenix.karaoke.tv.squaredances.dance.search;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.dance.DanceListAdapter;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.search.AbsSearchActivity;
import com.ralnenix.karaoke.tv.search.SearchDataSource;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

import java.util.ArrayList;

/**
 * 搜索跳舞歌曲页面
 */

public class SquareDanceSearchActivity extends AbsSearchActivity {

    private DanceListAdapter searchAdapter;
    private String searchTitle;

    /**
     * The intent is built on the application context, and the "title" extra is read back by
     * getSearchTitle.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context.getApplicationContext(), SquareDanceSearchActivity.class);
        intent.putExtra("id", type);
        intent.putExtra("title", title);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public void showSongs(ArrayList list, boolean load) {
        if (load) {
            if (list != null && list.size() > 0) {
                searchAdapter.appendSongs(list);
                resultList.requestFocus();
            }
        } else {
            if (list != null && list.size() > 0) {
                searchAdapter.setSongs(list);
            } else {
                searchAdapter.setSongs(new ArrayList<MvLibSongModel>());
            }
        }
    }

    @Override
    public void setupList() {
        searchAdapter = new DanceListAdapter(this);
        // Rows start in mode 1, the first button; the left and right handlers step through modes 1
        // to 3.
        searchAdapter.mode = 1;
        // 4025 and 4026 are the request codes that onActivityResult checks after login.
        searchAdapter.setPlayConfig(LoginActivity.ViewIds.danceSearchEntry, 4025, 4026);
        resultList.setAdapter(searchAdapter);
    }

    @Override
    public void onExtraSetup() {

    }

    @Override
    public String getMatchResultText() {
        return this.getActivity().getString(R.string.dance_matchresult);
    }

    @Override
    public String getSongsCountText() {
        return this.getActivity().getString(R.string.dance_songscount);
    }

    @Override
    protected SearchDataSource createDataSource() {
        return new SongSearchLoader(this);
    }

    @Override
    protected void clearAdapter() {
        // Delegates to the adapter's requestFocusView.
        searchAdapter.requestFocusView();
    }

    @Override
    protected String getSearchTitle() {
        // searchTitle is set only here, and getHotRecommendText formats whatever this stored.
        searchTitle = this.getIntent().getStringExtra("title");
        return searchTitle;
    }

    @Override
    protected boolean handleUpKey() {
        // The key is consumed without moving when the keyboard is enabled, or when the list has
        // focus and the adapter mode is 0. Any other case goes to the parent handler.
        boolean handled = true;
        if (keyboard.isEnabled()) {
            if (keyboard.getRootFocusState() == FocusState.noFocus) {

            }
        } else if (!resultList.hasFocus() || searchAdapter == null || searchAdapter.getMode() != 0) {
            handled = super.handleUpKey();
        }
        return handled;
    }

    @Override
    protected boolean handleDownKey() {
        boolean handled = true;
        if (keyboard.isEnabled()) {
            if (keyboard.getParentFocusState() == FocusState.noFocus) {

            }
        } else if (resultList.hasFocus() && (resultList.getLastVisiblePosition() < searchAdapter.getSongCount())) {
            int index = resultList.getSelectedItemPosition();
            if (index == searchAdapter.getSongCount() - 1) {
                loadResults(searchAdapter.getCount());
            } else {
                handled = false;
            }
        } else {
            handled = super.handleDownKey();
        }
        return handled;
    }

    @Override
    protected boolean handleLeftKey() {
        boolean handled = true;
        if (keyboard.isEnabled()) {
            // The keyboard's focus is locked whenever results exist. Focus then moves to the list
            // only if the keyboard has no focus and the empty view is hidden.
            if (searchAdapter != null && searchAdapter.getCount() > 0) {
                keyboard.setFocusLocked(true);
            } else {
                keyboard.setFocusLocked(false);
            }
            if (keyboard.getFocusState() == FocusState.noFocus && emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                resultList.requestFocus();
            }
        } else if (resultList.hasFocus()) {
            View view = resultList.getSelectedView();
            int mode = searchAdapter.getMode();

            // Left steps the row's button from mode 3 to 2 and from 2 to 1. In mode 1 the key is
            // consumed with no change.
            if (mode == 3) {
                searchAdapter.updateButtonFocus(true, view, 2);
            } else if (mode == 2) {
                searchAdapter.updateButtonFocus(true, view, 1);
            }
        } else {
            handled = super.handleLeftKey();
        }
        return handled;
    }

    @Override
    protected boolean handleRightKey() {
        boolean handled = true;

        if (keyboard.isEnabled()) {
            if (keyboard.getLastFocusState() == FocusState.noFocus) {

            }
        } else if (resultList.hasFocus()) {
            View view = resultList.getSelectedView();
            int mode = searchAdapter.getMode();

            // Right steps the row's button from mode 1 to 2 and from 2 to 3, and from mode 3 it
            // passes focus to the keyboard.
            if (mode == 1) {
                searchAdapter.updateButtonFocus(true, view, 2);
            } else if (mode == 2) {
                searchAdapter.updateButtonFocus(true, view, 3);
            } else if (mode == 3) {
                keyboard.requestFocus();
            }
        } else {
            handled = super.handleRightKey();
        }
        return handled;
    }

    @Override
    protected SpannableStringBuilder getHotRecommendText() {
        String s = String.format(this.getResources().getString(R.string.dance_hotrecommend), this.searchTitle);
        return new SpannableStringBuilder(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the two login request codes count, and only while the user is logged
        // in. Then the selected row's action is dispatched again for its mode and position.
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()
                && (requestCode == 4026
                || requestCode == 4025)) {
            if (searchAdapter != null && searchAdapter.getSelectedHolder() != null) {
                searchAdapter.dispatchByMode(searchAdapter.getSelectedHolder(), searchAdapter.getSelectedPosition());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global debug flag whenever this screen is destroyed.
        ConfigFlags.debugEnabled = false;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        String host = intent.getStringExtra("host");
        // A "host" extra equal to "home" opens the main screen. This screen does not finish itself
        // here.
        if ("home".equals(host)) {
            TvMainActivity.startMain(this);
        }
    }
}
