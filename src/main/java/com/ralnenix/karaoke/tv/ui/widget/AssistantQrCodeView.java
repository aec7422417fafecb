/*
 * QR code panel for a phone assistant that shows a placeholder code and tip text at once, then
 * swaps in a live URL and messages once IMCommandManager reports a chat id. Sizing and the network
 * hookup both happen in onSizeChanged: the first size fixes a square code area, and the stored
 * preference "share_key_is_show_assistant" (default true) decides whether to register the message
 * listener or hide the panel. The overridden setVisibility reads the same preference, so while it
 * is false every visibility request, including the one made when a chat id arrives, ends as GONE.
 * setShowStyle picks which of the three tip texts are shown, and setAssistantText writes only into
 * the ones currently visible.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.model.im.UrlChatIdModel;
import com.ralnenix.logging.Logger;
import tv.karaoke.ralnenix.com.assistant.manager.IMCommandManager;
import tv.karaoke.ralnenix.com.assistant.impl.im.RongCloudManager;

public class AssistantQrCodeView extends RelativeLayout {

    private com.talbezo.karaoke.widget.code.TLCodeView codeView;
    private TextView assistantText, assistantTextSecond, rightText;
    private RelativeLayout codeLayout;
    private ImageView logoView;
    /**
     * Zero until the first onSizeChanged; after that they hold the side of the square code area.
     */
    private int codeWidth, codeHeight;
    /**
     * Style 1 is the default; 3 and any other value pick the other layouts in setShowStyle.
     */
    private int showStyle = 1;

    public AssistantQrCodeView(Context context) {
        super(context);
        initView(context);
    }

    public AssistantQrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AssistantQrCodeView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root and then added with addView, so the layout's own root becomes
        // a single child of this view.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.assistant_tv_code_view, null);
        codeLayout = (RelativeLayout) view.findViewById(R.id.code_rl);
        codeView = (com.talbezo.karaoke.widget.code.TLCodeView) view
                .findViewById(R.id.iv_assistant_code);
        logoView = (ImageView) view.findViewById(R.id.code_logo);
        // When the device checker's group test passes, the center logo is replaced by an alternate
        // drawable.
        if (DeviceModelChecker.getInstance().isSharpGroup()) {
            logoView.setImageResource(R.drawable.sharp_icon_s);
        }
        codeView.setCodeColor(Color.BLACK);
        assistantText = (TextView) view.findViewById(R.id.tv_assistant_text);
        assistantTextSecond = (TextView) view.findViewById(R.id.tv_assistant_text_1);
        rightText = (TextView) view.findViewById(R.id.tv_assistant_text_right);
        addView(view);
        //默认展示样式
        setShowStyle(1);

    }

    private void getAssistantCode() {

        Logger.logFormat("dev==assistantCodeW==" + codeWidth,new Object[0]);
        // Replaces the listener on IMCommandManager; each size change with the preference on
        // registers a fresh one bound to this view.
        IMCommandManager.getInstance().setMessageListener(new IMCommandManager.MessageListener() {
            @Override
            public void onChatId(UrlChatIdModel urlChatIdModel) {
                // Goes through the overridden setVisibility, so the panel stays GONE if the
                // preference was switched off meanwhile.
                setVisibility(View.VISIBLE);
                Logger.log("------------------s:" + urlChatIdModel.getUrl()
                        + "text1 :" + urlChatIdModel.getMsg1() + " text2:"
                        + urlChatIdModel.getMsg2());
                setAssistantText(urlChatIdModel);
                codeView.setText(urlChatIdModel.getUrl());

            }

            @Override
            public void onMessage(String message) {

            }
        });
    }

    private void setAssistantText(UrlChatIdModel urlChatIdModel) {
        // Only visible tip views are updated, so the active show style decides which messages
        // appear; a null message leaves the old text in place.
        if (assistantText.getVisibility() == VISIBLE
                && urlChatIdModel.getMsg1() != null) {
            assistantText.setText(urlChatIdModel.getMsg1());
            // The second left line is filled from msg11 whenever the first line is written,
            // without its own null test.
            assistantTextSecond.setText(urlChatIdModel.msg11);
        }
        if (rightText.getVisibility() == VISIBLE
                && urlChatIdModel.getMsg2() != null) {
            rightText.setText(urlChatIdModel.getMsg2());
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("devlog", "AssistantQrCodeView-------onDetachedFromWindow------");
        // Clears the URL listener on RongCloudManager when the view leaves the window.
        RongCloudManager.getInstance().clearUrlListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.logTagged("devlog", "onSizeChanged-------", new Object[0]);
        // The size is captured only once, when both dimensions are still unset; later size changes
        // keep the first square.
        if (codeWidth <= 0 && codeHeight <= 0) {
            // The square uses the smaller side so it fits, e.g. w=300, h=200 gives a 200x200 code
            // area.
            if (w <= h) {
                codeWidth = w;
                codeHeight = w;
            } else {
                codeWidth = h;
                codeHeight = h;
            }
        }
        if (codeWidth > 0 && codeHeight > 0) {
            ViewGroup.LayoutParams codeLayoutParams = codeLayout
                    .getLayoutParams();
            codeLayoutParams.width = codeWidth;
            codeLayoutParams.height = codeHeight;
            ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
            // The logo is one fifth of the code side, e.g. 40x40 for a 200x200 code.
            logoParams.width = codeWidth / 5;
            logoParams.height = codeHeight / 5;

            // onSizeChanged runs inside a layout pass, so the new layout params are applied by
            // posting requestLayout to run after that pass finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    codeLayout.requestLayout();
                    logoView.requestLayout();
                }
            });
        }
        // The preference is checked on every size change, so a later change of the flag takes
        // effect the next time the size changes.
        if (ServiceLocator.getDeviceModule().getPreferenceModule().getBoolean("share_key_is_show_assistant", true)) {
            getAssistantCode();
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Visibility changes other than VISIBLE leave the login polling setting untouched.
            RongCloudManager.getInstance().setLoginPolling(true);
        }
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        // Style 1 shows a fixed placeholder code and tip until a live chat id replaces them.
        if (showStyle == 1) {
            //默认二维码内容
            codeView.setText("http://www.assistant-host.example/mobileWeb/Shoujizhushou/web/index.html?code="
                    + "aokzjc2puycf5gcwi6s1tdbv1ci0e0tptext1");
            assistantText.setText("扫描点歌更方便");
            assistantText.setVisibility(View.VISIBLE);
            assistantTextSecond.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else if (showStyle == 3) {
            assistantText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else {
            assistantTextSecond.setVisibility(View.GONE);
            assistantText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one visibility to all three tips, overriding what setShowStyle chose.
     */
    public void setTipVisible(int visibility) {
        assistantText.setVisibility(visibility);
        assistantTextSecond.setVisibility(visibility);
        rightText.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Read on every call, so the preference always wins over the requested visibility.
        if (ServiceLocator.getDeviceModule().getPreferenceModule().getBoolean("share_key_is_show_assistant", true)) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }
}
