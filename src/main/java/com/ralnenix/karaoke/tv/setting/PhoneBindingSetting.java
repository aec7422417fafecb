/*
 * Builds the phone binding settings page: a title, then either a QR code for the account's binding
 * URL or a server query for the binding status. initContent chooses by the account's bindingState.
 * A value of -1 starts the query, which shows a loading dialog and then replaces it with a toast
 * of the response text or the error message. Any other value shows the QR code with a default tip.
 * The loading dialog is held in one field, so a new request closes any dialog still showing before
 * opening its own.
 */
package com.ralnenix.karaoke.tv.setting;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class PhoneBindingSetting extends BaseFragment {

    private LoadingDialog loadingDialog15;

    /**
     * Null or empty text shows the setting_bingding_chaozuo_tip string instead, and
     * checkBindingState passes an empty text.
     */
    private void showBindingDialog(String text) {
        RelativeView container = new RelativeView(getActivity());
        container.setId(UiUtils.nextRequestCode());
        container.setSize2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setRotation(13);
        rootPage.attachTo(container);

        RelativeView qrCodecontainer = new RelativeView(getActivity());
        qrCodecontainer.setBounds(0, 200, 560, 560);
        qrCodecontainer.setId(UiUtils.nextRequestCode());
        qrCodecontainer.setBackgroundColor(-1);
        qrCodecontainer.setRotation(14);
        container.attachTo(qrCodecontainer);

        QrCodeItem codeItem = new QrCodeItem(getActivity());
        codeItem.setBounds(0, 0, 480, 480);
        codeItem.setRotation(13);
        codeItem.setCodeColor(0xff000000);
        codeItem.setMargins(4);
        // getUserInfo() and its tv field must be non-null here. The code encodes the binding URL
        // as the account holds it when the page is built.
        codeItem.setCodeText(ClientServiceLocator.getAccountProvider().getUserInfo().tv.binding_url);
        qrCodecontainer.attachTo(codeItem);

        TextWidget tipLabel = new TextWidget(getActivity());
        tipLabel.setBounds(0, 40, 680, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLabel.setGravityTextSizeAndColor(Gravity.CENTER, 50, Color.WHITE);
        if (TextUtils.isEmpty(text)) {
            tipLabel.setText2(getActivity().getString(R.string.setting_bingding_chaozuo_tip));
        } else {
            tipLabel.setText2(text);
        }
        // The label is laid out relative to qrCodecontainer through its id, so that container must
        // get its id before this call.
        tipLabel.setSize(3, qrCodecontainer.getId());
        container.addChildWithWidth(tipLabel, 14);
    }

    private void addBindPhoneTitle() {
        ImageWidget iconImageWidget = new ImageWidget(getActivity());
        iconImageWidget.setId(UiUtils.nextRequestCode());
        iconImageWidget.setBackgroundResource2(R.drawable.setting_binding);
        iconImageWidget.setBounds(26, 20, 44, 44);
        iconImageWidget.setVisibleOrGone(false);
        rootPage.attachTo(iconImageWidget);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(60, 60, 500, 90);
        tipText.setGravityTextSizeAndColor(16, 56, Color.WHITE);
        tipText.setText2(getString(R.string.setting_bind_phone));
        rootPage.addChildWithBounds(tipText, -1, 1, iconImageWidget.getId());
    }

    private Handler handler;

    private void checkBindingState() {
        // Only a bindingState of exactly -1 triggers the query. Example: 0 or 1 goes straight to
        // the QR code.
        if (ClientServiceLocator.getAccountProvider().getUserInfo().bindingState == -1) {
            requestBinding();
        } else {
            showBindingDialog("");
        }
    }

    private void requestBinding() {
        showLoadingDialog();
        // Both callbacks close the loading dialog before showing their toast, so the dialog closes
        // once either callback runs.
        KaraokeSdk.getInstance().getLoginModule().queryBindingStatus(new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                dismissLoadingDialog();
                ToastHelper.showAppMessage(getActivity(), result.text);
            }

            @Override
            public void onFailure(String code, String errMessage) {
                dismissLoadingDialog();
                ToastHelper.showAppMessage(getActivity(), errMessage);
            }
        });
    }

    @Override
    public void initContent() {
        super.initContent();
        addBindPhoneTitle();
        checkBindingState();
    }

    public void showLoadingDialog() {
        if (loadingDialog15 != null && loadingDialog15.isShowing()) {
            loadingDialog15.dismiss();
        }
        loadingDialog15 = new LoadingDialog(getActivity());
        loadingDialog15.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already closed, so both query callbacks
        // can call it without checks.
        if (loadingDialog15 != null && loadingDialog15.isShowing()) {
            loadingDialog15.dismiss();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
