/*
 * Singer tab of the listen section. It shows a horizontal row of recommendations, a grid of singer
 * sort categories and a hidden singer grid inside the base root layout. Data comes from
 * CategoryRecommendLoader: loadData3 asks for recommendations for the current category id, the
 * view callbacks fill the adapters, and showExitDialog and dismissExitDialog bracket each request.
 * Most of the code routes D-pad focus: the key listeners keep focus inside each list, move it
 * between the recommend row and the sort grid, and at the left edge record where focus was and
 * call check on typeListAdapter. restoreFocus later uses that recorded state to bring focus back.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.tv.music.Checkable;
import com.ralnenix.karaoke.tv.music.category.CircleCategoryAdapter;
import com.ralnenix.karaoke.tv.music.category.RecommendGridAdapter;
import com.ralnenix.karaoke.tv.music.category.SingerSortAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategoryRecommendLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class ListenSingerFragment extends ListenBaseFragment<CategoryRecommendLoader> {

    private TlcyRecycleView recommendRecycler;
    private CircleCategoryAdapter recommendAdapter;

    private TlcyGridView sortGrid;
    private SingerSortAdapter sortAdapter;

    private TlcyGridView singerGrid;
    private RecommendGridAdapter singerAdapter;


    /**
     * Kept here instead of the base musicTypeAdapter because setMusicTypeAdapter is overridden;
     * the key listeners call check on it when focus leaves at the left edge.
     */
    private Checkable typeListAdapter;

    /**
     * Sort grid position to return to later; it is written when focus leaves the grid upward or to
     * the left, and used when focus comes back down or through restoreFocus.
     */
    private int sortSelection;
    /**
     * Becomes true once focus leaves through the left edge of either list and is not reset here;
     * restoreFocus uses it to choose between the first recommend item and the left-edge target.
     */
    private boolean leftEdgeReached;
    /**
     * Recommend item that had focus when it left to the left; it is null when the exit came from
     * the sort grid, and restoreFocus then falls back to sortSelection.
     */
    private View leftFocusView;
    /**
     * Recommend item to return to when moving up from the sort grid's top row.
     */
    private View recommendFocusView;
    private View upperFocusView;


    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    public void setMusicTypeAdapter(Checkable musicTypeAdapter) {
        this.typeListAdapter = musicTypeAdapter;
    }

    @Override
    public void setFocusPending(boolean pending) {
        this.focusPending = pending;
    }

    @Override
    public View createView() {
        // The content is inflated separately and added at full size (-1 is MATCH_PARENT) to the
        // base rootLayout, which super.createView then returns.
        View view = ScreenAdapter.inflate(R.layout.singer_container_fragment, (ViewGroup) null);

        rootLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));

        recommendRecycler = view.findViewById(R.id.gv_singer_recommend);
        // Spacing scaled from 110 goes between recommend items, with no gap before the first.
        recommendRecycler.addItemDecoration(new SpaceItemDecoration(ScreenAdapter.scaleInt(110)));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new CircleCategoryAdapter();
        recommendRecycler.setAdapter(recommendAdapter);

        sortGrid = view.findViewById(R.id.gv_singer_sort);
        sortGrid.setAnimation(true);
        sortAdapter = new SingerSortAdapter();
        sortGrid.setAdapter(sortAdapter);

        singerGrid = view.findViewById(R.id.gv_singer);
        singerGrid.setVisibility(View.GONE);
        singerGrid.setAheadLine(3);
        singerGrid.setAnimation(true);
        singerAdapter = new RecommendGridAdapter();
        singerGrid.setAdapter(singerAdapter);

        // The listeners refer to every adapter and view, so they are bound only after all of them
        // are set up.
        bindListeners();
        return super.createView();

    }

    /**
     * Puts space on the left of every item except position 0, which it reads from the
     * FocusableListAdapter holder stored as the item view's tag.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            FocusableListAdapter.ItemViewHolder holder = (FocusableListAdapter.ItemViewHolder) view.getTag();
            if (holder.position != 0) {
                outRect.left = space;
            }
        }


    }

    @Override
    protected void loadData3() {
        super.loadData3();
        // Category id 0 is used when the fragment was given no categoryModel.
        presenter.loadRecommend(categoryModel == null ? 0 : categoryModel.id);
    }

    @Override
    protected void bindViews() {
        // The loader is created here, so bindViews must run before loadData3 or the load-more
        // listener uses presenter.
        presenter = new CategoryRecommendLoader();
        presenter.setView(new CategoryRecommendLoader.CategoryRecommendView() {

            @Override
            public void onStart() {
                // The dialog shown here is closed again in onFinish.
                showExitDialog();
            }

            @Override
            public void showTitle(String bannerImage, String name, int total) {

            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categoryModels) {
                // The grid cannot take focus while new items are set and becomes focusable again
                // 1000 ms later, so focus cannot land on it while it fills.
                sortGrid.setFocusable(false);
                sortAdapter.setItems(categoryModels);

                sortGrid.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        sortGrid.setFocusable(true);
                    }
                }, 1000);
            }

            @Override
            public void showRecommend(ArrayList<CategoryCpResult.RecommendModel> list, String recommendTips) {
                // A fixed all-singers entry (name 全部歌手, tag "all", category id 1) is inserted at
                // index 0 of the received list itself, which moves the server items to index 1 and
                // up; the click listener treats position 0 as this entry.
                CategoryCpResult.RecommendModel model = new CategoryCpResult.RecommendModel();
                model.setImage("-1");
                model.setName("全部歌手");
                model.setCategoryId(1);
                model.setTag("all");
                list.add(0, model);
                recommendAdapter.setItems(list);
                // 若有待处理的焦点请求，稍后把焦点交给第一个推荐项
                MainThreadPoster.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The flag is cleared before focusing so the request is served once;
                        // onResume keeps reloading while it is still set.
                        if (focusPending) {
                            focusPending = false;
                            recommendRecycler.setlectFocusItem(0);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onFinish() {
                dismissExitDialog();
            }

        });
    }



    @Override
    public void restoreFocus() {
        // Before any left-edge exit, focus goes to the first recommend item. After one, it goes to
        // the recorded recommend item or, when the exit came from the sort grid, to the grid at
        // sortSelection if the grid has children.
        if (!leftEdgeReached) {
            if (recommendRecycler != null) {
                recommendRecycler.setlectFocusItem(0);
            }
        } else {
            if (leftFocusView != null) {
                leftFocusView.requestFocus();
            } else {
                if (sortGrid.getChildCount() > 0) {
                    sortGrid.requestFocus();
                    sortGrid.setSelection(sortSelection);
                }
            }
        }
    }

    private void bindListeners() {
        recommendAdapter.setItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View v, int keyCode, KeyEvent event, int position) {
                // Only key-down is handled; key-up events pass through unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right is consumed when position % 5 == 4 (4, 9, ...) or when it
                        // equals the last recommend index, so focus stays where it is.
                        if (position % 5 == 4 || position == recommendAdapter.getItems().size() - 1) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down jumps to the sort grid at its saved position and records this item
                        // for the way back up; when the grid is empty, the key is left to the
                        // default handling.
                        if (sortGrid.getChildCount() > 0) {
                            sortGrid.requestFocus();
                            sortGrid.setSelection(sortSelection);
                            recommendFocusView = v;
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Only the first item is a left edge; anywhere else, Left moves within the
                        // row as usual.
                        if (position != 0) {
                            break;
                        }
                        // The key is not consumed, so after check the default focus search still
                        // runs.
                        leftEdgeReached = true;
                        leftFocusView = v;
                        if (typeListAdapter != null) {
                            typeListAdapter.check();
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        upperFocusView = v;
                        break;
                }

                return false;
            }
        });

        sortAdapter.setKeyListener(new SingerSortAdapter.SingerSortKeyListener() {
            @Override
            public boolean onItemKey(View v, int keyCode, KeyEvent event, int position) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // The grid is treated as four columns: at position 7, 7 % 4 == 3 is the
                        // last column, so Right is consumed, and the last item consumes it as
                        // well.
                        if (position % 4 == 3 || position == sortAdapter.getCount() - 1) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Positions 0 to 3 make up the top row. Up from them returns to the
                        // recorded recommend item, or the first one, and saves the position for
                        // the way back down.
                        if (position < 4 && recommendRecycler.getChildCount() > 0) {
                            if (recommendFocusView != null) {
                                recommendFocusView.requestFocus();
                            } else {
                                recommendRecycler.setlectFocusItem(0);
                            }

                            sortSelection = position;
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // First column (positions 0, 4, 8 and so on): the position is saved for
                        // restoreFocus, and leftFocusView is cleared so that focus is restored to
                        // the grid rather than to a recommend item.
                        if (position % 4 == 0) {

                            leftEdgeReached = true;
                            sortSelection = position;
                            leftFocusView = null;
                            if (typeListAdapter != null) {
                                typeListAdapter.check();
                            }
                        }
                        break;
                }


                return false;
            }
        });

        sortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the singer list with the clicked sort category's id and name.
                ListenSingerListActivity.start(getActivity(), sortAdapter.getItems().get(position).id, sortAdapter.getItems().get(position).name);
            }
        });


        recommendRecycler.setItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // Position 0 is the inserted all-singers entry and opens the singer list with
                // category id 1; other items open song details using otherCategoryId.
                if (position == 0) {
                    ListenSingerListActivity.start(getActivity(), recommendAdapter.getItems().get(position).getCategoryId(), recommendAdapter.getItems().get(position).getName());

                } else {
                    CategoryCpResult.RecommendModel model = recommendAdapter.getItems().get(position);
                    ListenSongDetailActivity.start(getActivity(), model.otherCategoryId, model.getName(), model.getImage(), MvAdapterModes.MODE_NONE, 1, model.getShowType());
                }
            }
        });

        singerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });


        singerGrid.setLoadMoreListener(new OnToggleListener() {


            @Override
            public void onToggle(boolean on, ToggleCallback callback) {
                // Passes the toggle state and callback to the loader, then asks for more with the
                // current item count.
                presenter.setLoading(on, callback);

                presenter.loadMore(singerAdapter.getCount());

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlike the one-time load in the base class, this reloads on every resume while
        // focusPending is set, so the recommend callback can hand out the pending focus.
        if (focusPending) {
            loadData3();
        }
    }


}
