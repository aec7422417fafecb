/*
 * Shows a recharge dialog that lists purchasable packs as focusable tiles and hands the chosen
 * pack to the payment flow. show() either fetches the pack list through PayApiImpl or, when a list
 * is already held, adds a progress view. On a successful fetch, createItems() builds up to six
 * RechargeItemView tiles from rechargeList and focuses the first one. Each tile uses this dialog
 * as its focus listener, which swaps background and label colours, and as its visitor, whose
 * onVisit dismisses the dialog and passes a PaymentModel built from the tile's RechargeModel tag
 * to PaymentManager.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.ProgressView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.view.ViewNode.ViewVisitor;
import com.ralnenix.karaoke.tv.b.PaymentHandler;
import com.ralnenix.karaoke.tv.b.a.PaymentManager;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.PayMenListParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.business.pay.impls.RechargeResponse;
import com.talbezo.karaoke.model.pay.RechargeModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public class RechargeDialog extends BaseDialog implements FocusListener, ViewVisitor {

    /**
     * Field initialisers run after super(context) returns, so getContext() already has a context
     * here.
     */
    private String balanceLabel = getContext().getResources().getString(R.string.yy_zuansi_yuer);
    private RechargeItemView[] rechargeItems;
    private TextWidget titleLabel;
    Context context;
    RelativeView dialogPanel;
    /**
     * Set only by the pay-list callback in show() and null until then; createItems() treats null
     * as an empty list.
     */
    ArrayList<RechargeModel> rechargeList;
    ProgressView loadingView;

    public RechargeDialog(Context context) {
        super(context);
        this.context = context;
        LinearView linearView = new LinearView(context);
        setContentView(linearView.getView2(), new ViewGroup.LayoutParams(-1, -1));

        dialogPanel = new RelativeView(context);

        dialogPanel.setPosition(1220, 620);
        dialogPanel.setBackgroundResource2(R.drawable.dialog_shape_bg);
        linearView.attachTo(dialogPanel);

        titleLabel = new TextWidget(context);
        titleLabel.setBounds(50, 0, -1, 100);
        titleLabel.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 32, Color.WHITE);
        titleLabel.setText2(getContext().getResources().getString(R.string.live_chongzhi));
        titleLabel.setTextSize2(50);

        dialogPanel.attachTo(titleLabel);
        PlainView separator = new PlainView(getContext());
        separator.setBounds(0, 100, -1, 2);
        separator.setBackgroundColor(0x1CFFFFFF);

        dialogPanel.addChildWithWidth(separator, 14);
    }

    private void createItems() {
        int itemIndex = 0;
        int size = rechargeList == null ? 0 : rechargeList.size();
        // The array is sized to the whole list, but only the first six slots are filled, so any
        // later slots stay null.
        rechargeItems = new RechargeItemView[size];
        // At most six items are shown
        int count = size <= 6 ? size : 6;
        for (; itemIndex < count; itemIndex++) {
            int itemWidth = 240;
            int itemHeight = 170;
            // Tiles go three per row, with column = index % 3 and row = index / 3; for index 4,
            // column 1 gives x = 220 + 20 + 240 = 480.
            int xpos = 220 + 20 * ((itemIndex % 3)) + itemWidth * ((itemIndex % 3));
            // The row gap grows with the row number: index 4 is row 1, so y = 156 + 1 * (180 + 30)
            // = 366, while row 0 stays at 156.
            int ypos = 156 + (itemIndex / 3) * (180 + 30 * (itemIndex / 3));

            rechargeItems[itemIndex] = new RechargeItemView(context);
            rechargeItems[itemIndex].setBounds(xpos, ypos, itemWidth, itemHeight);
            dialogPanel.attachTo(rechargeItems[itemIndex]);

            // Registers this dialog as the tile's visitor, so selecting the tile calls onVisit
            // with it.
            rechargeItems[itemIndex].visit(this);
            // The tag is what onVisit reads back and casts to RechargeModel, so it has to be set
            // for every tile.
            rechargeItems[itemIndex].setTag2(rechargeList.get(itemIndex));
            rechargeItems[itemIndex].bindRecharge(rechargeList.get(itemIndex));
            rechargeItems[itemIndex].setFocusListener(this);
        }
    }

    /**
     * Runs when a tile is selected and reads the RechargeModel stored as that tile's tag, so only
     * views tagged in createItems() may reach it. The dialog is dismissed before the payment
     * dialog opens, and dismiss() writes "isGetFocus" back to true right after this method writes
     * false.
     */
    @Override
    public void onVisit(ViewNode view) {
        PreferenceHelper.getInstance(context).putBoolean("isGetFocus", false);
        dismiss();

        Logger.log("((RechargeModel) v.getTag()).getId()=" + ((RechargeModel) (view.getTag2())).id);
        RechargeModel rm = (RechargeModel) view.getTag2();
        PaymentModel mPaymentModel = new PaymentModel();
        // The pack's price is passed as the account, and its id fills both the id and the modules
        // id.
        mPaymentModel.setAccount(rm.money);
        mPaymentModel.setId(rm.id);

        mPaymentModel.setModulesId(rm.id);
        mPaymentModel.setPayType(1);
        mPaymentModel.setType(1);
        mPaymentModel.setTclPaycontent("星乐钻石");
        mPaymentModel.setName("钻石");
        PaymentManager.getInstance().showRechargeDialog(getContext(), mPaymentModel, new PaymentHandler.ResultCallback() {

            @Override
            public void onResult(final RechargeOrderResponse result) {
            }
        });
    }

    /**
     * Focused tiles get the focus drawable and all-white labels. Unfocused tiles get the plain
     * drawable and the same three colours buildLayout() starts with, so both places must change
     * together.
     */
    @Override
    public void onFocusChanged(ViewNode view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource2(R.drawable.recharge_list_item_focus);
            if (view instanceof RechargeItemView) {
                ((RechargeItemView) view).priceLabel.setTextColor2(Color.WHITE);
                ((RechargeItemView) view).rewardLabel.setTextColor2(Color.WHITE);
                ((RechargeItemView) view).coinLabel.setTextColor2(Color.WHITE);
            }
        } else {
            view.setBackgroundResource2(R.drawable.recharge_list_item);
            if (view instanceof RechargeItemView) {
                ((RechargeItemView) view).priceLabel.setTextColor2(0xFF8C88FF);
                ((RechargeItemView) view).rewardLabel.setTextColor2(0x88FFFFFF);
                ((RechargeItemView) view).coinLabel.setTextColor2(0x99FFFFFF);
            }
        }
    }

    @Override
    public void dismiss() {
        if(true == PreferenceHelper.getInstance(context).getBoolean2("isGetFocus", true)) {
        }
        // Written true on every dismissal, including the one onVisit triggers.
        PreferenceHelper.getInstance(context).putBoolean("isGetFocus", true);
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One tile: a nested view holding the coin-count label and an image, plus reward and price
     * labels attached to the tile itself. The labels are public so the dialog's focus listener can
     * recolour them.
     */
    class RechargeItemView extends RelativeView {
        public TextWidget rewardLabel;
        public TextWidget priceLabel;
        public TextWidget coinLabel;

        public RechargeItemView(Context context) {
            super(context);
            buildLayout(context);
            setBackgroundResource2(R.drawable.recharge_list_item);
        }

        private void buildLayout(Context context) {
            RelativeView relativeView = new RelativeView(context);
            relativeView.setPosition(-2, -2);
            relativeView.setRotation(13);
            relativeView.setMarginTop(20);
            attachTo(relativeView);

            coinLabel = new TextWidget(context);
            // coinLabel needs its id before the image widget is set up, because that id is passed
            // to the image's setSize call.
            coinLabel.setId(UiUtils.nextRequestCode());
            coinLabel.setPosition(-2, -2);
            coinLabel.setTextSize2(36);
            coinLabel.setGravity2(Gravity.CENTER_VERTICAL);
            coinLabel.setTextColor2(0x99FFFFFF);
            relativeView.attachTo(coinLabel);

            ImageWidget imageWidget = new ImageWidget(context);
            imageWidget.setPosition(34, 27);
            imageWidget.setLeftMargin(10);
            imageWidget.setTopMargin(2);
            imageWidget.setSize(1, coinLabel.getId());
            imageWidget.setRotation(15);
            imageWidget.setFocusIndex(R.drawable.smaill_zuanshi);
            relativeView.attachTo(imageWidget);

            rewardLabel = new TextWidget(context);
            rewardLabel.setTextColor2(0x88FFFFFF);
            rewardLabel.setTextSize2(24);
            rewardLabel.setPosition(-2, -2);
            rewardLabel.setRotation(12);

            rewardLabel.setRotation(9);
            rewardLabel.setMarginTop(15);
            rewardLabel.setLeftMargin(10);
            attachTo(rewardLabel);

            priceLabel = new TextWidget(context);
            priceLabel.setPosition(-2, -2);
            priceLabel.setTextColor2(0xFF8C88FF);
            priceLabel.setTextSize2(24);
            priceLabel.setRotation(12);

            priceLabel.setRotation(11);
            priceLabel.setMarginTop(15);
            priceLabel.applyRightMargin(10);
            attachTo(priceLabel);
        }

        @Override
        public void visit(ViewVisitor visitor) {
            super.visit(visitor);
        }

        /**
         * The coin count is turned into text by string concatenation, the price is shown with a ￥
         * prefix, and the reward is set as given.
         */
        public void bindRecharge(RechargeModel rechargeModel) {
            coinLabel.setText2("" + rechargeModel.coin);
            rewardLabel.setText2(rechargeModel.reward);
            priceLabel.setText2("￥" + rechargeModel.money);
        }
    }

    @Override
    public void show() {
        // With a list already held, only a progress view is added and no tiles are built here.
        // With no list, the pay list is requested and tiles are built in the success callback.
        // super.show() runs at once in both cases, so the dialog appears before any fetch
        // completes.
        if (rechargeList != null && rechargeList.size() >= 0) {
            loadingView = new ProgressView(context);
            loadingView.setPosition(100, 100);

            loadingView.setId(1011);
            loadingView.setRotation(12);
            loadingView.setMarginTop(300);
            dialogPanel.addChildWithWidth(loadingView, 14);

        } else {
            PayMenListParams params = new PayMenListParams(1);
            PayApiImpl.getInstance().getPayMenList(params, new ResultCallback<RechargeResponse>() {
                @Override
                public void onSuccess(RechargeResponse response) {
                    // Only a result of 1 builds tiles; any other result, and onFailure, leave the
                    // dialog with none.
                    if (response.result == 1) {
                        rechargeList = response.list;
                        createItems();
                        // Skips focusing when the list is empty, which gives a zero-length array.
                        if (rechargeItems.length > 0) {
                            rechargeItems[0].requestFocus2();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                }
            });
        }
        super.show();
    }
}
