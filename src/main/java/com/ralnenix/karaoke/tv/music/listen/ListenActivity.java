/*
 * Shows a music category as a left tab list beside a vertical pager of fragments. createView reads
 * the category id, the tab to show first and the title from the intent. initViews builds the tab
 * view and pager and registers for home-key events. bindViews creates a CategoryDetailLoader and
 * starts the load; the returned categories become fragments, then the pager adapter, then the tab
 * data, in that order. Tab 0 opens a search activity instead of a page, so tab n maps to pager
 * page n - 1 and to fragments index n - 1.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralnenix.karaoke.base.KaraokeActivity;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.Checkable;
import com.ralnenix.karaoke.tv.music.category.FragmentTabAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategoryDetailLoader;
import com.ralnenix.karaoke.tv.music.listen.search.ListenSearchActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicLeftTabsView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.VerticalViewPager;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ListenActivity extends KaraokeActivity<CategoryDetailLoader> implements HomeKeyManager.HomeKeyListener, Checkable {
    private List<Fragment> fragments;
    /**
     * Static, so the latest instance overwrites it. The retry in onShown reads the id from its
     * own intent.
     */
    public static int listId = 0;
    /**
     * Index of the tab to show first, read from the intent; -1 means none was asked for.
     */
    private int showId = -1;
    private MusicLeftTabsView tabsView;
    private String categoryName;
    private VerticalViewPager viewPager;
    /**
     * Fragment that receives focus when DPAD_RIGHT is pressed on the tabs. It is set only in
     * onTabChanged, so it stays null until a category tab has been selected.
     */
    ListenBaseFragment currentFragment = null;

    boolean autoSelect = true;
    /**
     * Tab to focus once categories arrive; setupAdapter turns it into pager page currentTab - 1.
     */
    int currentTab = 0;
    /**
     * Set when the search tab opens another activity, so that onResume can move focus back onto a
     * category tab.
     */
    boolean returnToFocus = false;

    /**
     * The "karaoke_home" extra is added only when isHome is true. onBackPressed checks only
     * whether the extra is present, not its value.
     */
    public static void start(Context context, String name, int id, int showId, boolean isHome) {
        Intent intent = new Intent(context, ListenActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("showId", showId);
        if (isHome) {
            intent.putExtra("karaoke_home","karaoke_home");
        }
        context.startActivity(intent);
    }

    @Override
    protected void createView() {
        listId = getIntent().getIntExtra("id", 0);
        showId = getIntent().getIntExtra("showId", -1);
        categoryName = getIntent().getStringExtra("name");
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // Offers a retry dialog only when disconnected and resumed. Retry reloads the category, and
        // cancel does nothing.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(ListenActivity.this,
                    getString(R.string.net_disconnect),
                    getString(R.string.try_connect),
                    getString(R.string.cancel_connect),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode vn) {
                            presenter.loadCategoryDetail(getIntent().getIntExtra("id", 0));
                        }
                    },
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode vn) {

                        }
                    });
        }
    }

    @Override
    public boolean check() {
        // Hands focus to the tab list and always reports the check as handled.
        tabsView.requestListFocus();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DPAD_RIGHT pressed while the tabs hold focus is always consumed, even when no fragment
        // has been selected yet. Focus moves into the current fragment instead of following the
        // default focus search.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT &&
                tabsView != null && tabsView.hasFocus()) {
            if (currentFragment != null) {
                currentFragment.restoreFocus();
            }
            return true;
        } else {
            // Back still falls through to super.dispatchKeyEvent after this, so the normal back
            // handling in onBackPressed runs as well.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Navigator.handleHomeIntent(ListenActivity.this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen);
        tabsView = (MusicLeftTabsView) findViewById(R.id.left_tabs_view);
        tabsView.setListViewHeight(1080);
        if (!TextUtils.isEmpty(this.categoryName)) {
            tabsView.setTitle(categoryName);
        } else {
            // Used when the intent carried no name or an empty one.
            tabsView.setTitle("听音乐");
        }
        viewPager = (VerticalViewPager) findViewById(R.id.vp_music_container);
        viewPager.setOffscreenPageLimit(5);
        setupTabListener();
        // Matched by removeListener in onDestroy.
        HomeKeyManager.getInstance().addListener(this);
    }

    @Override
    protected void bindViews() {
        // The listener is attached before loadCategoryDetail is called, so the load's start,
        // result and finish reach this activity.
        presenter = new CategoryDetailLoader();

        presenter.setListener(new CategoryDetailLoader.CategoryView() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categories) {
                // createFragments must run before setupAdapter, which gives the list to the pager
                // adapter. Tab changes also index into fragments, so it must exist before the tabs
                // are shown.
                createFragments(categories);
                setupAdapter();
                showTabs(categories);

            }

            @Override
            public void showTitle(String name) {
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
        presenter.loadCategoryDetail(listId);

    }

    private void showTabs(ArrayList<MvLibCategoryModel> categories) {
        tabsView.setTabData(categories);
        // setupAdapter has already run with the earlier currentTab. On the first load that is 0,
        // giving pos -1 and no pager move, so the tab shown first is chosen here. For example,
        // showId 3 makes currentTab 3 and focuses tab 3.
        if (showId != -1) currentTab = showId;
        tabsView.setFocusItem(currentTab);
    }

    private void setupTabListener() {
        tabsView.setTabChangeListener(new MusicLeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabChanged(int position) {
                // Tab 0 is the search entry. It opens ListenSearchActivity with a custom
                // transition, and returnToFocus sends focus back to a category tab when this
                // activity resumes.
                if (position == 0) {
                    returnToFocus = true;
                    ListenSearchActivity.start(ListenActivity.this);
                    ListenActivity.this.overridePendingTransition(R.anim.slideinhead, R.anim.slideoutbottom);
                } else {
                    // Example: tab 3 selects page 2 and, when the pager reaches it,
                    // fragments.get(2), which was built from categories[3].
                    viewPager.setCurrentItem(position - 1);
                    // currentFragment changes only when the pager's current item has a matching
                    // fragment. Otherwise the previous one is kept.
                    if (viewPager.getCurrentItem() < fragments.size()) {
                        currentFragment = (ListenBaseFragment) fragments.get(viewPager.getCurrentItem());
                    }
                }
            }
        });
    }

    private void createFragments(ArrayList<MvLibCategoryModel> categories) {
        fragments = new ArrayList<Fragment>();
        // 第0个标签是搜索入口，不建页面
        for (int j = 1; j < categories.size(); j++) {
            ListenBaseFragment fragment;
            // filterKey is compared without regard to case: "gs" builds a singer fragment, and any
            // other key builds a song-sheet fragment.
            if ("gs".equals(categories.get(j).filterKey.toLowerCase())) {
                fragment = new ListenSingerFragment();
                // Only the fragment whose category index equals showId gets focus pending. For
                // example, showId 2 marks the second fragment, at index 1.
                fragment.setFocusPending(showId == j);
                fragment.setMusicTypeAdapter(this);
            } else {
                fragment = new ListenSongSheetFragment();
                fragment.setFocusPending(showId == j);
                fragment.setMusicTypeAdapter(this);
            }
            if (fragment != null) {
                Bundle bd = new Bundle();
                // Each fragment receives its own category as a Parcelable under "categoryModel".
                bd.putParcelable("categoryModel", categories.get(j));
                fragment.setArguments(bd);
                fragments.add(fragment);
            }
        }
    }

    private void setupAdapter() {
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Subtracting 1 accounts for the search tab that has no page. For example, currentTab 4
        // gives page 3, which is moved to without animation only if the adapter holds at least
        // four pages.
        int pos = currentTab - 1;
        if (pos >= 0 && viewPager.getAdapter().getCount() > pos) {
            viewPager.moveToItem(pos, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first. Only an activity started with the home flag then
        // goes through Navigator and finishes itself.
        super.onBackPressed();
        if(getIntent()!=null){
            String flag=getIntent().getStringExtra("karaoke_home");
            if(flag!=null){
                Navigator.handleHomeIntent(ListenActivity.this);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnToFocus) {
            returnToFocus = false;
            // Focus goes to tab 1, the first category with a page, instead of the search tab 0
            // that was used to leave.
            tabsView.setFocusItem(1);
        }
    }

    @Override
    public void onHomeKeyPressed() {
        // A home key press closes this activity through ActivityUtils.
        ActivityUtils.finishActivity(this);
        Logger.logf("dev", "------------ActivityUtils.finish(this);------------");
    }
}
