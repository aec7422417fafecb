/*
 * Screen with a left tab column, a three-column grid of categories or videos, and an optional
 * recommendation tile. onCreate lays out the views, attaches listeners and then creates a
 * MusicCategoryLoader that starts by loading the category list for the id from the intent. The
 * public methods fill tabs, replace or append grid items, and show the recommendation. After each
 * fill they set the loader's offset to the adapter count, so a later "loadMore" continues after
 * the items already shown. The selection listener keeps selectedPosition current, and the down key
 * uses it to page in more items near the bottom of the grid.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.videocategory.RecommendModel;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class MusicFitnessActivity extends BaseXmlActivity {
    /**
     * Created only in showCategories; key and click handlers read it afterwards.
     */
    private ListAdapter2 gridAdapter;

    private GridView gridView;
    private RelativeLayout recommendLayout;
    private NetworkImageView recommendImage;
    private int selectedPosition;
    private MusicCategoryLoader videoLoader;
    /**
     * Written by calcLoadState as the 1-based grid row of the selection.
     */
    int listRowCount;
    private LeftTabsView tabsView;
    private RecommendModel recommendModel;
    private int categoryId;

    @Override
    protected boolean handleDownKey() {
        if (gridView.hasFocus()) {
            // State 1 means the selection is two rows above the last row, so the next page is
            // requested for the current categoryId before the user reaches the end.
            if (calcLoadState(selectedPosition, gridAdapter.getCount(), 3) == 1) {
                videoLoader.loadVideos("loadMore", categoryId, false);
            } else if (calcLoadState(selectedPosition, gridAdapter.getCount(), 3) == 2) {
                // On the last row, the message shows only when AppUtils.isTooFast(1000L) returns
                // true, and the key is consumed either way so focus cannot move past the grid.
                if (AppUtils.isTooFast(1000L)) {
                    ToastHelper.showAppMessage(this, getString(R.string.no_more_data));
                }
                return true;
            }
        }
        return super.handleDownKey();
    }

    @Override
    protected boolean handleLeftKey() {
        if (AppUtils.isTooFast(200L)) {
            // Position % 3 == 0 is the first of the three columns, so only a left press there or
            // on the recommendation tile moves focus to the tabs; the key still goes to super
            // afterwards.
            if (gridView.getSelectedItemPosition() % 3 == 0 || recommendLayout.hasFocus()) {
                tabsView.requestListFocus();
            }
        }
        return super.handleLeftKey();
    }

    @Override
    protected boolean handleRightKey() {
        // A right press from the tabs always lands on the grid and is consumed.
        if (tabsView.hasFocus()) {
            gridView.requestFocus();
            return true;
        }
        return super.handleRightKey();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_fitness);
        // Views must be found before listeners are attached, and loading comes last so results
        // arrive into views that are wired up.
        initViews();
        bindListeners();
        loadData();
    }


    private void initViews() {
        recommendImage = (NetworkImageView) findViewById(R.id.music_recom_tv);
        recommendLayout = (RelativeLayout) findViewById(R.id.music_recom_layout);
        // Swaps the tile background between the selected and normal drawables as focus enters and
        // leaves.
        recommendLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.setBackgroundResource(R.drawable.songyoulive_sc_selected);
                } else {
                    view.setBackgroundResource(R.drawable.music_image);
                }
            }
        });
        gridView = (GridView) findViewById(R.id.music_recom_grid);
        tabsView = (LeftTabsView) findViewById(R.id.left_tabs);
        // AdapterView keeps only one selection listener, so the identical listener set in
        // bindListeners replaces this one.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row decides the action: a VideoModel plays through the loader with
                // the whole list for context, a VideoCategoryModel opens the teach screen with its
                // id and name, and other types do nothing.
                Object item = gridAdapter.getItems().get(i);
                if (item instanceof VideoModel) {
                    videoLoader.checkAndPlay(i, gridAdapter.getItems());

                } else if (item instanceof VideoCategoryModel) {
                    MusicTeachInfoActivity.launch(MusicFitnessActivity.this, ((VideoCategoryModel) item).id, ((VideoCategoryModel) item).categoryName);
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tabsView.setTabChangeListener(new LeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                // The value passed by the tab view becomes the category used for later loads, and
                // the offset is reset so the new tab loads from its start.
                categoryId = index;
                videoLoader.offset = 0;
                videoLoader.loadVideos("load", index, false);
            }
        });
        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until showRecommend has stored a model.
                if (recommendModel != null) {
                    Navigator.openMusicTeachOrDance(MusicFitnessActivity.this, recommendModel.categoryid, recommendModel.showType, recommendModel.name);
                }
            }
        });
    }

    private void loadData() {
        String effectName = getIntent().getStringExtra("effectName");
        if (effectName != null) {
            tabsView.setTitle(effectName);
        }
        // Falls back to -5 when the intent has no "id" extra.
        categoryId = getIntent().getIntExtra("id", -5);
        videoLoader = new MusicCategoryLoader(this);
        videoLoader.loadCategoryList("load", categoryId);
    }

    /**
     * Returns 1 when the selection's row is two rows above the last, 2 when it is on the last row,
     * and 0 otherwise. Example with 10 items and 3 columns: rowCount is 4; position 3 gives row 2,
     * so 4 - 2 = 2 and the result is 1; position 9 gives row 4, so the result is 2.
     */
    public int calcLoadState(int selectedPosition, int totalSize, int columnSize) {
        int rowCount = 0;
        // Rounds up so a partly filled last row still counts as a row.
        if (totalSize % columnSize == 0) {
            rowCount = totalSize / columnSize;
        } else {
            rowCount = totalSize / columnSize + 1;
        }
        // Turns the 0-based position into a 1-based row: positions 0 to 2 give row 1, and
        // positions 3 to 5 give row 2.
        if ((selectedPosition + 1) % columnSize == 0) {
            listRowCount = (selectedPosition + 1) / columnSize;
        } else {
            listRowCount = (selectedPosition + 1) / columnSize + 1;
        }
        if (rowCount - listRowCount == 2) {
            return 1;
        } else if (rowCount == listRowCount) {
            return 2;
        } else {
            return 0;
        }
    }

    public void showRecommend(RecommendModel item) {
        // Makes the tile visible, loads the image with a loading placeholder, and keeps the model
        // for the click handler.
        recommendLayout.setVisibility(View.VISIBLE);
        recommendImage.loadImage(item.image, R.drawable.member_loading);
        recommendModel = item;
    }

    public void appendCategories(ArrayList<VideoCategoryModel> data) {
        gridAdapter.appendItems(data);
        // Keeps the loader offset equal to the number of items shown, so the next page starts
        // after them.
        videoLoader.offset = gridAdapter.getCount();
    }

    public void retryLoad() {
        // Only shows the loading indicator; it does not itself start a new request.
        showLoading();
    }

    public void showCategories(ArrayList<VideoCategoryModel> categories) {
        // Each call builds a fresh adapter, so earlier items are discarded, then resets the offset
        // to the new count and gives the grid focus.
        gridAdapter = new ListAdapter2<>();
        gridView.setAdapter(gridAdapter);
        gridAdapter.replaceItems(categories);
        videoLoader.offset = gridAdapter.getCount();
        gridView.requestFocus();
    }

    public void refreshData() {
        // Any exception from hiding the loading view is printed and not rethrown.
        try {
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTabs(ArrayList<MvLibCategoryModel> items) {
        // A null or empty list is ignored; otherwise the first tab's id becomes the current
        // category and its videos load.
        if (items != null && items.size() > 0) {
            tabsView.setTabData(items);
            categoryId = items.get(0).id;
            videoLoader.loadVideos("load", items.get(0).id, false);
        }
    }
}
