/*
 * Title bar view that lays out an avatar, a status icon with a status line, a bold title, and wifi
 * and mic icons on one RelativeView. Every widget is built in the constructor, and all of them
 * except the title start hidden. The wifi image is chosen once, from network availability at
 * construction time. Callers then switch between the status pair with showStatusIcon and a plain
 * title with showTitle.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.ui.RoundImageItem;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ClientParams;

public class HomeTitleView extends RelativeView {

    private ImageWidget wifiIcon;        // wifi标识
    private ImageWidget micIcon;         // mic标识
    private ImageWidget statusIcon;
    protected RoundImageItem avatarView;
    private TextWidget statusText;
    private TextWidget titleText;

    public HomeTitleView(Context context) {
        super(context);
        avatarView = new RoundImageItem(context);
        avatarView.setBounds(60, 58, 100, 100);
        avatarView.setId(11);
        avatarView.setVisibleOrGone(false);
        attachTo(avatarView);

        statusIcon = new ImageWidget(context);
        statusIcon.setBounds(85, 58, 100, 100);
        statusIcon.setVisibleOrGone(false);
        attachTo(statusIcon);

        statusText = new TextWidget(context);
        statusText.setVisibleOrGone(false);
        // Default status line, shown together with the icon by showStatusIcon.
        statusText.setText2(context.getString(R.string.basetitleview_startjoy));
        statusText.setBounds(195, 80, ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        statusText.setSingleLineOnly();
        statusText.applyLayoutParams();
        statusText.setMaxWidth3(1600);
        statusText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 30, 0xFFFFFFFF);
        attachTo(statusText);

        titleText = new TextWidget(context);
        titleText.setBounds(80, 58, ViewGroup.LayoutParams.WRAP_CONTENT, 100);
        titleText.setTypeface2(Typeface.DEFAULT_BOLD);
        titleText.setSingleLineOnly();
        titleText.applyLayoutParams();
        titleText.setMaxWidth3(1600);
        titleText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 60, 0xffffffff);
        attachTo(titleText);

        wifiIcon = new ImageWidget(context);
        wifiIcon.setBounds(0, 0, 70, 70);
        wifiIcon.setRotation(11);
        wifiIcon.setRotation(15);
        wifiIcon.applyRightMargin(85);
        wifiIcon.setVisibleOrGone(false);
        wifiIcon.setId(1);
        attachTo(wifiIcon);

        micIcon = new ImageWidget(context);
        micIcon.setBounds(0, 0, 52, 52);
        micIcon.setVisibleOrGone(false);
        micIcon.setRotation(11);
        micIcon.setRotation(15);
        micIcon.applyRightMargin(185);
        micIcon.setBackgroundResource2(R.drawable.mic_white);
        attachTo(micIcon);
        // Network state is read only here; nothing in this class updates the wifi image later.
        if (ClientParams.isNetworkAvailable(context)) {
            wifiIcon.setBackgroundResource2(R.drawable.wifi_3);
        }else {
            wifiIcon.setBackgroundResource2(R.drawable.wifi_null);
        }
    }



    /**
     * Shows the icon and the status line together and leaves titleText as it is.
     */
    public void showStatusIcon(int resId){
        statusIcon.setVisibleOrGone(true);
        statusText.setVisibleOrGone(true);
        statusIcon.setBackgroundResource2(resId);
    }

    /**
     * Hides the status pair and sets the title text; this class never changes titleText's own
     * visibility.
     */
    public void showTitle(String title){
        statusIcon.setVisibleOrGone(false);
        statusText.setVisibleOrGone(false);
        titleText.setText2(title);
    }

}
