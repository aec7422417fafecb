/*
 * Builds a settings page with a title, a white square holding a QR code with a logo image over it,
 * and a text label. The QR text and the label come from TvConfigManager's setting entry when one
 * exists. Otherwise they come from the account's download URL and a fixed string resource.
 */
package com.ralnenix.karaoke.tv.setting;

import android.graphics.Color;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;

public class DownloadPhoneSetting extends BaseFragment {

    @Override
    public void initContent() {
        super.initContent();
        ImageWidget iconImageWidget = new ImageWidget(getActivity());
        iconImageWidget.setId(UiUtils.nextRequestCode());
        iconImageWidget.setBackgroundResource2(R.drawable.title_setting_icon);
        iconImageWidget.setBounds(26, 20, 44, 44);
        iconImageWidget.setVisibleOrGone(false);
        rootPage.attachTo(iconImageWidget);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(60, 60, ViewGroup.LayoutParams.MATCH_PARENT, 90);
        tipText.setGravityTextSizeAndColor(16, 56, Color.WHITE);
        // Positioned by id against the hidden icon, so the icon must be attached and given its id
        // first.
        rootPage.addChildWithBounds(tipText, -1, 1, iconImageWidget.getId());

        tipText.setText2(getString(R.string.setting_download_phone_version));

        RelativeView qrCodecontainer = new RelativeView(getActivity());
        qrCodecontainer.setId(UiUtils.nextRequestCode());
        qrCodecontainer.setBounds(0, 200, 560, 560);
        // -1 is 0xFFFFFFFF, opaque white, so the black code colour set below (0xff000000) sits on
        // a white square.
        qrCodecontainer.setBackgroundColor(-1);
        qrCodecontainer.setRotation(14);
        rootPage.attachTo(qrCodecontainer);

        QrCodeItem codeItem = new QrCodeItem(getActivity());
        codeItem.setBounds(0, 0, 520, 520);
        codeItem.setRotation(13);
        codeItem.setCodeColor(0xff000000);
        qrCodecontainer.attachTo(codeItem);

        ImageWidget logoImg = new ImageWidget(getActivity());
        logoImg.setPosition(88, 88);
        logoImg.setBackgroundResource2(R.drawable.tianlai);
        qrCodecontainer.addChildWithWidth(logoImg, 13);

        TextWidget tipLabel = new TextWidget(getActivity());
        tipLabel.setBounds(0, 40, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLabel.setTextColor2(Color.WHITE);
        tipLabel.setTextSize2(50);
        // The label is laid out relative to qrCodecontainer through its id, which is why the
        // container is given an id above.
        tipLabel.setSize(3, qrCodecontainer.getId());
        tipLabel.setRotation(14);
        rootPage.attachTo(tipLabel);

        // getFromSetting is called again for each field, and each call is expected to return the
        // same non-null entry as the check. In the fallback branch, getUserInfo must return
        // non-null.
        if (TvConfigManager.getInstance().getFromSetting() != null) {
            codeItem.setCodeText(TvConfigManager.getInstance().getFromSetting().url);
            tipLabel.setText2(TvConfigManager.getInstance().getFromSetting().tips);
        } else {
            codeItem.setCodeText(ClientServiceLocator.getAccountProvider().getUserInfo().downurl);
            tipLabel.setText2(getString(R.string.setting_download_code));
        }
    }
}
