/*
 * Shows a single full-size instructions image. It uses the bundled useinfo drawable on special
 * devices, when TvConfigManager has no instructions value, or when the network is down. Otherwise
 * it loads the configured instructions through setImage, with that drawable as the second
 * argument.
 */
package com.ralnenix.karaoke.tv.setting;

import android.text.TextUtils;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.ui.widget.ImageWidget;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.util.ClientParams;

/**
 * 使用说明
 */
public class UseInfoFragment extends BaseFragment {

    private ImageWidget infoView;

    public void initContent() {
        infoView = new ImageWidget(getContext());
        infoView.setViewSize(-1, -1);
        rootPage.attachTo(infoView);
        if (DeviceModelChecker.getInstance().isSpecialDevice()) {
            infoView.setLocalImage(R.drawable.useinfo);
            infoView.setVisibleOrGone(true);
        } else if (!TextUtils.isEmpty(TvConfigManager.getInstance().getInstructions())) {
            infoView.setVisibleOrGone(true);
            // When offline, the bundled drawable is used even though an instructions value is
            // configured.
            if (!ClientParams.isNetworkConnected(getContext())) {
                infoView.setLocalImage(R.drawable.useinfo);
            } else {
                infoView.setImage(TvConfigManager.getInstance().getInstructions(), R.drawable.useinfo);
            }
        } else {
            infoView.setLocalImage(R.drawable.useinfo);
            infoView.setVisibleOrGone(true);
        }
    }
}
