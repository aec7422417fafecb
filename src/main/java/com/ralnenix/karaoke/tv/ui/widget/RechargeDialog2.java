/*
 * Payment dialog that lays out a QR code for Alipay and, except on restricted devices, one for
 * WeChat, along with an amount panel and a spinner, then fills them in from PayCallback events.
 * show calls start on the optional polling task, and dismiss calls release on it. onQrCodesReady
 * reveals the buttons and the amount panel, sets the codes and hides the spinner. onAmount writes
 * the amount and, if paying is flagged, switches the tip text and shows the footer. onPaySuccess
 * passes the order to the OrderListener, closes the dialog and shows the payment message as a
 * toast.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.ProgressView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.b.PayCallback;
import com.ralnenix.karaoke.tv.b.a.PollingTask;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class RechargeDialog2 extends BaseDialog implements PayCallback {

    OrderListener orderListener;
    QrCodeItem alipayQr;
    ImageWidget alipayIcon;

    LinearView payLayout;
    RelativeView contentLayout;
    private final Context context;
    private QrCodeItem wechatQr;
    private ImageWidget wechatIcon;
    private TextWidget wechatButton;
    private TextWidget alipayButton;
    private TextWidget tipView;
    private TextWidget moneyText;
    private TextWidget tipNote;
    private TextWidget tipFooter;
    private ProgressView loadingView;
    private PollingTask payStateListener;
    /**
     * Set from outside through setPaying; when true, onAmount also switches the tip text and shows
     * the footer.
     */
    private boolean paying = false;

    public RechargeDialog2(Context context) {
        super(context);
        this.context = context;
        buildContent(context);
    }

    /**
     * Replaces the opening tip with the second tip string, writes the amount again and reveals the
     * footer line.
     */
    private void showMoneyTip(String message) {
        tipView.setText2(getContext().getResources().getString(R.string.shop_pay_money_tip2));
        moneyText.setText2(message);
        tipFooter.setVisibleOrGone(true);
    }

    /**
     * Builds the whole tree; on restricted devices the WeChat fields stay null, so the methods
     * that use them, onQrCodesReady and showQrCode, check for null first.
     */
    public void buildContent(Context cx) {
        payLayout = new LinearView(cx);
        setContentView(payLayout.getView2(), new ViewGroup.LayoutParams(-1, -1));


        RelativeView root = new RelativeView(cx);
        root.setPosition(1200, 720);
        root.setBackgroundResource2(R.color.white);
        root.setRotation(13);
        payLayout.attachTo(root);

        RelativeView alipayLayout = new RelativeView(cx);
        alipayLayout.setId(UiUtils.nextRequestCode());
        alipayLayout.setBounds(180, 145, 360, 360);
        root.attachTo(alipayLayout);

        alipayQr = new QrCodeItem(cx);
        alipayQr.setId(UiUtils.nextRequestCode());
        alipayQr.setBounds(-1, -1, 350, 350);
        alipayQr.setRotation(13);
        alipayQr.setCodeColor(-16777216);
        alipayLayout.attachTo(alipayQr);

        alipayIcon = new ImageWidget(cx);
        alipayIcon.setPosition(56, 56);
        alipayLayout.addChildWithWidth(alipayIcon, 13);

        alipayButton = new TextWidget(cx);
        // Its visibility changes again only in onQrCodesReady.
        alipayButton.setVisibility2(8);
        alipayButton.setBounds(146, 50, -2, -2);
        alipayButton.setGravityTextSizeAndColor(17, 36, -16777216);
        alipayButton.setText2(cx.getResources().getString(R.string.recharge_alipay_buy));
        root.addChildWithBounds(alipayButton, -1, 3, alipayLayout.getId());

        // The WeChat column is only built on devices that allow it.
        if (!DeviceModelChecker.getInstance().isRestrictedDevice()) {
            RelativeView wechatLayout = new RelativeView(cx);
            wechatLayout.setId(UiUtils.nextRequestCode());
            wechatLayout.setBounds(110, 145, 360, 360);
            // Positioned relative to the Alipay column through that column's id.
            wechatLayout.setSize(1, alipayLayout.getId());
            root.attachTo(wechatLayout);

            wechatQr = new QrCodeItem(cx);
            wechatQr.setId(UiUtils.nextRequestCode());
            wechatQr.setBounds(-1, -1, 350, 350);
            wechatQr.setCodeColor(-16777216);
            wechatLayout.attachTo(wechatQr);

            wechatIcon = new ImageWidget(cx);
            wechatIcon.setPosition(56, 56);
            wechatLayout.addChildWithWidth(wechatIcon, 13);

            wechatButton = new TextWidget(cx);
            wechatButton.setVisibility2(8);
            wechatButton.setBounds(630, 50, -2, -2);
            wechatButton.setGravityTextSizeAndColor(17, 36, -16777216);
            wechatButton.setText2(cx.getResources().getString(R.string.recharge_wechat_buy));
            root.addChildWithBounds(wechatButton, -1, 3, wechatLayout.getId());
        }

        contentLayout = new RelativeView(cx);
        contentLayout.setBounds(0, 40, -2, 80);
        // The amount panel is revealed in onQrCodesReady, together with the Alipay button.
        contentLayout.setVisibility2(8);
        contentLayout.setRotation(14);
        root.attachTo(contentLayout);

        tipView = new TextWidget(cx);
        // Fixed ids let the text widgets that follow be placed relative to one another by id.
        tipView.setId(10201);
        tipView.setPosition(-2, -2);
        tipView.setTopMargin(20);
        tipView.setGravityTextSizeAndColor(17, 48, -16777216);
        tipView.setText2(cx.getResources().getString(R.string.shop_pay_money_tip1));
        contentLayout.attachTo(tipView);

        moneyText = new TextWidget(cx);
        moneyText.setId(10202);
        moneyText.setPosition(-2, -2);
        moneyText.setSize(1, tipView.getId());
        moneyText.setGravityTextSizeAndColor(1, 74, getContext().getResources().getColor(R.color.them_color));
        moneyText.setText2("");
        contentLayout.attachTo(moneyText);

        tipNote = new TextWidget(cx);
        tipNote.setId(10203);
        tipNote.setPosition(-2, 30);
        tipNote.setTopMargin(48);
        tipNote.setSize(1, moneyText.getId());
        tipNote.setGravityTextSizeAndColor(17, 24, getContext().getResources().getColor(R.color.them_color));
        tipNote.setText2(cx.getResources().getString(R.string.shop_pay_money_tip3));
        contentLayout.attachTo(tipNote);

        tipFooter = new TextWidget(cx);
        tipFooter.setId(10204);
        tipFooter.setPosition(-2, -2);
        tipFooter.setTopMargin(20);
        tipFooter.setSize(1, tipNote.getId());
        tipFooter.setVisibleOrGone(false);
        tipFooter.setGravityTextSizeAndColor(17, 48, -16777216);
        tipFooter.setText2(cx.getResources().getString(R.string.shop_pay_money_tip4));
        contentLayout.attachTo(tipFooter);

        // The spinner shows from the start and is hidden when the codes arrive or when onError is
        // called.
        loadingView = new ProgressView(getContext());
        loadingView.setPosition(100, 100);
        root.addChildWithWidth(loadingView, 13);
    }

    public void setPayStateListener(PollingTask payStateListener) {
        this.payStateListener = payStateListener;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    public void onPaySuccess(RechargeOrderResponse orderResp, String payMessage) {
        // The listener receives the order before the dialog closes, and closing also releases the
        // polling task.
        if (orderListener != null) {
            orderListener.onOrder(orderResp);
        }
        dismiss();
        ToastHelper.showAppMessage(getContext(), payMessage);
    }

    @Override
    public void onAmount(String money) {
        showMoneyText(money, true);
        if (paying) {
            showMoneyTip(money);
        }
    }

    @Override
    public void onQrCodesReady(String weixin, String ali) {
        if (wechatIcon != null) {
            wechatIcon.setBackgroundResource2(R.drawable.weixin_icon);
        }
        // The Alipay button is shown in every case, while the WeChat button below appears only
        // when a WeChat code text is given and the button was built.
        alipayButton.setVisibility2(0);
        contentLayout.setVisibility2(0);
        if (!TextUtils.isEmpty(weixin) && (wechatButton != null)) {
            wechatButton.setVisibility2(0);
        }
        showQrCode(ali, weixin);
        alipayIcon.setBackgroundResource2(R.drawable.zhifb_icon);
        loadingView.setVisibility2(8);
    }

    public void showMoneyText(String rechargeAmount, boolean show) {
        moneyText.setText2(rechargeAmount);

    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    @Override
    public void onVisit(ViewNode t) {
    }

    @Override
    public void onError(String error) {
        // onError hides the spinner and shows a toast; onQueryError below only shows a toast.
        loadingView.setVisibility2(8);
        ToastHelper.showAppMessage(getContext(), error);
    }

    public void showQrCode(String ali, String weixin) {
        alipayQr.setCodeText(ali);
        // The WeChat code is set only when its QR widget exists.
        if (wechatQr != null) {
            wechatQr.setCodeText(weixin);
        }
    }

    @Override
    public void onQueryError(String error) {
        ToastHelper.showAppMessage(getContext(), error);
    }

    @Override
    public void dismiss() {
        // Releasing here means that a task, once set, is released on every dismiss, including the
        // one after a successful payment.
        if (payStateListener != null) {
            payStateListener.release();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // The task is started before super.show, each time the dialog is shown.
        if (payStateListener != null) {
            payStateListener.start();
        }
        super.show();
    }

    public interface OrderListener {
        void onOrder(RechargeOrderResponse response);
    }
}
