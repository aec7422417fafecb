/*
 * Shows a TV grid of the users a person follows, or an empty-state message when there are none, in
 * the same way as the fans screen. The host feeds data through setUsers, appendUsers,
 * setTotalCount and setMoreDataAvailable, and each call posts message 0 so uiHandler can switch
 * between the grid and the empty layout. Selection listeners highlight one cell and prefetch the
 * next page. The key listener also counts up and down presses, using message 1 to stop that
 * counting. Opening a profile from the grid sets a flag, and onResume turns that flag into a
 * single onReturnFromProfile call.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class FollowFragment extends UserInfoFragment {
    TlcyGridView gridView;
    int ownerUserId;
    ArrayList<CommunityUserModel> users;
    FanListAdapter adapter;
    TextView emptyFollowText;
    LinearLayout emptyLayout;
    FollowFragmentListener listener;
    private int totalCount;
    /**
     * Set by handler message 1, and nothing in this class clears it again. While it is true, the
     * press-counting block in the key listener is skipped.
     */
    private boolean keyCountingDisabled;
    /**
     * -1 until the grid reports a selection. showNoMoreTip compares it with totalCount - 1.
     */
    private int selectedPosition = -1;
    /**
     * The cell last drawn highlighted, so the next selection can restore its default look.
     */
    View focusedView = null;
    TextView lastNameView;
    TextView focusedNameView;

    private void setGridFocusable(boolean focusable) {
        if (gridView != null) {
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Toasts only when the selection is the last of all follows. For example, with totalCount 20
     * only position 19 triggers it.
     */
    public void showNoMoreTip() {
        if (selectedPosition == totalCount - 1) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
        }
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setListener(FollowFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Set when a grid item opens a profile. onResume consumes it.
     */
    boolean openedProfile = false;

    /**
     * onReturnFromProfile is called once per profile opened from this grid, on the next resume.
     */
    public interface FollowFragmentListener {
        void onPageRequested(boolean loadMore);

        void onReturnFromProfile();
    }

    /**
     * Keeps one list instance across calls, clearing it and refilling it from u. Unlike
     * appendUsers, it creates the list when none exists yet.
     */
    public void setUsers(ArrayList<CommunityUserModel> u) {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (users != null) {
            users.clear();
        }
        users.addAll(u);
        adapter.setUsers(users);
        uiHandler.sendEmptyMessage(0);
    }

    boolean moreDataAvailable = false;

    public void setMoreDataAvailable(boolean available) {
        moreDataAvailable = available;
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Counts key events for the press-limit check. Handler message 1 resets it to zero.
     */
    int keyDownCount;

    /**
     * Requests focus without setting a default index, so which cell gets focus is left to the
     * grid.
     */
    public void requestGridFocus() {
        if (gridView != null) {
            setGridFocusable(true);
            gridView.requestFocus();
        }
    }

    /**
     * Does nothing until setUsers has created the list. The adapter is updated after the refresh
     * is posted, and before that refresh runs.
     */
    public void appendUsers(ArrayList<CommunityUserModel> u) {
        if (users != null) {
            users.addAll(u);
            uiHandler.sendEmptyMessage(0);
            adapter.appendUsers(u);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must carry "userId". The adapter uses the application context.
        ownerUserId = getArguments().getInt("userId");
        adapter = new FanListAdapter(KaraokeApplication.getAppContext2());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = ScreenAdapter.inflate(R.layout.home_follow_fragment, null);
        gridView = (TlcyGridView) root.findViewById(R.id.gvlist);
        gridView.setAnimation(true);
        gridView.setAdapter(adapter);
        // The grid starts unselected and unfocusable until requestGridFocus runs.
        gridView.setSelected(false);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before the activity starts, so the resume that follows the
                // return reports it.
                openedProfile = true;
                CommunityUserModel item = users.get(position);
                Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
                intent.putExtra("userId", item.id);
                ActivityUtils.startActivity(getActivity(), intent);
            }
        });
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Nothing happens when no cell is selected. Otherwise the selected cell is scaled
                // by 1.082 and its background follows the focus state.
                if (gridView.getSelectedView() != null) {
                    ScaleAnimator.create().scaleView(gridView.getSelectedView(), hasFocus, 1.082f, 1.082f);
                    if (hasFocus) {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                        focusedView = gridView.getSelectedView();
                    } else {
                        gridView.getSelectedView().setBackgroundResource(R.drawable.home_gradlew_default_shape);
                    }
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedPosition = position;

                // Same prefetch window as the fans grid. With 48 loaded and totalCount 100,
                // positions 32 to 35 request the next page.
                if (totalCount > users.size() && position >= users.size() - 16 && position <= users.size() - 13) {
                    if (listener != null) {
                        listener.onPageRequested(true);
                    }
                }

                // Strictly greater than 8. With totalCount 12, positions 9 to 11 show the tip and
                // position 8 does not.
                if (position <= totalCount - 1 && position >= totalCount - 4 && position > 8) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
                }
                // Cells are restyled only while the grid has focus. A selection made without focus
                // just records the position.
                if (selectedPosition != -1 && gridView.hasFocus()) {
                    try {
                        if (adapter != null) {

                            focusedNameView = (TextView) view.findViewById(R.id.other_user_name);
                            if (focusedNameView != null) {
                                if (gridView.hasFocus()) {
                                    view.setBackgroundResource(R.drawable.home_gradlew_focus_shape);
                                    ScaleAnimator.create().scaleView(view, true, 1.082f, 1.082f);
                                }

                                focusedNameView.setSelected(true);
                                focusedNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            }
                            // Puts the previous cell back to its default background, normal size
                            // and ellipsized name.
                            if (focusedView != null && focusedView != view) {
                                focusedView.setBackgroundResource(R.drawable.home_gradlew_default_shape);
                                ScaleAnimator.create().scaleView(focusedView, false, 1.082f, 1.082f);
                                lastNameView = (TextView) focusedView.findViewById(R.id.other_user_name);
                                lastNameView.setSelected(false);
                                lastNameView.setEllipsize(TextUtils.TruncateAt.END);


                            }
                            // Remembers the new cell even when its name view is missing.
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
                if ((event.getAction() == KeyEvent.KEYCODE_DPAD_DOWN || event.getAction() == KeyEvent.KEYCODE_DPAD_UP) && !keyCountingDisabled) {
                    // When the count reaches 6, the key is consumed and message 1 is posted one
                    // second later. That message zeroes the count and sets keyCountingDisabled, so
                    // this block is skipped from then on.
                    keyDownCount++;
                    if (keyDownCount >= 6) {
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                        return true;
                    }
                }
                // Four columns are assumed. With 7 users there are 2 rows; selecting position 5
                // gives 6/4 = 1 with a remainder, so row 2, the last row. The key is consumed
                // there so focus stays in the grid.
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
                    // Repeated up presses reaching 20 jump to the first item. Releasing up, or any
                    // event that is neither an up key nor a down press, resets the count.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            upCount++;
                            // after 20 repeated up presses, jump back to the first item
                            if (upCount >= 20) {
                                adapter.notifyDataSetChanged();
                                gridView.setSelection(0);
                                gridView.smoothScrollToPosition(0);
                                gridView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridView.requestFocus();
                                    }
                                }, 100);
                                upCount = 0;
                                return true;
                            }
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            upCount = 0;
                        }
                    } else {
                        upCount = 0;
                    }
                }
                return false;
            }
        });
        emptyFollowText = (TextView) root.findViewById(R.id.empty_text_follow);
        emptyLayout = (LinearLayout) root.findViewById(R.id.empty_Ll);

        return root;
    }

    private int upCount = 0;

    /**
     * onResume re-checks the empty state only when this is false.
     */
    boolean firstLoad = true;
    /**
     * Message 0 refreshes the choice between the grid and the empty layout. Message 1 stops the
     * press counting in the key listener.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {

                    if (users == null || users.size() <= 0) {
                        if (gridView != null) {
                            gridView.setVisibility(View.GONE);
                        }
                        if (emptyLayout != null) {
                            // The logged-in owner gets the own-profile wording, and any other
                            // owner gets the other-user wording. It is only applied when
                            // emptyLayout has been found.
                            if (ownerUserId == ServiceLocator.getLoginModule().getUserId()) {
                                emptyFollowText.setText(getString(R.string.you_no_follows));
                            } else {
                                emptyFollowText.setText(getString(R.string.ta_no_follows));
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
                }
                break;
                // Clears the counter and turns counting off.
                case 1: {
                    // stop counting repeated key presses
                    keyCountingDisabled = true;
                    keyDownCount = 0;

                }

            }
            super.handleMessage(msg);
        }


    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad) {

            if (users == null || users.size() == 0) {
                uiHandler.sendEmptyMessage(0);
            }

        }
        // Each profile opened from the grid yields exactly one onReturnFromProfile call, because
        // the flag is cleared right after it.
        if (openedProfile) {
            if (listener != null) {
                listener.onReturnFromProfile();
            }
            openedProfile = false;
        }
    }
}
