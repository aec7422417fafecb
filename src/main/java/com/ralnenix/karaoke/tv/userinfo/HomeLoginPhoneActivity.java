/*
 * Builds a login screen entirely in code: a title, a QR code panel with a white frame and badge
 * image, a scan tip image and label, an app icon with a caption, and a full-page loading layer
 * that starts hidden. onCreate calls buildUi, which creates every view and then posts a task to
 * the loading layer's view. That task creates the message handler and only then starts the
 * auto-login retry, so the handler exists before login work begins.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.ProgressView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.impls.base.KaraoKeFragmentActivity;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.util.UiUtils;

public class HomeLoginPhoneActivity extends KaraoKeFragmentActivity {
    protected RelativeView rootLayout;
    private ImageWidget loginTipImage;
    private ImageWidget tlkgIcon;
    private ImageWidget tianlaiImage;
    private QrCodeItem qrView;
    private TextWidget iconLabel;
    private ProgressView loadingIndicator;
    private RelativeView loadingLayout;
    private TextWidget sysTipLabel;
    private Handler messageHandler;

    private void onPostInit(){}

    private void buildUi() {
        // rootLayout is protected, so subclasses can reach the whole tree; every block below
        // attaches to it or to one of its descendants.
        rootLayout = new RelativeView(getActivity());
        rootLayout.setBackgroundResource2(R.color.app_page_bg_color);

        //title 轻松三步登录账号
        {
            // Numbers in these blocks are design units passed to the widget helpers. The braces
            // only scope locals such as authTitle, which is not kept after buildUi.
            TextWidget authTitle = new TextWidget(getActivity());
            authTitle.setBounds(0, 80, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            authTitle.setGravityTextSizeAndColor(Gravity.CENTER, 48, 0xff2aed67);
            authTitle.setText2("轻松三步登录账号");
            authTitle.setRotation(14);
            rootLayout.attachTo(authTitle);
        }

        LinearView doubleLayout=new LinearView(getActivity());
        doubleLayout.setVertical(false);
        doubleLayout.setPosition(800,94);
        doubleLayout.setMarginTop(103);
        doubleLayout.setRotation(14);
        rootLayout.addChildWithWidth(doubleLayout,12);


        //右下方摆放二维码的容器
        {
            RelativeView qrcodeBoundParent = new RelativeView(getActivity());
            // Ids for these containers come from UiUtils.nextRequestCode, unlike loadingIndicator
            // below, which uses a literal id.
            qrcodeBoundParent.setId(UiUtils.nextRequestCode());
            qrcodeBoundParent.setPosition(500, 610);
            qrcodeBoundParent.setTopMargin(230);
            qrcodeBoundParent.applyRightMargin(160);
            qrcodeBoundParent.setRotation(11);
            rootLayout.attachTo(qrcodeBoundParent);

            //右下方二维码边缘图片和下载图标容器
            {
                RelativeView whiteBoundParent = new RelativeView(getActivity());
                whiteBoundParent.setId(UiUtils.nextRequestCode());
                // -1 is the ARGB int 0xFFFFFFFF, opaque white, which frames the black QR code
                // drawn inside.
                whiteBoundParent.setBackgroundColor(-1);
                whiteBoundParent.setBounds(24, 34, 452, 452);
                qrcodeBoundParent.addChildWithWidth(whiteBoundParent, 14);

                {
                    // qrView is kept as a field while its frame is local. buildUi sets only its
                    // size, a margin of 4 and a black code color, not what it encodes.
                    qrView = new QrCodeItem(getActivity());
                    qrView.setId(UiUtils.nextRequestCode());
                    qrView.setPosition(452, 452);
                    qrView.setMargins(4);
                    qrView.setCodeColor(Color.BLACK);
                    whiteBoundParent.addChildWithWidth(qrView, 13);
                }

                {
                    tianlaiImage = new ImageWidget(getActivity());
                    tianlaiImage.setPosition(88, 88);
                    tianlaiImage.setBackgroundResource2(R.drawable.tianlai);
                    whiteBoundParent.addChildWithWidth(tianlaiImage, 13);
                }
            }

            {
                TextWidget textWidget = new TextWidget(getActivity());
                textWidget.setId(UiUtils.nextRequestCode());
                textWidget.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textWidget.setGravityTextSizeAndColor(Gravity.CENTER, 34, 0xffffffff);
                textWidget.setRotation(12);
                textWidget.setMarginTop(45);
                textWidget.setText2(getActivity().getString(R.string.login_tlkg_info));
                qrcodeBoundParent.addChildWithWidth(textWidget, 14);
            }
        }

        //扫描到 画面容器
        {
            // This container and the one below share the last three bounds values and differ only
            // in the first, 0 here and 160 there.
            RelativeView postionParent = new RelativeView(getActivity());
            postionParent.setId(UiUtils.nextRequestCode());
            postionParent.setBounds(0, 230, 500, 610);
            postionParent.setRotation(14);
            rootLayout.attachTo(postionParent);

            {
                loginTipImage = new ImageWidget(getActivity());
                loginTipImage.setId(UiUtils.nextRequestCode());
                loginTipImage.setBounds(0, 55, 282, 474);
                loginTipImage.setRotation(14);
                loginTipImage.setImageDrawable2(getResources().getDrawable(R.drawable.karaoke_tlkg_login_ts));
                postionParent.attachTo(loginTipImage);
            }

            {
                // sysTipLabel is kept as a field, unlike the other text widgets in the same block.
                sysTipLabel = new TextWidget(getActivity());
                sysTipLabel.setId(UiUtils.nextRequestCode());
                sysTipLabel.setBounds(0, 30, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sysTipLabel.setGravityTextSizeAndColor(Gravity.CENTER, 34, 0xffffffff);
                sysTipLabel.setRotation(12);
                sysTipLabel.setMarginTop(45);
                sysTipLabel.setText2(getActivity().getString(R.string.login_tlke_sys));
                postionParent.addChildWithWidth(sysTipLabel, 14);
            }
        }

        {
            RelativeView positionParent=new RelativeView(getActivity());
            positionParent.setBounds(160, 230, 500, 610);
            rootLayout.attachTo(positionParent);

            {
                tlkgIcon = new ImageWidget(getActivity());
                tlkgIcon.setId(UiUtils.nextRequestCode());
                tlkgIcon.setBounds(115, 105, 271, 271);
                tlkgIcon.setRotation(14);

                // FIT_XY stretches the drawable to fill the view without keeping its aspect ratio.
                tlkgIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
                tlkgIcon.setFocusIndex(R.drawable.tlkg_big_icon);

                positionParent.attachTo(tlkgIcon);
            }

            {
                iconLabel = new TextWidget(getActivity());
                iconLabel.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconLabel.setText2(getActivity().getString(R.string.login_tlke_icon));
                iconLabel.setRotation(14);
                iconLabel.setRotation(12);
                iconLabel.setGravityTextSizeAndColor(Gravity.CENTER, 36, 0xffffffff);
                iconLabel.setMarginTop(45);
                positionParent.attachTo(iconLabel);

            }
        }

        //加载在该区域之上
        {
            // The loading layer is created and attached after the content blocks, then hidden at
            // once; message 1 in the handler hides it again.
            loadingLayout = new RelativeView(getActivity());
            loadingLayout.setBackgroundResource2(R.color.app_page_bg_color);
            loadingLayout.setPosition(1920, 1080);
            rootLayout.attachTo(loadingLayout);
            loadingLayout.setVisibleOrGone(false);

            //加载转圈和文字
            {
                loadingIndicator = new ProgressView(getActivity());
                loadingIndicator.setPosition(100, 100);
                // The literal id matters because the caption below reads loadingIndicator.getId()
                // as a reference, so it must be set before that caption is built.
                loadingIndicator.setId(1011);
                loadingIndicator.setTopMargin(500);
                loadingLayout.addChildWithWidth(loadingIndicator, 14);

                TextWidget loadingTextWidget = new TextWidget(getActivity());
                loadingTextWidget.setPosition(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingTextWidget.setGravity2(Gravity.CENTER);
                loadingTextWidget.setTextColor2(Color.WHITE);
                loadingTextWidget.setTextSize2(36);
                // Both setSize and addChildWithBounds take the indicator's id, so the indicator
                // must already have its id and be added to loadingLayout.
                loadingTextWidget.setSize(3, loadingIndicator.getId());
                loadingTextWidget.setTopMargin(100);
                loadingTextWidget.setText2(getActivity().getResources().getString(R.string.setting_logining));
                loadingLayout.addChildWithBounds(loadingTextWidget, -1, 3, loadingIndicator.getId());
            }
        }

        //定位 初始化处理数据的入口新建一个函数
        {
            onPostInit();

            //初始化逻辑
            loadingLayout.getView2().post(new Runnable() {
                @Override
                public void run() {
                    initHandler();
                    startPhoneLogin();
                }
            });
        }
    }

    private void initHandler(){
        // Overriding dispatchMessage rather than handleMessage runs the switch before any callback
        // attached to the message; super.dispatchMessage still runs afterwards.
        messageHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                // 0: loading timed out, 1: hide the loading layer
                switch (msg.what){
                    case 0:
                        // Removing queued messages of the same code means a burst of timeouts
                        // calls onTimeout once and discards the rest.
                        messageHandler.removeMessages(0);
                        onTimeout();
                        break;
                    case 1:
                        // Removing queued hide requests first means the layer is hidden once even
                        // if several were posted.
                        messageHandler.removeMessages(1);
                        loadingLayout.setVisibleOrGone(false);
                        break;
                    default:
                        break;
                }
                super.dispatchMessage(msg);
            }
        };
    }

    private void startPhoneLogin() {
        // Only triggers the SDK's auto-login retry; nothing here waits for or reads its result.
        KaraokeSdk.getInstance().getUserModule().getLoginModule().retryAutoLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate runs first, then the whole view tree is built in one pass.
        buildUi();
    }

    private void onTimeout() {
    }
}
