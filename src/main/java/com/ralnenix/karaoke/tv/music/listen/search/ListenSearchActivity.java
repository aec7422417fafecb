/*
 * Search screen for listen mode. A typed or intent-supplied keyword goes to SearchPresenter, which
 * answers through a SearchView. Results arrive as tabs, each shown by a SearchTabFragment in a
 * non-swipeable pager linked both ways to a tab row. When results are hidden, as after an empty
 * search, a plain song list and title show instead. The intent extras isJumpHome and from decide
 * where back leads, and the screen registers in ActivityStack and finishes on the home key.
 */
package com.ralnenix.karaoke.tv.music.listen.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.music.category.FragmentTabAdapter;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.widget.NextFocusViewProvider;
import com.ralnenix.widget.TlcyViewPager;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.model.listen.LsTabModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;
import java.util.List;

public class ListenSearchActivity extends KaraokeBaseActivity<SearchPresenter> implements HomeKeyManager.HomeKeyListener {

    private EditText searchInput;
    private Button searchButton;
    private TlcyListView songListView;
    private TextView titleView;

    private SSTabViews tabViews;
    private TlcyViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();

    SongListAdapter songAdapter;
    /**
     * Trimmed keyword of the latest search that returned tabs; static, so it outlives this screen
     * and is shared by all instances.
     */
    public static String lastSearchKey = "";

    /**
     * Starts with no extras, so back just finishes the screen.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,ListenSearchActivity.class));
    }
    /**
     * 启动此界面并带上搜索关键字
     *
     * @param isJumpHome 点击返回键， 是否需要返回到首页
     *
     */
    public static void startWithSearch(Context context, String key, boolean isJumpHome,String from) {
        // Extras are read later: searchkey in bindViews, isJumpHome and from in onBackPressed.
        Intent intent = new Intent(context, ListenSearchActivity.class);
        intent.putExtra("isJumpHome", isJumpHome);
        intent.putExtra("searchkey", key);
        intent.putExtra("from", from);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    protected void createView() {

    }

    @Override
    protected void initViews() {
        Log.e("ListenerSearch", this+"");
        // Paired with finishActivity in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
        setContentView(R.layout.activity_listen_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.tv_search_ok);
        titleView = (TextView) findViewById(R.id.ls_title);
        // Only on this client type does the soft keyboard open as soon as the input gains focus.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box) {
            searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        im.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: a tip is shown and the song list replaces
                // the result tabs.
                if (searchInput.getText() == null || TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    showToast(getString(R.string.search_empty_tip));
                    setResultVisible(false);
                } else {
                    performSearch(searchInput.getText().toString().trim());
                }
            }
        });



        songListView = (TlcyListView) findViewById(R.id.lv_song);
        songListView.setAnimation(true);
        // No paging here: each load-more request shows a "no more songs" toast and ends at once.
        songListView.setLoadMoreListener( new OnToggleListener() {
            @Override
            public void onToggle(boolean on, ToggleCallback callback) {
                ToastHelper.showAppMessage(getApplicationContext(), "没有更多歌曲哦");
                callback.onFinished();
            }
        });
        // One config, so the only button index is 0, the one handled below.
        SongListAdapter.ButtonConfig[] configs = {new SongListAdapter.ButtonConfig(R.drawable.listen_songlist_paly_icon,
                R.drawable.listen_songlist_paly_icon,
                -1)};
        songAdapter = new SongListAdapter(this, configs);
        songAdapter.setAdapterMode(MvAdapterModes.MODE_RANKED);
        songAdapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(SongListAdapter.ViewHolder viewHolder, int buttonIndex) {
                // Button 0 opens the player with the whole current song list, starting at this
                // row; other buttons are left unhandled.
                if (buttonIndex == 0) {
                    LSPlayActivity.startWithList(ListenSearchActivity.this, songAdapter.getItems(), viewHolder.position);
                    return true;
                }
                return false;
            }
        });
        songListView.setAdapter(songAdapter);

        tabViews = (SSTabViews) ListenSearchActivity.this.findViewById(R.id.ll_tabs);
        viewPager = (TlcyViewPager) ListenSearchActivity.this.findViewById(R.id.vp_frag);
        // The pager takes no focus or swipes; focus leaving it goes to the tab row's last view.
        viewPager.setFocusable(false);
        viewPager.setCanScroll(false);
        viewPager.setNextFocusViewListener(new NextFocusViewProvider() {
            @Override
            public View getNextFocusView() {
                return tabViews.getLastView();
            }
        });
        tabViews.setSelectedListener(new SSTabViews.TabSelectedListener() {

            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        // Keeps the tab row in step when the page changes from code, such as setCurrentItem(0)
        // after a new search.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //当前页面被滑动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //当新的页面被选中时调用
            @Override
            public void onPageSelected(int position) {
                tabViews.setSelect(position);
            }

            //当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Both callers pass a trimmed, non-empty key.
     */
    private void performSearch(String key) {
        presenter.searchSongs(key);

    }

    @Override
    protected void bindViews() {

        // Callbacks use searchInput and the list views, so initViews must have run before this.
        presenter = new SearchPresenter();
        presenter.setView(new SearchPresenter.SearchView() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String err) {
                showToast(err);
            }

            @Override
            public void showTabs(ArrayList<LsTabModel> list) {
                // Read from the input box when tabs arrive, not from the key passed to
                // searchSongs.
                lastSearchKey = searchInput.getText().toString().trim();
                setResultVisible(true);
                // Fragments and the pager adapter are built once, on the first result. Later
                // searches refresh the tab row, retarget existing fragments and add fragments
                // for extra tabs.
                if (fragments.size() > 0) {
                    tabViews.setData(list);
                    for (int i = 0; i < fragments.size() && i < list.size(); i++) {
                        ((SearchTabFragment) fragments.get(i)).setTab(list.get(i));
                    }
                    // Example: 3 fragments and 5 tabs retarget the 3 and add 2; with 2 tabs the
                    // first 2 are retargeted and the third stays in the list.
                    for (int i = fragments.size(); i < list.size(); i++) {
                        SearchTabFragment fragment = new SearchTabFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("tab", list.get(i));
                        fragment.setArguments(args);
                        fragments.add(fragment);
                    }
                    FragmentTabAdapter adapter = (FragmentTabAdapter) viewPager.getAdapter();
                    adapter.setFragments(fragments);
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(0, false);
                } else {
                    tabViews.setData(list);

                    for (int i = 0; i < list.size(); i++) {
                        SearchTabFragment fragment = new SearchTabFragment();
                        if (fragment != null) {
                            Bundle args = new Bundle();
                            args.putParcelable("tab", list.get(i));
                            fragment.setArguments(args);
                            fragments.add(fragment);
                        }
                    }
                    FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
                    adapter.setFragments(fragments);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0, false);
                    // Keeps up to 10 pages on each side of the current one alive, so switching
                    // tabs does not rebuild them.
                    viewPager.setOffscreenPageLimit(10);
                }
            }

            @Override
            public void showResults(ArrayList list, String type) {
                // "load" replaces the song list and any other type appends; type must be non-null.
                if (type.equals("load"))
                    songAdapter.setItems(list);
                else {
                    songAdapter.addItems(list);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
        // A non-blank intent keyword fills the box as given and is searched trimmed.
        String key = getIntent() != null ? getIntent().getStringExtra("searchkey") : null;
        if (key != null && !TextUtils.isEmpty(key.trim())) {
            searchInput.setText(key);
            performSearch(key.trim());
        }
    }


    /**
     * true shows the tab row and pager and hides the song list and title; false does the reverse.
     */
    private void setResultVisible(final boolean show) {
        if (show) {
            tabViews.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            songListView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            tabViews.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            songListView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, and the finish() at the end runs on every path. isJumpHome reopens the
        // main screen with CLEAR_TOP; otherwise, coming from MusicContainerActivity finishes with
        // a slide animation.
        super.onBackPressed();
        if(getIntent() != null && getIntent().getBooleanExtra("isJumpHome", false)){
            Intent intent = new Intent(this, TvMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if("MusicContainerActivity".equals(getIntent().getStringExtra("from"))){
            finish();
            overridePendingTransition(R.anim.slideinbottom,R.anim.slideouthead);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this listener from HomeKeyManager and this screen from ActivityStack.
        HomeKeyManager.getInstance().removeListener(this);
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Down from the input or the button jumps to the tab row's last view, only when one
        // exists; all other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (searchInput.hasFocus() || searchButton.hasFocus()) && tabViews.getLastView() != null) {
            tabViews.getLastView().requestFocus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    public void onHomeKeyPressed() {
        // The home key finishes this screen through ActivityUtils.
        ActivityUtils.finishActivity(this);

        Logger.log("qxw", "------------ActivityUtils.finish(listensearch);------------");
    }
}
