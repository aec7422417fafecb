/*
 * Shows a TV grid of a user's fans, or an empty-state message when there are none. The host pushes
 * data in through setUsers, appendUsers, setTotalCount and setMoreDataAvailable, and each data
 * call posts message 0 to uiHandler, which switches between the grid and the empty layout. The
 * selection and focus listeners keep one highlighted, scaled cell with a scrolling name, and they
 * ask the listener for the next page as the selection nears the end of the loaded list. onAttach
 * must run before any data call because it creates the adapter. onCreateView must run before focus
 * is requested, because it looks up the views.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.ui.widget.LoadMoreGridView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class FansFragment extends UserInfoFragment {
    /**
     * Null until onCreateView, which is why the handler and the focus helper check it before use.
     */
    LoadMoreGridView gridView;
    /**
     * Read from the "userId" argument in onAttach. It is compared with the logged-in user to
     * choose the empty-state wording.
     */
    int ownerUserId;
    /**
     * Null until the first setUsers call, so appendUsers does nothing before then. Grid positions
     * index straight into this list when an item is clicked.
     */
    ArrayList<CommunityUserModel> users;
    FanListAdapter adapter;
    TextView emptyFanText;
    boolean focusRequested = false;
    LinearLayout emptyLayout;
    FansFragmentListener listener;
    /**
     * Total number of fans reported by the host, which can be larger than users.size() while pages
     * are still loading. It drives both prefetching and the "no more" tip.
     */
    private int totalCount;
    /**
     * -1 until the grid reports a selection. Afterwards it is the index the grid returns to when
     * requestGridFocus runs again.
     */
    private int selectedPosition = -1;
    /**
     * The cell currently drawn highlighted and scaled up, kept so the next selection can restore
     * its default look.
     */
    private View focusedView;
    TextView focusedNameView;
    TextView lastNameView;

    /**
     * Sets both focus flags together so the grid can take focus in touch mode as well as from the
     * remote.
     */
    private void setGridFocusable(boolean focusable) {
        if (gridView != null) {
            gridView.setFocusable(focusable);
            gridView.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Shows the tip only when the selection is the last of all fans. For example, with totalCount
     * 30 only position 29 triggers it.
     */
    public void showNoMoreTip() {
        if (selectedPosition == totalCount - 1) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
        }
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setListener(FansFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Stays true until the handler has run once. onResume refreshes the empty state only after
     * that first refresh.
     */
    boolean pendingDataLoad = true;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the fragment. Every message runs the same refresh, whatever its what value.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A null or empty list hides the grid and shows the empty layout. A non-empty list
            // does the reverse.
            if (users == null || users.size() <= 0) {
                if (gridView != null) {
                    gridView.setVisibility(View.GONE);
                }
                if (emptyFanText != null) {
                    // Matching the logged-in user picks the own-profile string; any other owner
                    // gets the other-user string.
                    if (ownerUserId == ServiceLocator.getLoginModule().getUserId()) {
                        emptyFanText.setText(getString(R.string.you_no_fans));
                    } else {
                        emptyFanText.setText(getString(R.string.ta_no_fans));
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (gridView != null) {
                    gridView.setVisibility(View.VISIBLE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            pendingDataLoad = false;
            super.handleMessage(msg);
        }


    };


    /**
     * onPageRequested(true) comes from the selection nearing the end of the loaded rows.
     * onPageRequested(false) comes from the grid's own load-more callback.
     */
    public interface FansFragmentListener {
        void onPageRequested(boolean loadMore);

    }

    /**
     * Copies u into a new list, so the caller's list is not shared with this fragment. appendUsers
     * later adds to this same list.
     */
    public void setUsers(ArrayList<CommunityUserModel> u) {
        dataReady = true;
        users = new ArrayList<>();
        users.addAll(u);
        adapter.setUsers(users);
        uiHandler.sendEmptyMessage(0);
    }

    boolean moreDataAvailable = false;

    /**
     * Stores the flag and posts another refresh of the grid and empty-state views.
     */
    public void setMoreDataAvailable(boolean available) {
        moreDataAvailable = available;
        uiHandler.sendEmptyMessage(0);
    }


    /**
     * The default-index provider returns selectedPosition, so focus comes back to the cell that
     * was last selected.
     */
    public void requestGridFocus() {
        if (gridView != null) {
            setGridFocusable(true);

            gridView.setDefaultIndex(new LoadMoreGridView.DefaultIndexProvider() {
                @Override
                public int getDefaultIndex() {
                    return selectedPosition;
                }
            });
            gridView.requestFocus();
            focusRequested = true;
        }
    }

    /**
     * Ignored until setUsers has created the list. The refresh is posted before the adapter is
     * updated, but it runs later on the handler's looper.
     */
    public void appendUsers(ArrayList<CommunityUserModel> u) {
        if (users != null) {
            users.addAll(u);
            dataReady = true;
            uiHandler.sendEmptyMessage(0);
            adapter.appendUsers(u);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * getArguments() must carry "userId". The adapter is built with the application context rather
     * than the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ownerUserId = getArguments().getInt("userId");
        adapter = new FanListAdapter(KaraokeApplication.getAppContext2());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached here. The fragment manager adds
        // the returned root.
        View root = ScreenAdapter.inflate(R.layout.home_fans_fragment, null);
        gridView = (LoadMoreGridView) root.findViewById(R.id.gvlist);
        // Twelve items make up one page for the grid's paging.
        gridView.setPageItemCount(12);
        // The grid starts unfocusable. Only requestGridFocus lets it take focus.
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes users, and that user's id opens their personal
                // page.
                CommunityUserModel item = users.get(position);
                Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                intent.putExtra("userId", item.id);
                ActivityUtils.startActivity(getActivity(), intent);
            }
        });
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.log("onFoucsChange_onItemSelectedpppp");
                // Scales the selected cell up by 1.082 when the grid gains focus and back down
                // when it loses focus. The background swap below follows the same rule.
                ScaleAnimator.create().scaleView(gridView.getSelectedView(), hasFocus, 1.082f, 1.082f);
                if (hasFocus) {
                    if (gridView.getSelectedView() != null) {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                    }
                    focusedView = gridView.getSelectedView();
                } else {
                    if (gridView.getSelectedView() != null) {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_default_shape);
                    }
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedPosition = position;
                // Prefetch window. For example, with 48 loaded and totalCount 100, positions 32 to
                // 35 request the next page. With the four columns the key listener assumes, that
                // is the row four rows above the last loaded row.
                if (totalCount > users.size() && position >= users.size() - 16 && position <= users.size() - 13) {
                    if (listener != null) {
                        listener.onPageRequested(true);
                    }
                }

                // Tip window. With totalCount 30, positions 26 to 29 show it. The position >= 8
                // check keeps a short list silent: with totalCount 5 the window would be 1 to 4,
                // and none of those reach 8.
                if (position <= totalCount - 1 && position >= totalCount - 4 && position >= 8) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
                }
                if (selectedPosition != -1) {
                    try {
                        if (adapter != null) {
                            // The new cell gets the highlight and scaling only while the grid has
                            // focus. Its name always switches to marquee so long names scroll.
                            focusedNameView = (TextView) view.findViewById(R.id.other_user_name);
                            if (focusedNameView != null) {
                                if (gridView.hasFocus()) {
                                    gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                                    ScaleAnimator.create().scaleView(view, true, 1.082f, 1.082f);
                                }

                                focusedNameView.setSelected(true);
                                focusedNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            }
                            // Restores the previous cell's background, size and ellipsized name
                            // before the new cell is remembered.
                            if (focusedView != null && focusedView != view) {
                                focusedView.setBackgroundResource(R.drawable.home_gradlew_default_shape);
                                ScaleAnimator.create().scaleView(focusedView, false, 1.082f, 1.082f);
                                lastNameView = (TextView) focusedView.findViewById(R.id.other_user_name);
                                lastNameView.setSelected(false);
                                lastNameView.setEllipsize(TextUtils.TruncateAt.END);
                            }
                            focusedView = view;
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
                // Rows are counted with four columns. With 10 users there are 3 rows; selecting
                // position 8 gives (8+1)/4 = 2 with a remainder, so row 3, the last row. The key
                // is consumed there so focus does not leave the grid downward.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (gridView.hasFocus()) {
                        int totalCount = users.size() / 4;
                        int totalRow = users.size() % 4 != 0 ? (totalCount + 1) : totalCount;  //总共几行
                        int selectPosition = gridView.getSelectedItemPosition();
                        int currentCount = (selectPosition + 1) / 4;
                        int currentRow = (selectPosition + 1) % 4 != 0 ? (currentCount + 1) : currentCount;  //当前第几行
                        if (totalRow != currentRow) {
                            showNoMoreTip();
                        } else {
                            showNoMoreTip();
                            return true;
                        }
                    }
                } else {
                    // Counts consecutive up presses, and releasing the key resets the count. A
                    // held key that repeats up to 20 presses runs the jump. Focus is requested
                    // again after a 100 ms post, once the scroll has started.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            Log.e("WL", "action-up------count=" + keyUpCount);
                            keyUpCount++;
                            // after 20 repeated up presses, jump back to the first item
                            if (keyUpCount >= 20) {
                                adapter.notifyDataSetChanged();
                                gridView.setSelection(0);
                                gridView.smoothScrollToPosition(0);
                                gridView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridView.requestFocus();
                                    }
                                }, 100);
                                keyUpCount = 0;
                                return true;
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            keyUpCount = 0;
                        }
                    }
                }

                return false;
            }
        });
        // The grid's load-more callback requests a page with loadMore false. setListener must have
        // been called before this fires.
        gridView.setLoadListener(new LoadMoreGridView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onPageRequested(false);
            }
        });
        gridView.setAdapter(adapter);
        // The empty views are looked up here, so a refresh that runs earlier sees them as null and
        // skips them.
        emptyLayout = (LinearLayout) root.findViewById(R.id.empty_Ll);
        emptyFanText = (TextView) root.findViewById(R.id.empty_text_fan);
        return root;
    }

    private int keyUpCount = 0;


    private boolean dataReady = true;

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    private boolean visible = true;

    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        // After the first refresh, returning to an empty fragment posts another refresh 100 ms
        // later so the empty layout is shown again.
        if (pendingDataLoad == false) {
            if (users == null || users.size() == 0) {
                uiHandler.sendEmptyMessageDelayed(0, 100);
            }
        }

    }
}
