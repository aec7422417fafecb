/*
 * Shows a grid of singers for one category id, loaded in pages through a CategorySearchLoader.
 * createView reads the id and name from the intent. initViews registers with ActivityStack and
 * builds the loading dialog, the count label and the grid, wiring load-more, item clicks that open
 * ListenSongDetailActivity, and up-key handling. bindViews attaches the view callbacks and loads
 * from offset 0. Results of type "search-more" or "item-more" are appended; any other type
 * replaces the list and resets the selection. A held up key jumps the grid back to its top, and
 * keyDownEnabled blocks further up keys while that jump settles.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.music.category.CircleRecommendAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategorySearchLoader;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

/**
 * 听音乐歌星列表
 */
public class ListenSingerListActivity extends KaraokeBaseActivity<CategorySearchLoader> {
    private TlcyGridView gridView;
    private CircleRecommendAdapter adapter;
    private TextView countView;//歌星个数
    private int singerId;
    private String name;
    private LoadingDialog loadingDialog;

    /**
     * False only during the 100 ms after a jump to the top; while false, dispatchKeyEvent swallows
     * up-key presses.
     */
    private boolean keyDownEnabled = true;
    /**
     * Counts up-key down events on the grid. It is reset by an up-key release or by any other key
     * reaching the grid's key listener.
     */
    int upPressCount = 0;
    /**
     * Re-enables grid focus after a fresh list has been shown.
     */
    private Handler handler = new Handler();

    /**
     * cpId is stored under "id", which createView reads back as singerId.
     */
    public static void start(Context context, int cpId, String name) {
        Intent intent = new Intent(context, ListenSingerListActivity.class);
        intent.putExtra("id", cpId);
        intent.putExtra("name", name);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Builds prefix, count and suffix, then colours the count. The span covers the first place the
     * count's digits occur in the assembled text. For example, count 12 with a prefix of "A" gives
     * a span from 1 to 3.
     */
    private void showSingerCount(int count) {
        String countString = String.valueOf(count);
        StringBuilder sb = new StringBuilder();
        sb.append(this.getString(R.string.categorystarsearch)).append(count)
                .append(this.getString(R.string.categorystar_singercount));
        SpannableStringBuilder sp;

        sp = new SpannableStringBuilder(sb.toString());
        ForegroundColorSpan rsp = new ForegroundColorSpan(getResources().getColor(R.color.them_color));
        sp.setSpan(rsp, sb.indexOf(countString),sb.indexOf(countString)+countString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(sp);
    }

    /**
     * true hides the label (GONE) and false shows it.
     */
    private void setCountVisible(boolean hide) {
        countView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void createView() {
        singerId = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Position % 5 == 4 is the last column of a five-wide grid, so DPAD_RIGHT there is
        // consumed and focus stays in the grid. For example, position 9 gives 9 % 5 == 4.
        if (event.getAction() == KeyEvent.ACTION_DOWN && gridView.hasFocus() &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && gridView.getSelectedItemPosition() % 5 == 4) {
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP &&
                !keyDownEnabled) {
            //回到顶部期间忽略上键
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        ActivityStack.getInstance().pushActivity(this);
        loadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_listen_list_singer);
        countView = (TextView) findViewById(R.id.singer_num);
        // The label is blanked here; showSearchTitle fills it once results arrive.
        if (name != null) {
            countView.setText("");
        }
        gridView = (TlcyGridView) findViewById(R.id.singer_list);
        // Pointing next-down focus at itself keeps DPAD_DOWN on the last row inside the grid.
        gridView.setNextFocusDownId(gridView.getId());
        gridView.setAnimation(true);
        gridView.setAheadLine(3);
        adapter = new CircleRecommendAdapter();
        gridView.setAdapter(adapter);
        gridView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean isToTop, OnToggleListener.ToggleCallback callback) {
                // Passes the number of items already shown, in line with the 0 used for the first
                // load in bindViews. The toggle callback goes to the presenter first.
                presenter.setLoading(isToTop, callback);
                presenter.loadMore(adapter.getCount());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's items directly. The singer's cpId,
                // name, image and showType open its song list.
                MvLibCategoryModel model = adapter.getItems().get(position);
                ListenSongDetailActivity.start(ListenSingerListActivity.this, model.cpId, model.name, model.image, MvAdapterModes.MODE_NONE, 1, model.showType);
            }
        });

        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Since a release resets the count, only a held key's repeated down events can
                // reach 16 or 25. From the 16th on, presses in the first row (positions 0 to 4)
                // are swallowed. That check comes first, so at 25 or more a jump happens only
                // outside the first row; for example, the 25th repeat while on row 3 jumps.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        upPressCount++;
                        if (upPressCount > 15 && gridView.getSelectedItemPosition() < 5) {
                            return true;
                        } else if (upPressCount >= 25) {
                            // 连续按上键过多时直接回到顶部
                            keyDownEnabled = false;
                            // Refreshes the adapter, selects item 0 and scrolls there. The count
                            // is not reset, so further repeats after re-enabling land in the
                            // first-row branch.
                            adapter.notifyDataSetChanged();
                            gridView.setSelection(0);
                            gridView.smoothScrollToPosition(0);
                            // After 100 ms, focus returns to the grid and up keys are accepted
                            // again by dispatchKeyEvent.
                            gridView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gridView.requestFocus();
                                    keyDownEnabled = true;
                                }
                            }, 100);
                            return true;
                        } else {
                            // Fewer repeats let the grid move the selection up as usual.
                            return false;
                        }
                    } else {
                        upPressCount = 0;
                    }
                } else {
                    upPressCount = 0;
                }
                return false;
            }
        });
    }

    @Override
    protected void bindViews() {

        // The view is set before loadItems, so the first load reports into these callbacks.
        presenter = new CategorySearchLoader();
        presenter.setView(new CategorySearchLoader.CategorySearchView() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void showSearchTitle(String name, String kw, int count) {
                // With both name and kw empty, the label shows the name from the intent; otherwise
                // it shows the coloured singer count.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(kw)) {
                    countView.setText(ListenSingerListActivity.this.name);
                } else {
                    showSingerCount(count);
                }
                // Because the argument means hide, an empty name shows the label and a non-empty
                // name hides it.
                if (TextUtils.isEmpty(name)) {
                    setCountVisible(false);
                } else {
                    setCountVisible(true);
                }
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categories, String searchType) {
                gridView.setVisibility(View.VISIBLE);
                // A more-page result is appended even when empty; an empty one also shows the
                // no-more tip.
                if ("search-more".equals(searchType) || "item-more".equals(searchType)) {
                    if (categories.size() == 0) {
                        showToast(getString(R.string.no_more_tip));
                    }
                    adapter.addItems(categories);
                } else {
                    adapter.setItems(categories);
                    // A fresh list resets the selection to 0 while the grid can't take focus.
                    // Focus is allowed again 200 ms later through handler.
                    gridView.setFocusable(false);
                    gridView.setSelection(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setFocusable(true);
                        }
                    }, 200);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
        // First page for the singer category, starting at offset 0.
        presenter.loadItems(singerId, 0);
    }

    @Override
    public void onBackPressed() {
        // Unlike ListenActivity, this always goes through Navigator and finishes, whatever flags
        // the intent carries.
        super.onBackPressed();
        Navigator.handleHomeIntent(ListenSingerListActivity.this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the pushActivity call in initViews.
        ActivityStack.getInstance().finishActivity(this);
    }
}
