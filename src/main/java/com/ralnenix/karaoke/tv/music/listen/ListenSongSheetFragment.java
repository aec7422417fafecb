/*
 * A song-sheet screen with a horizontal category row above a four-column grid. Its data source is
 * chosen by the lowercased filterKey of the inherited categoryModel: "gd", "dt", "bd" and "zj"
 * each map to different presenter calls, and the last two hide the category row. Selecting a
 * category loads its first page or reuses a cached one, and the grid's load-more toggle requests
 * the next page starting from the current item count. Results come back through the view installed
 * in bindViews, which appends or replaces grid items depending on loadingMore. Key listeners move
 * focus between the row and the grid and record positions so restoreFocus can return there.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.music.SingerMusicFragment;
import com.ralnenix.karaoke.tv.music.category.RecommendGridAdapter;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListenSongSheetFragment extends ListenBaseFragment<ListenCategoryPresenter> implements TlcyRecycleView.OnItemClickListener {
    protected TlcyGridView subjectGrid;
    protected RecommendGridAdapter subjectAdapter;
    protected TlcyRecycleView categoryList;
    protected ListenMusicTypeAdapter categoryAdapter;
    /**
     * Category item that last sent focus down into the grid; UP from the grid's first row returns
     * there.
     */
    protected View lastCategoryView;
    protected View focusedView;

    /**
     * Category item at position 0 that was left with LEFT; restoreFocus prefers it over the grid,
     * and LEFT from the grid's first column clears it.
     */
    protected View sideFocusView;
    /**
     * Grid position to restore when focus re-enters the grid; reset to 0 when another category is
     * picked.
     */
    protected int focusedPosition;
    /**
     * Callback supplied by the grid's load-more toggle; its onFinished is called once the next
     * page has been applied.
     */
    OnToggleListener.ToggleCallback loadMoreCallback;
    /**
     * While true, restoreFocus skips the category row's first item; cleared by LEFT on category 0
     * and set again by LEFT from the grid's first column.
     */
    protected boolean keepCategoryFocus = true;
    /**
     * Time in milliseconds of the last DOWN press let through in the grid.
     */
    protected long lastKeyTime = 0;
    /**
     * Index into categoryAdapter's items of the selected category, and the key into cachedSongs.
     */
    protected int selectedCategory = 0;
    /**
     * True while a load-more page is pending, so showCategoryList appends instead of replacing;
     * set by the toggle and cleared by every fresh category load.
     */
    protected boolean loadingMore = false;
    // loaded lists keyed by category index
    private HashMap<Integer, ArrayList> cachedSongs = new HashMap<>();

    @Override
    protected View createView() {
        View v = ScreenAdapter.inflate(R.layout.fragment_listen_song_sheet, (ViewGroup) null);
        rootLayout.addView(v);
        categoryList = (TlcyRecycleView) v.findViewById(R.id.gv_singer_recommend);
        categoryList.addItemDecoration(new SingerMusicFragment.SpacingItemDecoration(30));
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new ListenMusicTypeAdapter();
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setItemClickListener(this);

        subjectGrid = (TlcyGridView) v.findViewById(R.id.subject_gv);
        subjectGrid.setFocusable(true);
        subjectGrid.setAnimation(true);
        subjectAdapter = new RecommendGridAdapter();
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setAheadLine(20);
        // The next page starts at subjectAdapter.getCount(), so with 60 items shown the request
        // begins at index 60.
        subjectGrid.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean toggleOn, ToggleCallback callback) {
                loadMoreCallback = callback;
                // With a selected category in range, paging continues within it, and "dt" goes
                // straight to reloadCategories with the category name.
                if (selectedCategory < categoryAdapter.getItems().size()) {
                    loadingMore = true;
                    if (!"dt".equals(categoryModel.filterKey.toLowerCase()))
                        loadList((MvLibCategoryModel) categoryAdapter.getItems().get(selectedCategory), subjectAdapter.getCount());
                    else
                        presenter.reloadCategories(categoryAdapter.getItems().get(selectedCategory).categoryName, subjectAdapter.getCount());
                } else if ("zj".equals(categoryModel.filterKey.toLowerCase())) {
                    // Without a category in range, only "zj" pages on, through loadCategoryPage.
                    loadingMore = true;
                    presenter.loadCategoryPage(subjectAdapter.getCount());
                }
            }
        });
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the item's cpId, name, image and showType; only the
                // integer argument changes with filterKey: 3 for "zj", 4 for "bd", 5 for "dt", 2
                // otherwise.
                MvLibCategoryModel model = subjectAdapter.getItems().get(position);

                if ("zj".equals(categoryModel.filterKey.toLowerCase())) {
                    ListenSongDetailActivity.start(getActivity(), model.cpId, model.name, model.image, MvAdapterModes.MODE_PLAIN, 3, model.showType);
                } else if ("bd".equals(categoryModel.filterKey.toLowerCase())) {
                    ListenSongDetailActivity.start(getActivity(), model.cpId, model.name, model.image, MvAdapterModes.MODE_PLAIN, 4, model.showType);
                } else if ("dt".equals(categoryModel.filterKey.toLowerCase())) {
                    ListenSongDetailActivity.start(getActivity(), model.cpId, model.name, model.image, MvAdapterModes.MODE_PLAIN, 5, model.showType);
                } else {
                    ListenSongDetailActivity.start(getActivity(), model.cpId, model.name, model.image, MvAdapterModes.MODE_PLAIN, 2, model.showType);
                }
            }
        });
        setupKeyHandlers();

        // The inflated sheet is attached to rootLayout first, and the returned view is whatever
        // the base createView produces.
        return super.createView();
    }

    @Override
    public void loadList(MvLibCategoryModel category, int startIndex) {
        if ("gd".equals(categoryModel.filterKey.toLowerCase())) {
            presenter.loadCategories(category.cpId, startIndex);
        } else if ("dt".equals(categoryModel.filterKey.toLowerCase())) {
            presenter.reloadCategories(category.categoryName, startIndex);
        } else if ("bd".equals(categoryModel.filterKey.toLowerCase())) {
            presenter.loadCategoryDefaults(startIndex);
        }
    }

    @Override
    protected void loadData3() {
        if ("gd".equals(categoryModel.filterKey.toLowerCase())) {
            presenter.loadMenus();
        } else if ("dt".equals(categoryModel.filterKey.toLowerCase())) {
            presenter.loadMenuList(2);
        } else if ("bd".equals(categoryModel.filterKey.toLowerCase())) {
            categoryList.setVisibility(View.GONE);
            presenter.loadCategoryDefaults(0);
        } else if ("zj".equals(categoryModel.filterKey.toLowerCase())) {
            categoryList.setVisibility(View.GONE);
            presenter.loadCategoryPage(0);
        }
    }

    @Override
    protected void bindViews() {
        // Creates the presenter through create2 and installs the view that receives all of its
        // results.
        presenter = ListenCategoryPresenter.create2();
        presenter.setView(new ListenCategoryPresenter.CategoryView() {
            @Override
            public void onStart() {
                // onStart and onFinish bracket each request with showExitDialog and
                // dismissExitDialog.
                showExitDialog();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void showMenuList(ArrayList<MvLibCategoryModelCp> musicModels) {
                // A null or empty menu leaves the screen unchanged; otherwise the first category
                // is marked selected and its first page is loaded fresh.
                if (musicModels != null && musicModels.size() > 0) {
                    musicModels.get(0).isSelected = true;
                    categoryAdapter.setItems(musicModels);
                    loadingMore = false;
                    loadList(musicModels.get(0), 0);
                }

            }

            @Override
            public void onFinish() {
                dismissExitDialog();
            }

            @Override
            public void showCategoryList(ArrayList categoryModelArrayList) {
                // A null or empty page shows the no-more toast only when it answers a load-more
                // request.
                boolean noMore = categoryModelArrayList == null || categoryModelArrayList.size() == 0;
                if (noMore && loadingMore)
                    showToast(getString(R.string.no_more_tip));
                if (loadingMore) {

                    // An appended page extends both the grid and the selected category's cached
                    // list, except under "zj", which keeps no category cache.
                    if (categoryModelArrayList != null) {
                        if (!"zj".equals(categoryModel.filterKey.toLowerCase()))
                            cachedSongs.get(selectedCategory).addAll(categoryModelArrayList);
                        subjectAdapter.addItems(categoryModelArrayList);
                    }
                    // Tells the grid's toggle the page is done; this runs even when the page was
                    // null.
                    loadMoreCallback.onFinished();
                } else {
                    // A fresh page replaces the cached list for the selected category, so
                    // switching back to it later shows it without a request.
                    if (!"zj".equals(categoryModel.filterKey.toLowerCase()))
                        cachedSongs.put(selectedCategory, categoryModelArrayList);
                    // While focusPending is set, the items are swapped without resetting the
                    // selection or blocking focus, and the flag is cleared.
                    if (!focusPending) {
                        // keep the grid from taking focus while its items are replaced
                        subjectGrid.setFocusable(false);
                        subjectAdapter.setItems(categoryModelArrayList);
                        subjectGrid.setSelection(0);
                        // Grid focus is enabled again 500 ms later, after the new items and
                        // selection 0 are in place.
                        subjectGrid.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                subjectGrid.setFocusable(true);
                            }
                        }, 500);
                    } else {
                        focusPending = false;
                        subjectAdapter.setItems(categoryModelArrayList);
                    }
                }

            }
        });
    }

    @Override
    public void restoreFocus() {
        if (!keepCategoryFocus && categoryAdapter.getItemCount() > 0) {
            categoryList.setlectFocusItem(0);
        } else if (sideFocusView != null)
            sideFocusView.requestFocus();
        else if (subjectGrid != null && subjectGrid.getChildCount() > 0) {
            subjectGrid.requestFocus();
            subjectGrid.setSelection(focusedPosition);
        }


    }

    public void setupKeyHandlers() {
        host = new Host() {
        };
        // Category row keys: DOWN enters the grid at the saved position only when the grid has
        // children, and returns true so the row does not move focus as well.
        categoryAdapter.setItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int keyCode, KeyEvent key, int position) {
                boolean consumed = false;
                if (key.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (key.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (subjectGrid.getChildCount() > 0) {
                                subjectGrid.requestFocus();
                                subjectGrid.setSelection(focusedPosition);
                                lastCategoryView = v;
                                consumed = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            focusedView = v;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // On the position == 0 case this view is kept for restoreFocus, and
                            // keepCategoryFocus is cleared.
                            if (position == 0) {
                                sideFocusView = v;
                                keepCategoryFocus = false;
                                if (musicTypeAdapter != null)
                                    musicTypeAdapter.check();
                            }
                            break;

                    }

                }
                return consumed;
            }
        });
        subjectAdapter.setKeyListener(new RecommendGridAdapter.RecommendKeyListener() {
            @Override
            public boolean onItemKey(View v, int keyCode, KeyEvent key, int position) {

                if (key.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // the grid has four columns; the first row moves up to the category list
                            if (position < 4 && categoryList.getChildCount() > 0) {
                                if (lastCategoryView != null) {
                                    lastCategoryView.requestFocus();
                                } else
                                    categoryList.setlectFocusItem(0);
                                // The grid position is saved so DOWN from the category row lands
                                // on the same item.
                                focusedPosition = position;
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Column 0 holds positions with position % 4 == 0, such as 0, 4 and 8;
                            // LEFT there sets keepCategoryFocus, clears sideFocusView and calls
                            // musicTypeAdapter.check() when it is present.
                            if (position % 4 == 0) {
                                keepCategoryFocus = true;
                                focusedPosition = position;
                                sideFocusView = null;
                                if (musicTypeAdapter != null)
                                    musicTypeAdapter.check();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // swallow down presses that come within 300 ms of the last one
                            if (System.currentTimeMillis() - lastKeyTime < 300)
                                return true;
                            else
                                lastKeyTime = System.currentTimeMillis();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // RIGHT is swallowed in the last column and on the final item, so
                            // focus stays in the grid; with 10 items, positions 3, 7 and 9 are
                            // blocked.
                            if (position % 4 == 3 || position == subjectAdapter.getCount() - 1) {
                                return true;
                            }
                            break;
                    }
                }
                // Other keys, and all non-down actions, are left to default handling.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending focus flag on resume re-runs the initial load, and the replacing branch of
        // showCategoryList then clears the flag.
        if (focusPending) {
            loadData3();
        }

    }

    @Override
    public void onItemClick2(View v, int position) {
        if (selectedCategory != position) {
            focusedPosition = 0;
            categoryAdapter.getItems().get(selectedCategory).isSelected = false;
            selectedCategory = position;
            categoryAdapter.getItems().get(selectedCategory).isSelected = true;
            loadingMore = false;
            MvLibCategoryModel item = (MvLibCategoryModel) categoryAdapter.getItems().get(position);
            if (cachedSongs.get(selectedCategory) != null) {
                subjectAdapter.setItems(cachedSongs.get(selectedCategory));
            } else
                loadList(item, 0);
        }
    }

}
