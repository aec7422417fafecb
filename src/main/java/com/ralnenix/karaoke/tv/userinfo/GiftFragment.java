/*
 * Shows a user's gifts in a four-column grid that can grow page by page, with a text message in
 * place of the grid when the list is empty. The host passes data in through setGifts, which copies
 * it into the shared gifts list, gives that list to the adapter and posts a message. The handler
 * then shows either the grid or the empty text and refreshes the adapter. onViewCreated sets up
 * the focus, selection and key listeners, calls onViewReady on the listener and only then builds
 * the adapter that setGifts uses. Pressing down asks for more gifts three rows before the end and
 * blocks moving past the last row, and canLoadMore allows only one such request until setGifts
 * runs again.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.ui.widget.LoadMoreGridView;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.user.HomePageGiftModel;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class GiftFragment extends UserInfoFragment {
    private GiftListener listener;
    private int userId;
    private LoadMoreGridView gridView;
    private ArrayList<HomePageGiftModel> gifts;
    private HomePageGiftAdapter adapter;

    private TextView emptyView;


    private boolean refreshRequested = false;

    /**
     * Stays true until the handler first runs; onResume reads it to tell whether a first update
     * has already happened.
     */
    boolean loadPending = true;

    /**
     * Cell that last got the focus background and scale, kept so it can be reset when the
     * selection moves to another cell.
     */
    private View selectedView;
    /**
     * Last selected grid position; requestGridFocus returns focus to this cell.
     */
    private int selectedIndex = 0;
    /**
     * Cleared by the down-key handler when it asks for more gifts and set again by setGifts, so
     * one request is sent per page.
     */
    private boolean canLoadMore = true;


    /**
     * Any message, whatever its what, makes the handler redraw from the current gifts list; the
     * handler is bound to the Looper of the thread that built the fragment.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (gifts != null && gifts.size() > 0) {
                if (gridView != null) {
                    gridView.setVisibility(View.VISIBLE);

                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (gridView != null) {
                    gridView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    // Compares the shown user with the logged-in user to choose between the
                    // own-profile and other-user empty text.
                    if (userId == ServiceLocator.getLoginModule().getUserId()) {
                        emptyView.setText(getString(R.string.you_no_gifts));
                    } else {
                        emptyView.setText(getString(R.string.ta_no_gifts));
                    }
                    emptyView.setVisibility(View.VISIBLE);

                }
            }
            loadPending = false;
            // Uses adapter without a null check, so a message must not be handled before
            // onViewCreated creates it.
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Focusable and focusable-in-touch-mode are always set together; both stay false from
     * onCreateView until requestGridFocus.
     */
    private void setGridFocusable(boolean focusable) {
        if (gridView != null) {
            gridView.setFocusable(focusable);
            gridView.setFocusableInTouchMode(focusable);
        }
    }

    public void requestGridFocus() {
        if (gridView != null) {
            setGridFocusable(true);
            // The provider is read when focus arrives, so it gives whatever selectedIndex holds at
            // that moment, not the value at this call.
            gridView.setDefaultIndex(new LoadMoreGridView.DefaultIndexProvider() {
                @Override
                public int getDefaultIndex() {
                    return selectedIndex;
                }
            });
            gridView.requestFocus();
        }
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    /**
     * 装载礼物数据
     *
     * @param gifts
     */
    public void setGifts(ArrayList<HomePageGiftModel> gifts) {
        // Re-enables the key-driven load-more request that the down-key handler cleared.
        canLoadMore = true;
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        } else {
            // The same list object is kept and refilled, because the adapter holds a reference to
            // it.
            this.gifts.clear();
        }

        ArrayList<HomePageGiftModel> temp = new ArrayList<>();
        for (HomePageGiftModel model : gifts) {
            temp.add(model);
        }
        this.gifts.addAll(temp);
        // Needs the adapter built in onViewCreated, so this must run after that point.
        adapter.setGifts(this.gifts);
        messageHandler.sendEmptyMessage(0);

    }

    public void setRefreshRequested(boolean refreshRequested) {
        this.refreshRequested = refreshRequested;
        messageHandler.sendEmptyMessage(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the grid starts out unable to take focus.
        View view = ScreenAdapter.inflate(R.layout.home_gifts_fragment, (ViewGroup) null);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_gift);
        gridView = (LoadMoreGridView) view.findViewById(R.id.gvlist);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
        第一次加载数据的时候，可以能还没执行到这个时候，
        所以这个时候要延迟检测一次，如果有就不延迟了
         */
        if (!loadPending && (gifts == null || gifts.size() == 0)) {
            messageHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pointing next-focus-down at the grid itself keeps a down press inside the grid instead
        // of moving focus to another view.
        gridView.setNextFocusDownId(gridView.getId());
        gridView.setLoadListener(new LoadMoreGridView.LoadListener() {
            @Override
            public void onLoadMore() {
                // The grid's own load trigger asks for gifts with isLoadMore false, unlike the
                // down-key path, which passes true.
                listener.requestGifts(false);
            }
        });

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Grows the selected cell by 8.2% when the grid gains focus and shrinks it back
                // when focus leaves.
                ScaleAnimator.create().scaleView(gridView.getSelectedView(), hasFocus, 1.082f, 1.082f);
                if (hasFocus) {
                    if (gridView.getSelectedView() != null) {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                    }
                    selectedView = gridView.getSelectedView();
                } else {
                    if (gridView.getSelectedView() != null) {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_default_shape);
                    }
                }

            }
        });

        if (listener != null) {
            listener.onViewReady();
        }
        // gifts may still be null here if setGifts has not run yet.
        adapter = new HomePageGiftAdapter(KaraokeApplication.getAppContext2(), gifts);
        gridView.setAdapter(adapter);


        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                Logger.debug("onFoucsChange_onItemSelected" + position + "|" + selectedIndex);
                if (selectedIndex != -1) {
                    try {
                        if (adapter != null) {
                            // Focus styling is only applied while the grid has focus; if it does
                            // not, the cell just becomes selectedView.
                            if (gridView.hasFocus()) {
                                gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                                ScaleAnimator.create().scaleView(view, true, 1.082f, 1.082f);
                            }

                            // Resets the look of the previously styled cell when a different cell
                            // becomes selected.
                            if (selectedView != null && selectedView != view) {
                                selectedView.setBackgroundResource(R.drawable.home_gradlew_default_shape);
                                ScaleAnimator.create().scaleView(selectedView, false, 1.082f, 1.082f);
                            }
                            selectedView = view;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean intercept = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                        && gridView.hasFocus()) {
                    // Rows are counted from 1. Example: 20 gifts give 20/4 = 5 rows; position 6
                    // gives (6+1)/4 = 1, and the remainder 3 makes it row 2, so 5 - 2 = 3 and a
                    // load-more request is sent.
                    int totleSize = gifts.size();
                    int realRow = gifts.size() / 4;
                    //因为是每行4个排列，应该有多少行
                    if (totleSize % 4 != 0) {
                        realRow++;
                    }
                    int selectRow = (gridView.getSelectedItemPosition() + 1) / 4;
                    //选中的是第几行
                    if ((gridView.getSelectedItemPosition() + 1) % 4 != 0) {
                        selectRow++;
                    }
                    // The check is for exactly three rows left, so jumping past that row sends no
                    // request.
                    if (realRow - selectRow == 3) {
                        //还剩3行的时候，要加载更多了。
                        if (canLoadMore) {
                            // Cleared before the request is sent so repeated presses on the same
                            // row send only one request.
                            canLoadMore = false;
                            //在setGifts中重置为true
                            if (listener != null) {
                                listener.requestGifts(true);
                            }
                        }
                    }
                    // Returning true consumes the down press on the last row, for example position
                    // 18 of 20 gifts, which is row 5 of 5.
                    if (realRow == selectRow) {
                        //在最后一行，中断事件分发，不能翻页。
                        intercept = true;
                    }
                }
                return intercept;
            }
        });
    }

    /**
     * Hosts get onViewReady once the listeners are set up and requestGifts when more data is
     * wanted, with true when the request comes from the down-key path.
     */
    public interface GiftListener {
        public void onViewReady();

        public void requestGifts(boolean isLoadMore);
    }
}
