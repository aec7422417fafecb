/*
 * Shows dance video categories as a left column of tabs beside a vertical pager that holds one
 * DanceCategoryFragment per category. The static start methods pass "name", "id", "showId" and
 * "karaoke_home" as extras, and createView copies them into fields. initViews then uses categoryId
 * and name, and bindViews asks the presenter for that category's children. When the presenter
 * calls showCategories, the tab data, the fragment list and the pager adapter are built from the
 * same list, so tab i always matches page i. Tab changes, key presses and voice commands (both
 * onVoiceCommand and the TScene onQuery/onExecute pair) all update the shared currentIndex,
 * currentFragment and pager position.
 */
package com.ralnenix.karaoke.tv.dance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.dance.presenter.VideoCategoryPresenter;
import com.ralnenix.karaoke.tv.squaredances.square.search.SquareSearchActivity;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.VerticalViewPager;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanceContainerActivity extends BaseVoiceControllerActivity<VideoCategoryPresenter> implements HomeKeyManager.HomeKeyListener,ITSceneListener{

    private DanceLeftTabsView tabsView;            //分类列表
    private VerticalViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Page currently shown. It is set only after a tab is selected, so it stays null until the
     * first selection.
     */
    Fragment currentFragment = null;
    /**
     * Tab index to focus once categories arrive. -1 means none was given, and tab 0 is used
     * instead.
     */
    private int showId = -1;
    /**
     * Last tab index reported by the tab view. dispatchKeyEvent reads it for the LEFT-key rule.
     */
    private int currentIndex = 0;
    private String name;
    private Feedback feedback;
    /**
     * -3 means no category id was passed. initViews shows the search button only in that case.
     */
    int categoryId = -3;
    private TScene scene;

    /**
     * Passes only the name and category id, so createView falls back to showId -1 and the first
     * tab gets focus.
     */
    public static void start(Activity activity,String name,int categoryId) {
        Intent intent = new Intent(activity, DanceContainerActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("id", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but also asks for tab showId to be focused and stores home under
     * "karaoke_home". This class never reads that extra.
     */
    public static void startWithShow(Activity activity,String name, int categoryId, int showId,String home) {
        Intent intent = new Intent(activity, DanceContainerActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("id", categoryId);
        intent.putExtra("karaoke_home",home);
        intent.putExtra("showId", showId);
        activity.startActivity(intent);
    }

    public static void startWithHome(Activity activity,String name,int categoryId,boolean isHome) {
        Intent intent = new Intent(activity, DanceContainerActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("id", categoryId);
        // The "karaoke_home" extra is added only when isHome is true, and its value is the literal
        // key string.
        if(isHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        activity.startActivity(intent);
    }

    @Override
    protected void createView() {
        // The fallback values -1 and -3 match the field defaults, so a missing extra behaves like
        // an unset field.
        showId = getIntent().getIntExtra("showId", -1);
        categoryId = getIntent().getIntExtra("id", -3);
        name  = getIntent().getStringExtra("name");
    }


    @Override
    public boolean onVoiceCommand(String container) {
        // 先判断是否切的是tab
        if (tabsView.selectByVoice(container)) return true;

        // 再判断是否命中当前fragment 的 子分类
        if (currentFragment != null && currentFragment instanceof DanceCategoryFragment) {
            DanceCategoryFragment danceCategoryFragment = (DanceCategoryFragment) currentFragment;
            if (danceCategoryFragment.containsCategory(container)) {
                return true;
            }
        }
        // Reached only when the text names neither a tab nor a sub-category of the current page.
        return super.onVoiceCommand(container);
    }

    @Override
    public void onStateChanged(boolean isConnected, boolean isAvailable) {
        // The dialog appears only for a lost connection while the activity is resumed, so a
        // disconnect in the background shows nothing. Both button callbacks are empty.
        if (!isConnected  &&  resumed) {
            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {

                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {

                }
            });
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are examined. Every event, handled or not, still goes on to the
        // superclass at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // BACK triggers the home-intent handling here and then continues to the
                    // default back handling through super.
                    Navigator.handleHomeIntent(DanceContainerActivity.this);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Only from the second tab: when its adapter mode is a multiple of 4, LEFT
                    // moves focus to the current tab. The cast holds because every page is a
                    // DanceCategoryFragment.
                    if (currentIndex == 1) {
                        // For example, with tab 1 showing, selected positions 0, 4 and 8 send
                        // focus to the tab list, while 5 leaves it with the page.
                        if (((DanceCategoryFragment) currentFragment).getAdapter().getSelectedPosition() % 4 == 0) {
                            tabsView.setFocusItem(currentIndex);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dance_container);
        tabsView = (DanceLeftTabsView) findViewById(R.id.left_tabs_view);
        viewPager = (VerticalViewPager) findViewById(R.id.vp_music_container);
        // Up to five pages on each side of the current one stay built, so switching among a small
        // number of category pages reuses their fragments.
        viewPager.setOffscreenPageLimit(5);
        if (categoryId!= -3) {
            tabsView.setSearchVisibe(false);
        } else {
            tabsView.setSearchVisibe(true);
        }
        tabsView.setTitle(name);
        setupTabListener();
        // Registered here and removed in onDestroy, so onHomeKeyPressed fires only while this
        // activity exists.
        HomeKeyManager.getInstance().addListener(this);

    }

    private void setupTabListener() {
        tabsView.setTabChangeListener(new DanceLeftTabsView.TabChangeListener() {
            @Override
            public void reset() {
                // Opens the search screen with code 99 and the current title. This activity is
                // finished only when Navigator.lastHomeTag is non-empty; otherwise it stays
                // underneath.
                SquareSearchActivity.start(DanceContainerActivity.this, 99,tabsView.getTitle());
                if(!TextUtils.isEmpty(Navigator.lastHomeTag)) {
                    finish();
                }
            }

            @Override
            public void onTabSelected(int position) {
                // currentIndex records the requested tab even if the pager cannot move there.
                currentIndex = position;
                viewPager.setCurrentItem(position);
                // The pager may stay on an earlier page when the position is out of range, so its
                // actual item is checked against the fragment list before being used as
                // currentFragment.
                if (viewPager.getCurrentItem() < fragments.size()) {
                    currentFragment = fragments.get(viewPager.getCurrentItem());
                    currentFragment.setUserVisibleHint(true);
                }
            }
        });
    }

    @Override
    protected void bindViews() {
        // The presenter is created here, so every presenter call in this class must happen after
        // bindViews.
        presenter = new VideoCategoryPresenter();
        presenter.setView(new VideoCategoryPresenter.VideoCategoryView() {
            @Override
            public void onLoadFinished() {
                DanceContainerActivity.this.hideLoading();
            }

            @Override
            public void showCategories(ArrayList<VideoCategoryModel> arrayList) {
                tabsView.setTabData(arrayList);
                // A new list replaces any earlier one, and DancePagerAdapter reads it through the
                // outer field.
                fragments = new ArrayList<Fragment>();
                for (int i = 0; i < arrayList.size(); i++) {
                    Fragment fragment = new DanceCategoryFragment();
                    if (fragment!=null) {
                        Bundle bundle = new Bundle();
                        // Each fragment receives its category model and its own index, the same
                        // index its tab has.
                        bundle.putParcelable("categoryModel", arrayList.get(i));
                        bundle.putInt("index", i);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                }
                // A fresh adapter is installed on each load, and the pager is reset to page 0
                // without animation.
                viewPager.setAdapter(new DancePagerAdapter(getSupportFragmentManager()));
                viewPager.setCurrentItem(0, false);
                tabsView.requestFocus();
                // showId is treated as a tab index. For example, showId 2 with four categories
                // focuses tab 2, and showId 6 makes setFocusItem focus the whole tab view instead.
                if (showId > -1) {
                    tabsView.setFocusItem(showId);
                } else {
                    tabsView.setFocusItem(0);
                }
            }

            @Override
            public void showCategoryName(String name) {
            }
            @Override
            public void showError(String error) {
                // Errors from the presenter are only shown as a toast, and the tabs keep whatever
                // data they already had.
                DanceContainerActivity.this.showToast(error);
            }
        });

        presenter.loadCategories(categoryId);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, followed by the home-intent handling and an
        // explicit finish.
        super.onBackPressed();
        Navigator.handleHomeIntent(DanceContainerActivity.this);
        finish();
    }


    /**
     * Page count and pages come straight from the outer fragments list, so that list must be
     * filled before this adapter is set, as showCategories does.
     */
    class DancePagerAdapter extends FragmentPagerAdapter {

        public DancePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice scene and feedback objects are created once per activity. The scene is bound
        // in onStart and released in onStop.
        scene = new TScene(this);
        feedback = new Feedback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public void onExecute(Intent intent) {
        // Every scene intent is passed to feedback before it is checked.
        feedback.begin(intent);
        Logger.debug("voice_tag", "onExecute------" + Uri.decode(intent.toURI()));
        // Only intents for the same scene name that onQuery publishes are handled.
        if(intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")){
            if(intent.hasExtra("_command")) {
                String text = intent.getStringExtra("_command");
                // "搜索" opens search exactly as the search button does. "欣赏" and "教学" jump to pages
                // 0 and 1. Any other command text, including category names listed by onQuery, is
                // ignored here.
                if (text.equals("搜索")) {
                    SquareSearchActivity.start(this, 99,tabsView.getTitle());
                    if(!TextUtils.isEmpty(Navigator.lastHomeTag)) {
                        finish();
                    }
                } else if (text.equals("欣赏")) {
                    viewPager.setCurrentItem(0);
                    if (viewPager.getCurrentItem() < fragments.size()) {
                        currentFragment = fragments.get(viewPager.getCurrentItem());
                        currentFragment.setUserVisibleHint(true);
                    }
                    tabsView.setFocusItem(0);
                } else if (text.equals("教学")) {
                    viewPager.setCurrentItem(1);
                    if (viewPager.getCurrentItem() < fragments.size()) {
                        currentFragment = fragments.get(viewPager.getCurrentItem());
                        currentFragment.setUserVisibleHint(true);
                    }
                    tabsView.setFocusItem(1);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public String onQuery() {
        // Builds a scene description such as {"_scene": ..., "_commands": {"A": ["A"], "B": ["B"],
        // "搜索": ["搜索"]}}, with one entry per tab name plus the search word.
        JSONObject json = new JSONObject();
        try {
            json.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject labels = new JSONObject();
            // The loop bound comes from the adapter count and the names from getData, and both
            // read the same adapter items.
            for (int i = 0; i < tabsView.getAdapter().getCount(); i++) {
                JSONArray array = new JSONArray();
                array.put(tabsView.getData().get(i).categoryName);
                labels.put(tabsView.getData().get(i).categoryName, array);
            }
            JSONArray array = new JSONArray();
            array.put("搜索");
            labels.put("搜索", array);
            Logger.debug("voice_tag", "onQuery= " + json);
            json.put("_commands", labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the fragment class's static flag on every resume, including a return from the
        // search screen.
        DanceCategoryFragment.firstLoad = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The scene listens only while the activity is started, and onStop releases it.
        if(scene!=null)
            scene.init(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(scene!=null)
            scene.release();
    }

    @Override
    public void onHomeKeyPressed() {
        // A home-key press closes this screen through ActivityUtils instead of leaving it in the
        // back stack.
        ActivityUtils.finishActivity(this);
        com.ralnenix.logging.Logger.debug("home_tag", "------------ActivityUtils.finish(this);------------", new Object[0]);
    }
}
