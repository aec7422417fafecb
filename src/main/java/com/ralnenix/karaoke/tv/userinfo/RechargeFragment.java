/*
 * Shows a user's balances and a grid of up to six recharge options on a TV screen that is driven
 * by D-pad focus. Attaching starts the recharge-menu request. Creating the view wires up the
 * balance text views, the withdraw button and the grid. Activity creation reads the user id, loads
 * the balance and, for a non-zero id, loads the home-page profile. Network callbacks store their
 * responses in fields and refresh the views, and an optional RechargeListener hears load start,
 * load finish and created orders. Focus moves between the withdraw button and the grid by hand:
 * focusPosition tracks the highlighted cell (-1 when the grid is unfocused), and the adapter
 * redraws from it.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.tv.b.PaymentHandler;
import com.ralnenix.karaoke.tv.b.a.PaymentManager;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.PayMenListParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.RechargeResponse;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageRespons;
import com.talbezo.karaoke.model.pay.RechargeModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.UserAmountModel;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class RechargeFragment extends UserInfoFragment {
    private TextView flowerCountView;
    private TextView diamondCountView;
    private TextView kbCountView;
    private TextView diamondTicketView;
    private TextView activityDiamondTicketView;

    /**
     * Latest balance response, kept so refreshAmountViews can redraw it; null until getUserAmount
     * succeeds.
     */
    private UserAmountModel userAmount;
    /**
     * Home-page profile of the user given by userId; it is fetched only when that id is non-zero.
     */
    private CommunityUserCompleteModel communityUser;

    GridView rechargeGrid;
    /**
     * Set only when the menu response has result 1; it stays null otherwise, which makes the
     * adapter report zero items.
     */
    ArrayList<RechargeModel> rechargeList;
    RechargeAdapter adapter;
    private Button withdrawButton;
    RechargeListener listener;
    TextView bottomText;
    private boolean autoSelectFirst = false;
    /**
     * Index of the highlighted grid cell, or -1 while the grid does not hold focus; the adapter,
     * the key handler and isGridFocused all read it.
     */
    private int focusPosition = -1;
    /**
     * First-row position the grid left when UP moved focus to the withdraw button, so DOWN can
     * return to the same cell; starts at 0.
     */
    private int savedDownFocus;
    private boolean isResumed = true;

    /**
     * Overwritten in onActivityCreated from the intent extra, so a value from setUserId lasts only
     * until then.
     */
    int userId = 0;

    private void loadHomePage(String trackInfo) {
        PersonServiceImpl.getInstance().getHomePage(new HomePageParams(userId), new ResultCallback<UserGetHomePageRespons>() {
            @Override
            public void onSuccess(UserGetHomePageRespons result) {
                if (listener != null) {
                    listener.onLoadFinish();
                }
                // Stores the profile, then writes its follower count into flowerCountView;
                // refreshAmountViews writes the same view from the balance, so whichever response
                // arrives last decides the text.
                communityUser = result.user;
                refreshFollowCount();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                if (listener != null) {
                    listener.onLoadFinish();
                }
                // The dialog cannot be cancelled, and confirming it finishes the hosting activity,
                // so a failed profile load ends the screen.
                Dialog errDialog = DialogHelper.showActivityChoiceDialog(getActivity(), errMsg, new BaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ActivityUtils.finishActivity(getActivity());
                    }
                });
                errDialog.setCancelable(false);
            }
        });
    }

    /**
     * Both flags are switched together, so the grid is reachable by D-pad only after focusGridItem
     * opens it; losing focus turns them off again.
     */
    private void setGridFocusable(boolean focus) {
        if (rechargeGrid != null) {
            rechargeGrid.setFocusable(focus);
            rechargeGrid.setFocusableInTouchMode(focus);
        }
    }

    /**
     * Integer division truncates before Math.round, so the rounding changes nothing: 25000000
     * gives "2" plus the ten-million suffix, 12345 gives "1" plus the ten-thousand suffix, and
     * 9999 stays "9999". Exactly 10000000 fails the strict check and becomes "1000" with the
     * ten-thousand suffix.
     */
    private String formatCount(int count) {
        String countRet;
        if (count > 10000000) {
            countRet = String.valueOf(Math.round(count / 10000000)) + "千万+";
        } else if (count >= 10000) {
            countRet = String.valueOf(Math.round(count / 10000)) + "万+";
        } else {
            countRet = String.valueOf(count);
        }
        return countRet;
    }

    private void refreshAmountViews() {
        // Does nothing before the balance arrives; the flower count is written raw, while coin and
        // diamond go through formatCount.
        if (userAmount != null) {
            String kbCount = formatCount(userAmount.coin);
            kbCountView.setText(kbCount);
            flowerCountView.setText(userAmount.awardFlowerNum + "");
            String diamondCount = formatCount(userAmount.diamond);
            diamondCountView.setText(diamondCount);
            diamondTicketView.setText(String.valueOf(userAmount.diamondTicket));
            activityDiamondTicketView.setText(String.valueOf(userAmount.activityDiamondTicket));
        }
    }

    private void refreshFollowCount() {
        if (communityUser != null) {
            String flowerStr = formatCount(communityUser.followNumber);
            flowerCountView.setText(flowerStr);
        }
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public void setAutoSelectFirst(boolean autoSelectFirst) {
        this.autoSelectFirst = autoSelectFirst;
    }

    /**
     * True only when the fragment is resumed, the grid exists, the highlighted cell is in the
     * first column and the grid has focus; with 3 columns, positions 0 and 3 qualify, while -1
     * gives -1 % 3 = -1 and so false.
     */
    public boolean isGridFocused() {
        return isResumed && rechargeGrid != null && focusPosition % rechargeGrid.getNumColumns() == 0 ?
                rechargeGrid.hasFocus() : false;
    }

    /**
     * Brackets the request with onLoadStart and onLoadFinish on both outcomes; on failure the
     * previous balance stays on screen.
     */
    public void loadAmount() {
        if (listener != null) {
            listener.onLoadStart();
        }
        PayApiImpl.getInstance().getUserAmount(new ResultCallback<UserGetAmountRespons>() {
            @Override
            public void onSuccess(UserGetAmountRespons result) {
                userAmount = result.model;
                refreshAmountViews();
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }

            @Override
            public void onFailure(String code, String errMsg) {
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }
        });
    }

    /**
     * Has no effect until onCreateView has run. Records the position before redrawing so the
     * adapter highlights it, and takes focusability from the withdraw button so only an UP from
     * the first row can reach it again.
     */
    public void focusGridItem(int position) {
        if (rechargeGrid != null) {
            setGridFocusable(true);
            rechargeGrid.requestFocus();
            rechargeGrid.setSelection(position);
            focusPosition = position;
            adapter.notifyDataSetChanged();
            withdrawButton.setFocusable(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The intent extra wins over setUserId; a missing extra leaves 0, which skips the profile
        // request but still loads the balance.
        userId = getActivity().getIntent().getIntExtra("userId", 0);
        if (userId != 0) {
            loadHomePage("load");
        }
        loadAmount();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter is made here, before onCreateView attaches it to the grid, so the menu
        // callback can notify it even if the view is not built yet.
        adapter = new RechargeAdapter();
        if (listener != null) {
            listener.onLoadStart();
        }
        // The onLoadStart above fires only if setListener was called before attach; onLoadFinish
        // is sent on success and failure alike.
        PayApiImpl.getInstance().getPayMenList(new PayMenListParams(1), new ResultCallback<RechargeResponse>() {
            @Override
            public void onSuccess(RechargeResponse result) {
                // Any other result code leaves the list and the tip text unchanged.
                if (result.result == 1) {
                    rechargeList = result.list;
                    adapter.notifyDataSetChanged();
                    if (autoSelectFirst) {
                        // Posted with a 100 ms delay rather than called directly, so focus is
                        // requested after this callback returns; if the view does not exist yet,
                        // focusGridItem does nothing.
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                focusGridItem(0);
                            }
                        }, 100L);
                    }
                    // bottomText is null until onCreateView runs, and in that case the tip is not
                    // set.
                    if (bottomText != null) {
                        bottomText.setText(getString(R.string.home_recharge_tip));
                    }
                }
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }

            @Override
            public void onFailure(String code, String errMsg) {
                if (listener != null) {
                    listener.onLoadFinish();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ScreenAdapter.inflate(R.layout.home_recharge_fragment, null);
        flowerCountView = (TextView) view.findViewById(R.id.tv_user_flower_count);
        diamondCountView = (TextView) view.findViewById(R.id.tv_user_diamond_count);
        kbCountView = (TextView) view.findViewById(R.id.tv_user_kb_count);
        diamondTicketView = (TextView) view.findViewById(R.id.tv_diamond_ticket_count);
        activityDiamondTicketView = (TextView) view.findViewById(R.id.tv_activity_diamond_ticket_count);
        withdrawButton = (Button) view.findViewById(R.id.btn_withdraw_cash);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCodeView withDrawCashView = new ShareCodeView(getActivity());
                withDrawCashView.show();
            }
        });
        // Fires for both the key-down and key-up of DPAD_DOWN, and returns focus to the first-row
        // cell saved when UP left the grid.
        withdrawButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    focusGridItem(savedDownFocus);
                    return true;
                }
                return false;
            }
        });
        // The withdraw button is only shown on the logged-in user's own page when enabled
        if (userId == ServiceLocator.getLoginModule().getUserId()) {
            // Since onCreateView runs before onActivityCreated, the userId compared just above is
            // the setUserId value or 0, not the intent extra.
            if (SystemOffConfig.getInstance().isTixianEnabled()) {
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawButton.setVisibility(View.INVISIBLE);
            }
        } else {
            withdrawButton.setVisibility(View.INVISIBLE);
        }
        rechargeGrid = (GridView) view.findViewById(R.id.gv_rechargeView);
        // The grid starts unfocusable so D-pad focus cannot wander into it; focusGridItem is the
        // path that opens it.
        rechargeGrid.setFocusable(false);
        rechargeGrid.setFocusableInTouchMode(false);
        rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions come from the adapter, which caps the count at six, so they
                // index rechargeList directly; the entry id fills both the id and the module id,
                // and money becomes the account amount.
                PaymentModel paymentModel = new PaymentModel();
                paymentModel.setAccount(rechargeList.get(position).money);
                paymentModel.setId(rechargeList.get(position).id);
                paymentModel.setModulesId(rechargeList.get(position).id);
                paymentModel.setPayType(1);
                paymentModel.setType(1);
                paymentModel.setName("钻石");
                paymentModel.setTclPaycontent("天籁钻石");
                PaymentManager.getInstance().showRechargeDialog(getActivity(), paymentModel, new PaymentHandler.ResultCallback() {
                    @Override
                    public void onResult(RechargeOrderResponse response) {
                        // onLoadFinish is sent together with the created order even though no
                        // onLoadStart precedes the dialog here.
                        if (listener != null) {
                            listener.onLoadFinish();
                            listener.onOrderCreated(response);
                        }
                    }
                });
            }
        });
        rechargeGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("onFoucsChange" + hasFocus + "|" + focusPosition, new Object[0]);
                // Entering focus with no tracked cell starts the highlight at 0; leaving focus
                // clears the highlight, redraws, and closes the grid to D-pad focus again.
                if (hasFocus) {
                    if (focusPosition == -1) {
                        focusPosition = 0;
                    }
                } else {
                    focusPosition = -1;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setGridFocusable(false);
                }
            }
        });
        rechargeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("onFoucsChange_onItemSelected" + position + "|" + focusPosition, new Object[0]);
                // Selection changes while the grid is unfocused, such as one caused by setAdapter,
                // do not move the highlight, but the redraw still runs.
                if (focusPosition != -1) {
                    focusPosition = position;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rechargeGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // DOWN on the last row is consumed; UP on the first row moves focus to the withdraw button
                int firstRowLast = rechargeGrid.getCount() - rechargeGrid.getNumColumns();
                // With 6 items and 3 columns the bound is 3, so DOWN on positions 3 to 5 is
                // consumed and focus stays in the grid.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (focusPosition >= firstRowLast) {
                        return true;
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Positions 0 to 2 count as the top row; the position is saved for the
                    // withdraw button's DOWN handler before focus moves there. Returning false
                    // elsewhere lets the GridView move the selection itself.
                    if (focusPosition <= 2) {
                        savedDownFocus = focusPosition;
                        withdrawButton.setFocusable(true);
                        withdrawButton.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        bottomText = (TextView) view.findViewById(R.id.tv_bottom_text);
        rechargeGrid.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets PaymentManager release what it holds for this activity once the fragment detaches.
        PaymentManager.getInstance().release(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes isGridFocused report false while paused.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    public class RechargeAdapter extends BaseAdapter {

        /**
         * A single holder field shared across calls; getView reassigns it each time, so it holds
         * the right row only within one call.
         */
        RechargeViewHolder holder;

        // Shows at most six recharge options
        @Override
        public int getCount() {
            // Caps the visible options at six: 8 entries show 6, 4 show 4, and null or empty show
            // 0.
            int count = 0;
            if (rechargeList != null && rechargeList.size() != 0) {
                count = rechargeList.size() > 6 ? 6 : rechargeList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return rechargeList != null && rechargeList.get(position) != null ? rechargeList.get(position) : null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows cache their child views in a holder stored as the view tag; recycled rows
            // read it back instead of calling findViewById again.
            if (convertView == null) {
                holder = new RechargeViewHolder();
                convertView = ScreenAdapter.inflate(R.layout.recharge_gridview_item, null);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                holder.moneyView = (TextView) convertView.findViewById(R.id.money);
                holder.rewardView = (TextView) convertView.findViewById(R.id.reward);
                holder.coinView = (TextView) convertView.findViewById(R.id.coin);
                holder.diamondIcon = (ImageView) convertView.findViewById(R.id.zuanshi);
                convertView.setTag(holder);
            } else {
                holder = (RechargeViewHolder) convertView.getTag();
            }
            if (rechargeList != null && rechargeList.get(position) != null) {
                holder.moneyView.setText("￥" + rechargeList.get(position).money);
                holder.coinView.setText(rechargeList.get(position).coin + "");
                holder.rewardView.setText(rechargeList.get(position).reward);
                holder.diamondIcon.setImageResource(R.drawable.zuanshi);
            }
            // Styling is set in both branches because a recycled row keeps the look of its
            // previous position; only the cell equal to focusPosition gets the focus background
            // and text colour.
            if (focusPosition == position) {
                holder.rootLayout.setBackgroundResource(R.drawable.recharge_list_item_focus);
                holder.moneyView.setTextColor(getContext().getResources().getColor(R.color.btn_focus_text_color));
                holder.coinView.setTextColor(getContext().getResources().getColor(R.color.btn_focus_text_color));
                holder.rewardView.setTextColor(getContext().getResources().getColor(R.color.btn_focus_text_color));

            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.recharge_list_item);
                holder.moneyView.setTextColor(getContext().getResources().getColor(R.color.money_color));
                holder.coinView.setTextColor(getContext().getResources().getColor(R.color.coin_color));
                holder.rewardView.setTextColor(getContext().getResources().getColor(R.color.reward_color));
            }
            return convertView;
        }
    }

    public class RechargeViewHolder {
        RelativeLayout rootLayout;
        TextView moneyView;
        TextView rewardView;
        TextView coinView;
        ImageView diamondIcon;
    }

    /**
     * Host callbacks: load start and load finish bracket the menu, balance and profile requests,
     * so each may arrive several times, and onOrderCreated passes on the order from the recharge
     * dialog.
     */
    public interface RechargeListener {
        void onLoadFinish();

        void onLoadStart();

        void onOrderCreated(RechargeOrderResponse response);
    }
}
