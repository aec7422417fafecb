/*
 * Opens the song-sheet screen, first sending the user through login when no delegate account is
 * signed in, and then builds one SongSheetListFragment per tab the presenter returns. createView
 * reads the title and sheet id from the intent, initViews sets up the side tab view and the
 * vertical pager, and bindViews hands the id to SongSheetPresenter and asks it for tabs. The
 * presenter answers through showTab, which fills the pager adapter and either focuses a tab or
 * loads the first fragment directly. Voice commands go first to the fragment on screen, and the
 * home key finishes the activity.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.PlayType;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.VerticalViewPager;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.model.songsheetnenw.SongSheetTabModel;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MySongListNewActivity extends BaseVoiceControllerActivity<SongSheetPresenter> implements HomeKeyManager.HomeKeyListener, SongSheetPresenter.SongSheetView {
    private List<Fragment> fragments;
    private VerticalViewPager viewPager;
    private Fragment currentFragment = null;
    private String title;
    /**
     * Defaults to PlayType.SING's value; createView overwrites it from the "id" extra, using the
     * same default.
     */
    private int sheetId = PlayType.SING.getValue();
    /**
     * Passed to each fragment as isShowTabView; initViews sets it to false.
     */
    private boolean showTabView;
    private MySongListTabView tabView;

    public static void start(final Activity activity) {
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            // forResult  没有登陆的进来
            LoginManager.getInstance().loginForResult(activity, new LoginCallback() {
                @Override
                public void onSuccess() {
                    // This start carries no extras, so after login the title stays null and
                    // sheetId keeps its default.
                    Intent intent = new Intent(activity.getApplicationContext(), MySongListNewActivity.class);
                    ActivityUtils.startActivity(activity, intent);
                }

                @Override
                public void onFailure() {

                }
            }, AppConfig.altLoginMode ? 1 : 0);
            return;
        }


        Intent intent = new Intent(activity.getApplicationContext(), MySongListNewActivity.class);
        ActivityUtils.startActivity(activity, intent);

    }

    public static void startWithParams(final Activity activity, final String title, final int id,
                                       final boolean isKalaokHome) {

        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            // forResult  没有登陆的进来
            LoginManager.getInstance().loginForResult(activity, new LoginCallback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(activity, MySongListNewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    if (isKalaokHome) {
                        // Only the presence of this extra is set; its value repeats the key.
                        intent.putExtra("karaoke_home", "karaoke_home");
                    }
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure() {

                }
            }, AppConfig.altLoginMode ? 1 : 0);
            return;
        }

        Intent intent = new Intent(activity, MySongListNewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        if (isKalaokHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        activity.startActivity(intent);
    }

    @Override
    protected void createView() {
        // An empty or missing title extra leaves the field null, so updateTitle falls back to the
        // my_song_list_title string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }
        // bindViews passes sheetId to the presenter through setTabId, so this value only reaches
        // it if createView has already run.
        sheetId = getIntent().getIntExtra("id", PlayType.SING.getValue());


    }

    @Override
    public void showTab(ArrayList<SongSheetTabModel> tabList) {
        hideLoading();
        // The tab view gets data only when the list is non-empty; the fragment loop below still
        // runs over tabList.
        if (tabView != null && tabList != null && tabList.size() > 0) {
            tabView.setTabData(tabList);
        }

        // Rebuilt on every call, replacing the list bindViews created; TabPagerAdapter reads this
        // field live.
        fragments = new ArrayList<>();

        for (int i = 0; i < tabList.size(); i++) {
            // Each fragment gets its tab model, its position, the tab-view flag and the screen
            // title as arguments; with three tabs the positions are 0, 1 and 2.
            Fragment fragment = new SongSheetListFragment();

            if (fragment != null) {
                Bundle data = new Bundle();
                data.putParcelable("songSheetTabModel", tabList.get(i));
                data.putInt("index", i);
                data.putBoolean("isShowTabView", showTabView);
                data.putString("titleName", title);
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }
        // A new adapter is set on each call so the pager serves the rebuilt fragment list, then it
        // jumps to page 0 without animation.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentPage(0, false);
        // With the tab view hidden, as initViews leaves it, this branch is skipped: the first
        // fragment becomes current and is told to load its sheets, and with no tabs nothing loads.
        if (tabView != null && tabView.isShown()) {
            tabView.requestFocus();
            // A negative sheetId focuses the first tab; otherwise the id is used as a tab
            // position, and setFocusItem focuses the whole tab view instead when it is not below
            // the tab count, e.g. id 5 with three tabs.
            if (sheetId > -1) {
                tabView.setFocusItem(sheetId);
            } else {
                tabView.setFocusItem(0);
            }
        } else if (!fragments.isEmpty()) {
            currentFragment = fragments.get(0);
            ((SongSheetListFragment) currentFragment).loadSongSheets();
        }
    }

    /**
     * The remaining presenter callbacks do nothing here; this screen only reacts to showTab.
     */
    @Override
    public void showSheets(ArrayList<ContentMenusModel> sheets) {

    }

    @Override
    public void appendSheets(ArrayList<ContentMenusModel> sheets) {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void onSheetCreated() {

    }

    @Override
    public void onSheetRenamed() {

    }

    @Override
    public void onSheetDeleted() {

    }

    @Override
    public void showLoading9() {

    }

    @Override
    public void hideLoading9() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.actiity_songlist_container);
        tabView = (MySongListTabView) findViewById(R.id.left_tabs_view);
        // Hidden and without search, so isShown is false afterwards and bindTabListener attaches
        // no listener.
        tabView.setVisibility(View.GONE);
        tabView.setSearchVisibe(false);
        showTabView = false;
        viewPager = (VerticalViewPager) findViewById(R.id.vp_music_container);
        viewPager.setOffscreenPageLimit(5);
        // Reads title, which createView fills from the intent.
        updateTitle();
        bindTabListener();
        // Paired with removeListener in onDestroy so the manager stops calling this activity after
        // it is destroyed.
        HomeKeyManager.getInstance().addListener(this);


    }

    @Override
    protected void bindViews() {
        fragments = new ArrayList<>();
        presenter = new SongSheetPresenter(this);
        presenter.setTabId(sheetId);
        presenter.setView(this);
        presenter.loadTab();
    }

    private void updateTitle() {
        if (title != null && !TextUtils.isEmpty(title)) {
            tabView.setTitle(title);
        } else {
            tabView.setTitle(getString(R.string.my_song_list_title));
        }
    }

    private void bindTabListener() {
        if (tabView != null && tabView.isShown()) {
            tabView.setTabChangeListener(new MySongListTabView.OnTabChangeListener() {
                @Override
                public void onTabSelected(int position) {
                    // Keeps the pager in step with the focused tab; the bounds check covers a tab
                    // that has no fragment in the list.
                    viewPager.setCurrentItem(position);
                    if (viewPager.getCurrentItem() < fragments.size()) {
                        currentFragment = fragments.get(viewPager.getCurrentItem());
                        currentFragment.setUserVisibleHint(true);
                    }
                }

                @Override
                public void reset() {

                }
            });

        }
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // The fragment on screen gets the first chance to match the spoken text against its sheet
        // names; unmatched commands fall through to the base class.
        if (currentFragment instanceof SongSheetListFragment &&
                ((SongSheetListFragment) currentFragment).selectSongSheetByName(command)) {
            return true;
        }

        return super.onVoiceCommand(command);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Navigator.handleHomeIntent is called with this
        // activity, and only then is it finished.
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeKeyManager.getInstance().removeListener(MySongListNewActivity.this);
    }

    @Override
    public void onHomeKeyPressed() {
        ActivityUtils.finishActivity(this);

        Logger.log("jd", "------------ActivityUtils.finish(this);------------", new Object[0]);
    }

    /**
     * Reads the outer fragments field at call time, so it serves whatever list showTab built last;
     * a null list gives zero pages.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
