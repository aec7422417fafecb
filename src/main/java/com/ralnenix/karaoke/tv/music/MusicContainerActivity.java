/*
 * Shows a music section as a left tab list beside a vertical pager of category pages. The intent's
 * id picks the category to load and sets a static adapter mode. bindViews asks
 * CategoryDetailLoader for that category's subcategories, and its showCategories callback builds
 * one tab per subcategory but pages for only some, recording each page's tab in pageTabs. Tab
 * selection, setCurrentFragment and the initial showId all map tab indexes to page indexes through
 * pageTabs. currentFragment tracks the page that voice commands, onExecute and key handling act
 * on, and a pressed back key always calls Navigator.handleHomeIntent.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.advertisement.BaseMarketingAdvertisementActivity;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.music.category.FragmentTabAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategoryDetailLoader;
import com.ralnenix.karaoke.tv.mvlib.ExternalStorageChecker;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.shengyue.MusicLeftTabsView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.VerticalViewPager;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical pager of category pages beside a left tab list. Tab 0 opens search and has no page, nor
 * has a tab whose filter key gets none; every other tab shows its own page (pageTabs).
 */
public class MusicContainerActivity extends BaseMarketingAdvertisementActivity<CategoryDetailLoader>
		implements HomeKeyManager.HomeKeyListener, Checkable, ITSceneListener {

	/**
	 * Static, so it keeps the id from the last run of createView, read from the "id" extra with a
	 * default of 0.
	 */
	public static int categoryId = 0;
	private VerticalViewPager viewPager;
	/**
	 * Built in showCategories, so it is null until the first load returns; onQuery checks for
	 * that.
	 */
	private List<Fragment> fragments;
	/** The tab index of each page, in page order. */
	private List<Integer> pageTabs = new ArrayList<Integer>();
	private MusicLeftTabsView leftTabsView;

	private TScene tScene;
	/**
	 * -1 means no tab was requested; any other value is a tab index copied into pendingTabIndex.
	 */
	private int showId = -1;///< 大类属性，表示对应的分类
	private String effectName;

    private Feedback feedback;

	/**
	 * Sends no showId, so createView reads -1 and the screen opens on the default pendingTabIndex.
	 */
	public static void start(Context context, String effectName, int id) {
		Intent intent = new Intent(context, MusicContainerActivity.class);
        intent.putExtra("effectName", effectName);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * The "karaoke_home" extra is only a presence marker: onBackPressed checks that it is
	 * non-null.
	 */
	public static void startWithShow(Context context, String effectName, int id, int showId, boolean callByHomePage) {
		Intent intent = new Intent(context, MusicContainerActivity.class);
        intent.putExtra("effectName", effectName);
		intent.putExtra("id", id);
		intent.putExtra("showId", showId);
		if (callByHomePage) {
			intent.putExtra("karaoke_home", "karaoke_home");
		}
		context.startActivity(intent);
	}

	/**
	 * 设置菜单监听
	 */
	private void setupTabListener() {
		MusicLeftTabsView.OnTabChangeListener listener = new MusicLeftTabsView.OnTabChangeListener() {
			@Override
			public void onTabChanged(int index) {
				if (index == 0) {
					// onResume sees this flag after search returns and moves focus to tab 1.
					resumeFocusPending = true;
					MusicSearchActivity.startSearchFrom(MusicContainerActivity.this, null, false, "MusicContainerActivity");
					overridePendingTransition(R.anim.slideinhead, R.anim.slideoutbottom);
				} else {
					int tempIndex;
					// The tab's own page; a tab without one shows the first page.
					tempIndex = pageTabs.indexOf(index);
					Logger.log("tempIndex :" + tempIndex + "fragments.size() : " + fragments.size());
					viewPager.setCurrentItem(tempIndex);
					// Only reads fragments when the pager's current item is a valid index into it.
					if(viewPager.getCurrentItem()<fragments.size())
					{
						currentFragment = fragments.get(viewPager.getCurrentItem());
					}
					Log.e("wlong","OnTabChangeListener----tempIndex----"+tempIndex);
				}
			}
		};
		leftTabsView.setTabChangeListener(listener);
	}

	/**
	 * 提前需要的数据
	 */
	@Override
	protected void createView() {
		// initViews uses effectName for the tab title and bindViews loads categoryId, so these
		// extras must be read before them.
		categoryId = getIntent().getIntExtra("id", 0);
		showId = getIntent().getIntExtra("showId", -1);
        effectName = getIntent().getStringExtra("effectName");
		// Writes the static MvAdapterModes.MODE_NONE, so the value stays set for any later reader.
		// -57 gives ranked, -56 gives filtered, and every other id, -53 included, gives plain.
		switch (categoryId) {
			case -57: {
			MvAdapterModes.MODE_NONE = MvAdapterModes.MODE_RANKED;
				break;
			}

		case -56: {
			MvAdapterModes.MODE_NONE = MvAdapterModes.MODE_FILTERED;
				break;
			}

			case -53: {
			MvAdapterModes.MODE_NONE = MvAdapterModes.MODE_PLAIN;
				break;
			}
			default: {
			MvAdapterModes.MODE_NONE = MvAdapterModes.MODE_PLAIN;
				break;
			}
		}
	}

	/**
	 * UI初始化
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_music_container);
		leftTabsView = (MusicLeftTabsView) findViewById(R.id.left_tabs_view);
        if (!TextUtils.isEmpty(effectName)) {
            leftTabsView.setTitle(effectName);
        } else {
            leftTabsView.setTitle(getString(R.string.music_k));
        }

		viewPager = (VerticalViewPager) findViewById(R.id.vp_music_container);
		viewPager.setOffscreenPageLimit(5);//< 此处修改缓存页数
		setupTabListener();
	}

	/**
	 * UI更新
	 */
	@Override
	protected void bindViews() {
		// The listener is attached before loadCategoryDetail at the end, so the loader's callbacks
		// reach this activity.
		presenter = new CategoryDetailLoader();
		presenter.setListener(new CategoryDetailLoader.CategoryView() {
			@Override
			public void showTitle(String title) {
			}

			@Override
			public void onStart() {
				MusicContainerActivity.this.showLoading();
			}

			@Override
			public void onFinish() {
				MusicContainerActivity.this.hideLoading();
			}

			@Override
			public void onError(String error) {
				showToast(error);
			}

			@Override
			public void showCategories(ArrayList<MvLibCategoryModel> categories) {

				// The tab list gets every category, item 0 included, so a tab index equals a
				// category index here.
				leftTabsView.setTabData(categories);
				fragments = new ArrayList<Fragment>();
				// Recreated together with fragments so the two lists stay parallel: page p belongs
				// to tab pageTabs.get(p).
				pageTabs = new ArrayList<Integer>();
				// Without a showId, pendingTabIndex keeps its previous value, which is 0 at first.
				// indexOf(0) then gives -1, because no page is ever added for tab 0.
				if(showId != -1)
				{
					pendingTabIndex = showId;
				}
				Fragment fragment = null;
				// Starts at 1 because item 0 is the search tab.
				for (int i = 1; i < categories.size(); i++) {
					MvLibCategoryModel model = categories.get(i);

					// Only "gs", "tj" and "gd" filter keys get a page. Other keys keep their tab but
					// add no fragment, so pageTabs tells which tab each page belongs to.
					if ("gs".equals(model.filterKey.toLowerCase())) {
						// Matching is case-insensitive, so "GS" also qualifies. setPendingFocus is
						// true only for the category at index showId.
						fragment = new SingerMusicFragment();
						((SingerMusicFragment) fragment).setPendingFocus(showId == i);
						((SingerMusicFragment) fragment).setFocusListener(MusicContainerActivity.this);
					} else if ("tj".equals(model.filterKey.toLowerCase())) {
						fragment = new RecommendFragment();
						((RecommendFragment) fragment).setFocusListener(MusicContainerActivity.this);
					} else if ("gd".equals(model.filterKey.toLowerCase())) {
						// Like the singer page, this page takes pending focus only when showId
						// names its tab; the recommend page never gets pending focus.
						fragment = new SubjectFragment();
						((SubjectFragment)fragment).setPendingFocus(showId == i);
						((SubjectFragment)fragment).setFocusListener(MusicContainerActivity.this);
					}

					if (fragment != null) {
						Bundle args = new Bundle();
						args.putParcelable("categoryModel", categories.get(i));
						fragment.setArguments(args);
						fragments.add(fragment);
						pageTabs.add(i);
						// Reset so that a later category whose key matches none leaves fragment
						// null and is not added again as the previous page.
						fragment = null;
					}
				}
				FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
				adapter.setFragments(fragments);
				viewPager.setAdapter(adapter);
				int tempIndex;
				// Tab index to page index. For example, tab 2 gives page 1 when tab 1 has a page.
				tempIndex = pageTabs.indexOf(pendingTabIndex);
				Logger.log("tempIndex :" + tempIndex + "fragments.size() : " + fragments.size());
				// The pager only moves when its page count exceeds the page index. With 4 pages,
				// tab 4 moves to page 3.
				if(viewPager.getAdapter().getCount()>tempIndex)
				{
					viewPager.setCurrentItem(tempIndex,false);
				}

				// Focuses the pending tab even when that tab has no page.
				leftTabsView.setFocusItem(pendingTabIndex);

			}
		});
		// Until showCategories runs, fragments stays null and pageTabs stays empty.
		presenter.loadCategoryDetail(categoryId);
	}

	@Override
	public void onBackPressed() {
		// super runs first. When the activity was opened from home, it then also goes to the home
		// screen and finishes.
		super.onBackPressed();
		Intent intent = getIntent();
		if (intent != null && intent.getStringExtra("karaoke_home") != null) {
			Navigator.handleHomeIntent(MusicContainerActivity.this);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, initialised in onStart and released in onStop, so the voice scene is
		// active only between those two calls.
		tScene = new TScene(this);
        feedback = new Feedback(this);
		HomeKeyManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears a global debug flag when this screen is destroyed.
		ConfigFlags.debugEnabled = false;
		HomeKeyManager.getInstance().removeListener(this);
	}

	/**
	 * Forwards the voice intent to the page last stored in currentFragment, which the tab listener
	 * and onQuery keep up to date.
	 */
	@Override
	public void onExecute(Intent intent) {
		((MusicBaseFragment) currentFragment).handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AppConfig.needDownload) {
			ExternalStorageChecker.getInstance().dismissDialog();
		}
	}

	@Override
	public String onQuery() {
		// Returns null before the categories have loaded, or when the pager's current item has no
		// fragment.
		if (fragments == null || viewPager.getCurrentItem() >= fragments.size()) {
			return null;
		}
		// Also refreshes currentFragment to the visible page, which later voice commands and key
		// handling use.
		currentFragment = fragments.get(viewPager.getCurrentItem());
		if (currentFragment instanceof MusicBaseFragment) {
			return ((MusicBaseFragment) currentFragment).getTagName();
		}
		return null;
	}

	@Override
	protected void onResume() {
		// The testMode flag is consumed once: it is cleared and the activity finishes, though
		// super.onResume and the checks below still run.
		if (ConfigFlags.testMode) {
			ConfigFlags.testMode = false;
			finish();
		}
		super.onResume();

		// The storage check runs only when downloads are enabled, matching the dismissDialog call
		// in onPause.
		if (AppConfig.needDownload) {
			ExternalStorageChecker.getInstance().checkExternalStorage(this);
		}
		// After returning from search, focus goes to tab 1 rather than the search tab.
		if (resumeFocusPending == true) {
			resumeFocusPending = false;
			leftTabsView.setFocusItem(1);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (tScene != null) {
			tScene.init(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (tScene != null) {
        	tScene.release();
        }
	}

	@Override
	public void onHomeKeyPressed() {
		ActivityUtils.finishActivity(MusicContainerActivity.this);
		Logger.logFormatted("lgj", "------------ActivityUtils.finish(this);------------");
	}

	@Override
	protected String getAdCategory() {
		return AdPosition.SONGS.getCode();
	}

	/**
	 * 当前显示的Fragment
	 */
	Fragment currentFragment = null;

	/**
	 * 等待切换的Tab
	 */
	int pendingTabIndex = 0;

	/**
	 * 从搜索返回后是否需要设置焦点
	 */
	boolean resumeFocusPending = false;

	/**
	 * id is a tab index. 0 opens search, and any other id shows that tab's page and focuses tab id.
	 */
	public void setCurrentFragment(int id) {
		Log.d("wlong","setCureentFragment= "+id);
		if (id == 0) {
			resumeFocusPending = true;
			MusicSearchActivity.startSearchFrom(MusicContainerActivity.this, null, false, "MusicContainerActivity");
			overridePendingTransition(R.anim.slideinhead, R.anim.slideoutbottom);
		} else {
			// pageTabs.indexOf maps the tab to its page. Unlike the tab listener, this method
			// leaves currentFragment unchanged until the next onQuery refreshes it.
			viewPager.setCurrentItem(pageTabs.indexOf(id));
			leftTabsView.setFocusItem(id);
			leftTabsView.requestFocus(id);
			leftTabsView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Tries tab names first, then lets the current page match the text with its own lookup. The
	 * first match wins, and true means the command was handled.
	 */
	@Override
	public boolean onVoiceCommand(String inputText) {
		if(leftTabsView != null) {
			if(leftTabsView.selectTabByName(inputText)) {
				return true;
			}
		}

		if(currentFragment instanceof RecommendFragment) {
			if(((RecommendFragment)currentFragment).containsSong(inputText)) {
				return true;
			}
		}

		if(currentFragment instanceof SingerMusicFragment) {
			if(((SingerMusicFragment)currentFragment).hasSearchResult(inputText)) {
				return true;
			}
		}

		if(currentFragment instanceof SubjectFragment) {
			if(((SubjectFragment)currentFragment).hasItemNamed(inputText)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShown(boolean connected, boolean wifi) {
		// The dialog is shown only while the activity is resumed and the network is disconnected;
		// both of its callbacks bind nothing.
		if (!connected && resumed) {
			DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect),
					getString(R.string.try_connect), getString(R.string.cancel_connect),
					new OwnerCallback() {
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
	public boolean check() {
		// Always returns true after sending focus back to the tab list.
		leftTabsView.requestListFocus();
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the singer page, hideSortGrid is tried first, and super.dispatchKeyEvent runs only if
		// it returns false. If either one handles the key, the app goes home and the event is
		// consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& currentFragment instanceof SingerMusicFragment
				&& (((currentFragment != null && ((SingerMusicFragment) currentFragment).hideSortGrid()))
				|| super.dispatchKeyEvent(event))) {
			Navigator.handleHomeIntent(this);
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
				&& leftTabsView.hasFocus()) {
			if (currentFragment instanceof RecommendFragment) {
				((RecommendFragment) currentFragment).restoreFocus();
				return true;
			} else if (currentFragment instanceof SingerMusicFragment) {
				((SingerMusicFragment) currentFragment).restoreFocus();
				return true;
			} else if (currentFragment instanceof SubjectFragment) {
				((SubjectFragment) currentFragment).requestDefaultFocus();
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& currentFragment instanceof SingerMusicFragment) {
			// Reached only when hideSortGrid and the earlier super dispatch both returned false;
			// it still goes home and consumes the key.
			Navigator.handleHomeIntent(this);
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// On other pages, back goes home, but the key is still passed to super below.
			Navigator.handleHomeIntent(this);
		}
		return super.dispatchKeyEvent(event);
	}
}
