/*
 * Shows a grid of video categories belonging to one parent category read from the fragment
 * arguments, fetches them page by page through a presenter, and opens a detail screen for a
 * clicked category. prepare reads the parent category, createView builds the grid and adapter, and
 * bindViews creates the presenter and the callbacks that add its results to the adapter. The first
 * load runs only when the fragment is visible and the presenter exists, so it is started from
 * bindViews or from setUserVisibleHint, whichever finds both true. Scrolling near the end asks for
 * the next page using the current item count as the start position.
 */
package com.ralnenix.karaoke.tv.dance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.dance.adapter.VideoCategoryAdapter;
import com.ralnenix.karaoke.tv.dance.presenter.PagedVideoCategoryPresenter;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;
import java.util.List;

public class DanceCategoryFragment extends BaseFragment<PagedVideoCategoryPresenter> {
    private TlcyGridView gridView;
    private View rootView;
    private VideoCategoryAdapter adapter;
    /**
     * Static, so one flag is shared by every instance in the process; the first non-empty result
     * focuses item 0 and clears it after a 200 ms delay, and later results take the temporarily
     * non-focusable path instead.
     */
    public static boolean firstLoad = true;
    private VideoCategoryModel selectedCategory;
    /**
     * Stays true until loadCategories issues a request with a presenter present, so
     * setUserVisibleHint starts the first load at most once.
     */
    private boolean pendingLoad = true;
    protected VideoCategoryModel category;
    private boolean visibleToUser = false;
	private int requestId = 5003;
	private String type = "dance";
    String tabKey = PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE;

    @Override
    protected void prepare() {
        Bundle args = getArguments();
        if (args != null) {
            // Arguments must carry "categoryModel": loadCategories and the load-more listener both
            // read category.id.
            category = args.getParcelable("categoryModel");
        }
    }

    /**
     * 如果包含了该分类点击选中
     */
    public boolean containsCategory(String categoryName){
    	// False before createView has built the adapter; otherwise the adapter selects the
    	// matching category and reports whether it found one.
    	if(adapter != null){
    		return adapter.clickCategoryByName(categoryName);
    	}else{
    		return false;
    	}
    }

    @Override
    protected View createView() {
        rootView = me.lxw.dtl.view.ScreenAdapter.inflate(R.layout.fragment_dance, (ViewGroup) null);
        gridView = (TlcyGridView) rootView.findViewById(R.id.rank_gv);
        // Pointing down-focus at the grid itself keeps the D-pad down key inside the grid.
        gridView.setNextFocusDownId(gridView.getId());
        gridView.setAnimation(true);
        adapter = new VideoCategoryAdapter();
        gridView.setAdapter(adapter);
        gridView.setAheadLine(3);
        gridView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on, final OnToggleListener.ToggleCallback callback) {
                // More pages are requested only once the grid holds over 8 items; with 8 or fewer
                // the callback finishes at once and the toggle ends. With 20 items, 20 is passed
                // where the first load passes 0.
                if(adapter.getCount() > 8) {
                    presenter.setLoading(on, callback);
                    presenter.loadCategories(category.id, adapter.getCount(), true);
                }else
                {
                    callback.onFinished();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks from the grid and from the adapter's own listener are handled
                // identically: no network shows a toast, otherwise the category's id and name are
                // passed to MusicTeachInfoActivity.
                selectedCategory = (VideoCategoryModel) adapter.getItem(position);
                if (!ClientParams.isNetworkAvailable(getActivity())) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(com.ralnenix.kalaok.lib.R.string.uitext_network_disconnection));
                } else if (!ClientParams.isNetworkAvailable(getActivity())) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(com.ralnenix.kalaok.lib.R.string.uitext_network_disconnection));
                } else {
                    //播放这个分类下面的歌曲
                    MusicTeachInfoActivity.launch(getActivity(), selectedCategory.id, selectedCategory.categoryName);
                }
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCategory = (VideoCategoryModel) adapter.getItem(position);
                if (!ClientParams.isNetworkAvailable(getActivity())) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(com.ralnenix.kalaok.lib.R.string.uitext_network_disconnection));
                } else if (!ClientParams.isNetworkAvailable(getActivity())) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(com.ralnenix.kalaok.lib.R.string.uitext_network_disconnection));
                } else {
                    //播放这个分类下面的歌曲
                    MusicTeachInfoActivity.launch(getActivity(), selectedCategory.id, selectedCategory.categoryName);
                }
            }
        });
        return rootView;
    }

    public VideoCategoryAdapter getAdapter(){
        return adapter;
    }

    @Override
    protected void bindViews() {
        // The presenter is created only here, after createView, so loadCategories does nothing
        // before bindViews has run.
        presenter = new PagedVideoCategoryPresenter();
        presenter.setView(new PagedVideoCategoryPresenter.PagedVideoCategoryView() {
            @Override
            public void onLoadFinished() {
                dismissExitDialog();
            }

            @Override
            public void showError(String message) {
                showToast(message);
            }

            @Override
            public void showCategories(List<VideoCategoryModel> categories) {
                // A null or empty page shows the no-more-data toast and leaves the grid unchanged.
                if (categories == null || categories.size() == 0) {
                    showToast(getString(R.string.no_more_tip));
                } else {
                    if (firstLoad) {
                        adapter.addItems((ArrayList) categories);
                        // Selection and focus are applied 200 ms later; firstLoad is cleared only
                        // when that runnable runs.
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                                gridView.requestFocus();
                                firstLoad = false;
                            }
                        }, 200);
                    } else {
                        // Focus is disabled while items are appended and restored 1000 ms later.
                        gridView.setFocusable(false);
                        adapter.addItems((ArrayList) categories);
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setFocusable(true);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void showEmpty() {
                showToast(getString(R.string.no_more_tip));
            }
        });

        // Covers a fragment that became visible before the presenter existed, when
        // setUserVisibleHint could not load.
        if (visibleToUser) {
            loadCategories();
        }
    }

    protected void loadCategories() {
        if (presenter != null) {
            pendingLoad = false;
            // Start position 0 and false mark this as the initial load rather than a load-more.
            presenter.loadCategories(category.id, 0, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        Logger.log("tom--", this.getClass() + "---" + isVisibleToUser +  "--" + isVisible() + "---" + pendingLoad);
        // Only loads while still pending, so toggling visibility again does not reload.
        if (isVisibleToUser && pendingLoad) {
            loadCategories();
        }
    }
}
