/*
 * Builds a settings page that shows a title and, below it, customer-service text fetched from the
 * config service. initContent adds the title widget and a scroll area to rootPage and then starts
 * an asynchronous request. A progress dialog is opened right after the request is issued and is
 * hidden by either callback. On success, the fetched content is written into the text widget
 * inside the scroll area; on failure, the server message is shown as a toast.
 */
package com.ralnenix.karaoke.tv.setting;

import android.graphics.Color;
import android.view.Gravity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ScrollWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.config.impls.ConfigServiceImpl;
import com.talbezo.karaoke.business.config.impls.CustomerServiceRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class AboutUsFragment extends BaseFragment {

    /**
     * 设置title
     */
    private void initTitle() {
        // tipText and rootPage are inherited from BaseFragment; the title is placed at x 70 and y
        // 50 with a height of 90.
        tipText = new TextWidget(getActivity());
        tipText.setBounds(70, 50, -2, 90);
        tipText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 56, Color.WHITE);
        tipText.setText2(getString(R.string.setting_about_us_title));
        tipText.setTextColor2(getActivity().getResources().getColor(R.color.setting_text_color));
        rootPage.addChild(tipText);
        rootPage.setBackgroundColor(-1);
    }

    private void loadCustomerService() {
        ScrollWidget scrollWidget = new ScrollWidget(getActivity());
        scrollWidget.setBounds(55, 200, -1, -1);
        scrollWidget.setRightMargin(55);
        scrollWidget.setBottomMargin(32);
        rootPage.addChild(scrollWidget);
        // Declared final so the anonymous callback below can write the fetched text into it after
        // this method has returned.
        final TextWidget textWidget = new TextWidget(getActivity());
        textWidget.setBounds(10, 0, -1, -2);
        textWidget.setTextColor2(getActivity().getResources().getColor(R.color.setting_text_color));
        textWidget.setTextSize2(24);
        textWidget.setLineSpacing(14);
        scrollWidget.addChild(textWidget);
        // The request completes later. openDialog runs after the call is issued, so both callbacks
        // start with hideDialog to close the dialog whichever way the request ends.
        ConfigServiceImpl.getInstance().getCustomerService(new TLBaseParamas(), new ResultCallback<CustomerServiceRespons>() {
            @Override
            public void onSuccess(CustomerServiceRespons result) {
                hideDialog();
                // The text sits inside the ScrollWidget, so content longer than the area can be
                // scrolled.
                textWidget.setText2(result.info.content);
            }

            @Override
            public void onFailure(String code, String message) {
                hideDialog();
                // On failure the text widget stays empty and only the server's message is shown.
                ToastHelper.showAppMessage(getContext(), message);
            }
        });
        openDialog();
    }

    @Override
    public void initContent() {
        // The base setup runs before the title and the service text are added to rootPage.
        super.initContent();
        initTitle();
        loadCustomerService();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
