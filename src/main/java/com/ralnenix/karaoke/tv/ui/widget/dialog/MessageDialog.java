package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;

/**
 * The upload-success dialog filled by DialogHelper.createDialog: the theme flag is the dance flag,
 * the background flag the activity flag, the title the share name and the content the share logo.
 */
public class MessageDialog extends CustomDialog {

    public MessageDialog(Context context, boolean isDance) {
        super(context, isDance);
    }

    public void setLightTheme(boolean isDance) {
        setDance(isDance);
    }

    public void setDarkBackground(boolean activityFlag) {
        setActivityFlag(activityFlag);
    }

    public void setTitle(String shareName) {
        setShareName(shareName);
    }

    public void setContent(String shareLogo) {
        setShareLogo(shareLogo);
    }
}
