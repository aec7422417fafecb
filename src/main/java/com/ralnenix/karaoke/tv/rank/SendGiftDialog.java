/*
 * Gift-sending dialog with two panels: a grid of gifts and a list of fixed send counts. show()
 * fetches the user's diamond, coin and flower balances. Clicking a gift records it as selected and
 * swaps the grid for the count list. Clicking a count dismisses the dialog; for coin or diamond
 * gifts it then checks the balance, offering a recharge dialog when short or passing the gift and
 * count to the OnGiftSelectListener. Other pay types pass the gift's limit number and the count to
 * the GiftSendListener. When touch is not enabled, focus, highlight and D-pad handling keep both
 * panels usable.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.RechargeDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.OnGiftSelectListener;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;
import me.lxw.dtl.ui.UIBaseDialog;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SendGiftDialog extends UIBaseDialog {

    /**
     * Pay type values compared against getPayType in sendGift. The click handlers compare against
     * the literals 0 and 1, which match these.
     */
    private final int payTypeCoin = 0;//酷币支付方式
    private final int payTypeDiamond = 1;//钻石支付方式
    /**
     * Static, so it is shared by every dialog instance. setGiftItems fills it from the first free
     * gift only while it is zero or negative, so later gift lists do not overwrite a positive
     * value.
     */
    public static int freeLimitTime;//限时
    int limitTime = -1;
    private GiftAdapter giftAdapter;//礼物列表
    private Button sendButton;//充值按钮

    private TextView diamondText;//钻石
    private TextView coinText;//酷币个数
    private TextView flowerText;//玫瑰

    private Context context;
    private GiftSendListener sendListener;
    private ListView giftNumList;//送礼数量列表
    private GiftNumAdapter giftNumAdapter;//送礼数量列表适配器

    /**
     * Balances from the last successful loadUserAmount. They keep their previous values (zero at
     * first) when that request fails or has not returned yet.
     */
    private int diamondCount;
    private int coinCount;
    private int flowerCount;
    private GridView giftGrid;//礼物列表控件
    private RelativeLayout giftLayout;
    private RelativeLayout giftNumLayout;
    private OnGiftSelectListener giftSendCallback;

    /**
     * Index into the gift list of the gift picked in the grid; sendGift reads the gift to send
     * from this index.
     */
    private int selectedGiftIndex;
    /**
     * Grid position captured when the grid loses focus and restored when D-pad down is pressed on
     * the send button.
     */
    private int savedGridPosition;
    private LinearLayout buttonContainer;

    /**
     * Grid position selected each time the dialog is shown.
     */
    private int initialPosition = 0;

    /**
     * Delegates to the two-argument constructor for the theme, then inflates the layout and binds
     * the views. The count panel starts hidden, so the gift grid is what the user sees first.
     */
    public SendGiftDialog(Context context) {
        this(context, R.style.dialog_cutom_style);
        this.context = context;
        this.setContentView(R.layout.liveroom_sendgift_dialog);

        giftGrid = (GridView) findViewById(R.id.liveroom_sendgift_gv);
        giftLayout = (RelativeLayout) findViewById(R.id.liveroom_gift_gift_rl);
        diamondText = (TextView) findViewById(R.id.liveroom_sendgift_diamond);
        coinText = (TextView) findViewById(R.id.liveroom_sendgift_kb);
        flowerText = (TextView) findViewById(R.id.liveroom_sendgift_rose);
        sendButton = (Button) findViewById(R.id.liveroom_sendgift_cz);
        giftNumLayout = (RelativeLayout) findViewById(R.id.liveroom_gift_num_rl);
        giftNumList = (ListView) findViewById(R.id.liveroom_gift_num_lv);
        buttonContainer = (LinearLayout) findViewById(R.id.linearLayout_to_change);

        giftNumLayout.setVisibility(View.GONE);

        giftAdapter = new GiftAdapter();
        giftNumAdapter = new GiftNumAdapter();
        giftGrid.setAdapter(giftAdapter);
        giftNumList.setAdapter(giftNumAdapter);

        initListeners();
    }

    /**
     * Parallel arrays: row i of the count list shows the message giftMsgResIds[i] and the number
     * giftNumCounts[i]. The clicked position indexes giftNumCounts, so both arrays must keep the
     * same length and order; for example, position 2 sends 51 gifts.
     */
    private int[] giftMsgResIds = new int[]{R.string.liveroom_giftMsg_1,
            R.string.liveroom_giftMsg_10, R.string.liveroom_giftMsg_51, R.string.liveroom_giftMsg_100,
            R.string.liveroom_giftMsg_365, R.string.liveroom_giftMsg_999, R.string.liveroom_giftMsg_1314};
    private int[] giftNumCounts = new int[]{1, 10, 51, 100, 365, 999, 1314};

    /**
     * Only applies the theme; the views are bound by the one-argument constructor.
     */
    public SendGiftDialog(Context context, int theme) {
        super(context, theme);

    }

    private void initListeners() {
        this.sendButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    buttonContainer.setBackgroundResource(R.drawable.button_focus_corner_bg);
                    sendButton.setTextColor(Color.rgb(255, 255, 255));
                } else {
                    buttonContainer
                            .setBackgroundResource(R.drawable.button_nofocus_corner_bg_liveroom);
                    sendButton.setTextColor(Color.parseColor("#528cf5"));
                }
            }
        });

        this.sendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Without network only a toast is shown and the dialog stays open.
                if (!ClientParams.isNetworkAvailable(context)) {
                    ToastHelper.showAppMessage(
                            context,
                            context.getResources().getString(
                                    R.string.uitext_network_disconnection));
                } else {
                    // The isGetFocus preference is false while the recharge dialog is open and is
                    // set back to true when that dialog is dismissed.
                    PreferenceHelper.getInstance(context).putBoolean("isGetFocus", false);
                    // Closing through dismiss also resets this dialog's panels before the recharge
                    // dialog opens.
                    SendGiftDialog.this.dismiss();
                    RechargeDialog rechargeDialog = new RechargeDialog(context);
                    rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        public void onDismiss(DialogInterface dialog) {
                            PreferenceHelper.getInstance(context).putBoolean("isGetFocus", true);
                        }
                    });
                    rechargeDialog.show();
                }
            }
        });

        this.sendButton.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Moves focus to the grid at the saved position. It returns false so the key still
                // gets its normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    giftGrid.requestFocus();
                    giftGrid.setSelection(savedGridPosition);
                }
                return false;
            }
        });

        this.giftNumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!ClientParams.isNetworkAvailable(context)) {
                    ToastHelper.showAppMessage(
                            context,
                            context.getResources().getString(
                                    R.string.uitext_network_disconnection));
                } else {
                    // isGetFocus is cleared here; only the success branch of sendGift sets it back
                    // to true.
                    PreferenceHelper.getInstance(context).putBoolean("isGetFocus", false);
                    // Dismissing resets the panels but keeps selectedGift and selectedGiftIndex,
                    // which the send steps below still read.
                    SendGiftDialog.this.dismiss();
                    // Coin gifts pass both coin and diamond balances so sendGift can count
                    // diamonds too, and diamond gifts pass the diamond balance. Any other pay type
                    // skips the balance check and goes to the GiftSendListener with the limit
                    // number, the count, and the count followed by a unit string.
                    if (giftAdapter.getSelectedGift().getPayType() == 0) {
                        sendGift(coinCount, position, 0, diamondCount);
                    } else if (giftAdapter.getSelectedGift().getPayType() == 1) {
                        sendGift(diamondCount, position, 1, diamondCount);
                    } else {
                        if (sendListener != null) {
                            sendListener
                                    .onSendGift(
                                            giftAdapter.getSelectedGift().getLimitNum(),
                                            giftNumCounts[position],
                                            giftNumCounts[position]
                                                    + context
                                                    .getString(R.string.sendflower_unitduo));
                        }
                    }
                }
            }
        });

        if (!AppConfig.touchEnabled) {
            // When touch is not enabled, the selected cell is marked by resetting every visible
            // cell's background and then giving the selected one the focus background.
            this.giftGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).setBackgroundResource(
                                R.drawable.button_nofocus_corner_bg_liveroom);
                    }
                    view.setBackgroundResource(R.drawable.button_focus_corner_bg);
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        this.giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!ClientParams.isNetworkAvailable(context)) {
                    ToastHelper.showAppMessage(
                            context,
                            context.getResources().getString(
                                    R.string.uitext_network_disconnection));
                } else {
                    GiftAdapter.GiftViewHolder holder = (GiftAdapter.GiftViewHolder) view.getTag();
                    // A gift can be picked when it is paid with coins or diamonds, or has a
                    // positive limit number. Otherwise a tip toast is shown and the grid stays
                    // visible.
                    if (giftAdapter
                            .getGiftList()
                            .get(position)
                            .getPayType() == 0
                            || giftAdapter
                            .getGiftList()
                            .get(position)
                            .getPayType() == 1
                            || giftAdapter
                            .getGiftList()
                            .get(position)
                            .getLimitNum() > 0) {
                        // Swaps to the count panel and records the gift both as the adapter's
                        // selected gift and by its index.
                        giftNumLayout.setVisibility(View.VISIBLE);
                        giftLayout.setVisibility(View.GONE);
                        giftAdapter.setSelectedGift(giftAdapter
                                .getGiftList()
                                .get(position));
                        selectedGiftIndex = position;
                    } else {
                        ToastHelper.showAppMessage(
                                context,
                                context.getString(R.string.ugcplay_send_tip0));
                    }
                }
            }
        });

        if (!AppConfig.touchEnabled) {
            this.giftGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // Saved before the highlights are cleared, so D-pad down from the send
                        // button can return to the same cell.
                        savedGridPosition = giftGrid
                                .getSelectedItemPosition();
                        for (int i = 0; i < giftGrid.getChildCount(); i++) {
                            giftGrid.getChildAt(i).setBackgroundResource(
                                    R.drawable.button_nofocus_corner_bg_liveroom);
                            if (giftGrid.getSelectedView() != null) {
                                GiftAdapter.GiftViewHolder tag = (GiftAdapter.GiftViewHolder) giftGrid
                                        .getSelectedView().getTag();
                                tag.nameText.setMovementMethod(null);
                            }
                        }
                    } else if (giftGrid != null
                            && giftGrid.getSelectedView() != null) {
                        // Regaining focus re-applies the highlight to the cell that is still
                        // selected.
                        giftGrid.getSelectedView().setBackgroundResource(
                                R.drawable.button_focus_corner_bg);
                    }
                }
            });
        }
    }

    /**
     * Total cost is price times the chosen count. A coin gift is short only when both
     * enoughMoneyCount (coins) and diamondCount are below that total; a diamond gift is short when
     * the diamond count is below it. Example: price 5 and count 10 give 50, so with 30 coins and
     * 60 diamonds a coin gift is not short and is sent.
     */
    private void sendGift(int enoughMoneyCount, int position,
                          int payType, int diamondCount) {
        boolean isEnough[] = {false};
        if ((enoughMoneyCount < (giftAdapter.getSelectedGift().getPrice() * giftNumCounts[position]) && payType == payTypeCoin && diamondCount < (giftAdapter
                .getSelectedGift().getPrice() * giftNumCounts[position])) || (enoughMoneyCount < (giftAdapter.getSelectedGift().getPrice() * giftNumCounts[position]) && payType == payTypeDiamond)) {
            // When short, a two-button dialog offers a recharge. Its confirm callback opens the
            // recharge dialog only when the network is available.
            DialogHelper.showContextTwoButtonDialog(0, context,
                    context.getResources().getString(R.string.recharge_tip),
                    context.getResources().getString(R.string.live_chongzhi),
                    context.getResources().getString(R.string.cancel_connect), new OwnerCallback() {

                        public void bindOwner(ViewNode viewnode) {
                            if (!ClientParams.isNetworkAvailable(context)) {
                                ToastHelper
                                        .showAppMessage(
                                                context,
                                                context.getResources()
                                                        .getString(
                                                                R.string.uitext_network_disconnection));
                            } else {
                                RechargeDialog rechargeDialog = new RechargeDialog(
                                        context);
                                rechargeDialog.show();
                            }
                        }
                    }, null);
        } else {
            // On success isGetFocus goes back to true, and the callback gets the gift at
            // selectedGiftIndex, the chosen count and 0.
            PreferenceHelper.getInstance(context).putBoolean("isGetFocus", true);
            if (giftSendCallback != null) {
                giftSendCallback.onGiftSelected(giftAdapter
                        .getGiftList()
                        .get(selectedGiftIndex), giftNumCounts[position], 0);
            }
        }
    }

    /**
     * Runs on each show. Each text gets a leading space, and the flower figure is bought plus
     * awarded, so 3 bought and 2 awarded shows " 5". The stored counts feed the balance check in
     * sendGift.
     */
    private void loadUserAmount() {

        PayApiImpl.getInstance().getUserAmount(new ResultCallback<UserGetAmountRespons>() {

            public void onSuccess(UserGetAmountRespons result) {
                diamondText.setText(" "
                        + result.model.diamond);
                coinText.setText(" "
                        + result.model.coin);
                flowerText
                        .setText(" "
                                + (result.model.buyFlowerNum + result.model.awardFlowerNum));
                diamondCount = result.model.diamond;
                coinCount = result.model.coin;
                flowerCount = result.model.buyFlowerNum + result.model.awardFlowerNum;
            }

            public void onFailure(String errorCode, String message) {

            }
        });
    }

    public void setMaxGiftNum(int status) {

    }

    public interface GiftSendListener {
        void onSendGift(int limitNum, int num, String hit);
    }

    public void setGiftSendListener(GiftSendListener listener) {
        sendListener = listener;
    }

    public void setGiftSendCallback(OnGiftSelectListener callback) {
        this.giftSendCallback = callback;
    }

    public void setGiftList(ArrayList<ILiveGiftModel> gifts) {
        giftAdapter.setGiftItems(gifts);
    }

    /**
     * Count list backed by the parallel count arrays; each row shows the message resource and its
     * number.
     */
    private class GiftNumAdapter extends BaseAdapter {
        public int getCount() {
            return giftMsgResIds.length;
        }

        public Object getItem(int position) {
            return giftMsgResIds[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GiftNumViewHolder holder = null;
            if (convertView == null) {
                holder = new GiftNumViewHolder();
                convertView = ScreenAdapter.inflate(R.layout.liveroom_giftnum_item, (ViewGroup) null);
                holder.numText = (TextView) convertView.findViewById(R.id.liveroomsendgift_num);
                holder.numContentText = (TextView) convertView.findViewById(R.id.liveroomsendgift_num_content);
                convertView.setTag(holder);
            } else {
                holder = (GiftNumViewHolder) convertView.getTag();
            }
            holder.numContentText.setText(giftMsgResIds[position]);
            holder.numText.setText("" + giftNumCounts[position]);
            return convertView;
        }

        class GiftNumViewHolder {
            TextView numText;
            TextView numContentText;
        }
    }

    /**
     * Holds the gifts shown in the grid and the gift picked by the last accepted grid click, which
     * the count list click and onBackPressed read.
     */
    public class GiftAdapter extends BaseAdapter {

        ILiveGiftModel selectedGift;

        /**
         * setGiftItems replaces this list's contents with the caller's items instead of keeping
         * the caller's list, and getGiftList hands out this same list.
         */
        ArrayList<ILiveGiftModel> gifts = new ArrayList<ILiveGiftModel>();

        public ArrayList<ILiveGiftModel> getGiftList() {
            return gifts;
        }

        public void setSelectedGift(ILiveGiftModel selectedGift) {
            this.selectedGift = selectedGift;
        }

        public void setGiftItems(ArrayList<ILiveGiftModel> items) {

            gifts.clear();
            gifts.clear();
            gifts.addAll(items);
            notifyDataSetChanged();

            // Stops at the first gift with price 0 and takes that gift's limit time only if
            // freeLimitTime is not yet positive.
            if (gifts.size() > 0) {
                for (int i = 0; i < gifts.size(); i++) {
                    ILiveGiftModel gift = gifts.get(i);
                    if (gift.getPrice() == 0) {
                        if (freeLimitTime <= 0) {
                            freeLimitTime = gift.getLimitTime();
                        }
                        break;
                    }
                }
            }
        }

        public ILiveGiftModel getSelectedGift() {
            return selectedGift;
        }

        public int getCount() {

            return gifts.size();
        }

        public Object getItem(int position) {
            return gifts.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder = null;
            final ILiveGiftModel gift = gifts.get(position);
            if (convertView == null) {

                holder = new GiftViewHolder();
                convertView = ScreenAdapter.inflate(
                        R.layout.liveroom_sendgift_item, (ViewGroup) null);

                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.liveroom_send_content);
                holder.giftImage = (ImageView) convertView.findViewById(R.id.liveroom_sendgift_item_iv);
                holder.nameText = (TextView) convertView.findViewById(R.id.liveroom_sendgift_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.liveroom_sendgift_diamondprice);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.liveroom_sendgift_icon);

                convertView.setTag(holder);

            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            // The holder remembers the gift it now shows. The image callbacks compare against it,
            // so a load started before the row was recycled for another gift changes nothing.
            holder.gift = gift;

            holder.giftImage.setImageResource(R.drawable.songyoulive_sc_selected_tm);

            final GiftViewHolder boundHolder = holder;

            // Loads the bitmap through a listener instead of binding the ImageView directly. A
            // loading image is shown when the load starts, and on completion the bitmap appears on
            // a dark background; failures and cancels leave the current image.
            ImageLoader.getInstance().loadImage(gift.getImage(),
                    new ImageLoadingListener() {

                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap bitmap) {
                            if (boundHolder.gift != gift) {
                                return;
                            }
                            boundHolder.contentLayout.setBackgroundColor(0xFF22293E);
                            boundHolder.giftImage.setImageBitmap(bitmap);
                        }

                        public void onLoadingFailed(String imageUri, View view,
                                      FailReason reason) {

                        }

                        public void onLoadingStarted(String imageUri, View view) {
                            if (boundHolder.gift != gift) {
                                return;
                            }
                            boundHolder.giftImage.setImageResource(R.drawable.member_loading);
                        }
                    });

            if (gift.getLimitTime() != 0) {
                limitTime = gift.getLimitTime();
            }
            // Free gifts show the free label without a currency icon. Paid gifts show the price
            // with a coin icon for pay type 0 and a diamond icon for any other type.
            if (gift.getPrice() == 0) {
                holder.iconImage.setVisibility(View.GONE);
                holder.priceText.setText(R.string.send_gift_free
                );
            } else {
                holder.priceText.setTag("1");
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.priceText
                        .setText(" " + gift.getPrice());
                if (gift.getPayType() == 0) {
                    holder.iconImage.setImageResource(R.drawable.karaoke_cion_num);
                } else {
                    holder.iconImage
                            .setImageResource(R.drawable.karaoke_diamond_num);
                }
            }
            holder.nameText.setText(gift.getName());
            return convertView;
        }

        class GiftViewHolder {
            ImageView giftImage;
            TextView nameText;
            TextView priceText;
            LinearLayout contentLayout;
            ImageView iconImage;
            ILiveGiftModel gift;
        }
    }

    /**
     * Returns the dialog to the gift panel with the first gift and first count selected, so the
     * next show starts from that state.
     */
    @Override
    public void dismiss() {
        giftGrid.requestFocus();
        giftGrid.setSelection(0);
        giftLayout.setVisibility(View.VISIBLE);
        giftNumList.setSelection(0);
        giftNumLayout.setVisibility(View.GONE);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // On the count panel, back returns to the grid and reselects the chosen gift instead of
        // closing; on the grid, back closes the dialog.
        if (giftNumLayout.getVisibility() == View.VISIBLE) {
            giftLayout.setVisibility(View.VISIBLE);
            giftNumList.setSelection(0);
            giftNumLayout.setVisibility(View.GONE);
            giftGrid.requestFocus();
            giftGrid.setSelection(giftAdapter.getGiftList().indexOf(giftAdapter.selectedGift));
        } else {
            dismiss();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Left is consumed while the send button has focus. Right is consumed on every fourth
        // position, treated as a row end, or on the last gift, so focus does not leave the grid;
        // with 6 gifts, positions 3 and 5 block it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (sendButton.hasFocus()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (giftGrid.hasFocus()) {
                    if ((giftGrid
                            .getSelectedItemPosition() + 1) % 4 == 0 || giftGrid.getSelectedItemPosition() == (giftAdapter.getGiftList().size() - 1)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Balances are refreshed asynchronously, so the texts may update after the dialog appears.
        loadUserAmount();
        giftGrid.setSelection(initialPosition);
        giftGrid.requestFocus();
        super.show();
    }
}
