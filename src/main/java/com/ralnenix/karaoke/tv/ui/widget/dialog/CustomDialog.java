package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;

/**
 * The dialog the UI manager hands out after a recording is saved: the upload-success dialog with
 * its activity and share actions, used through DialogController.
 */
public class CustomDialog extends UploadSuccessDialog {

    public CustomDialog(Context context, boolean isDance) {
        super(context, isDance);
    }
}
