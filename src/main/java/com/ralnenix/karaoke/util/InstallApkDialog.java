package com.ralnenix.karaoke.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralnenix.kalaok.lib.R;

/**
 * Waiting dialog shown while the downloaded update is being installed.
 */
public class InstallApkDialog extends ProgressDialog {

    public InstallApkDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
        setMessage(context.getString(R.string.update_install_tip));
    }
}
