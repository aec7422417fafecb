/*
 * Dialog that shows an update's progress bar, a message and a size label. While shown, it listens
 * for the home key through HomeKeyManager. It swallows key presses whenever the network is
 * connected.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;

public class UpdateProgressDialog extends BaseDialog implements HomeKeyManager.HomeKeyListener {
    ProgressBar progressBar;
    TextView messageView;
    TextView progressView;
    String progressFormat = "%1$dMB/%2$dMB";
    long maxValue=100;

    public UpdateProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.update_progress_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        messageView = (TextView) findViewById(R.id.text);
        progressView = (TextView) findViewById(R.id.progress_text);
    }

    /**
     * A non-positive max becomes 100, both for the bar and for the label's total.
     */
    public void setMax(int max) {
        maxValue=max;
        if (maxValue <=0){
            maxValue=100;
        }
        progressBar.setMax(max <= 0 ? 100 : max);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void updateProgress(int currentValue) {
        progressBar.setProgress(currentValue);
        // For the label, both values are divided by 1024 using integer division. A value of 5120
        // out of 20480 shows 5MB/20MB, and a total of 100 always shows 0.
        progressView.setText(String.format(progressFormat, currentValue / 1024L, maxValue / 1024L));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // While the network is connected, every key event, back included, is consumed and ignored.
        // Keys reach the dialog only when there is no network.
        if (ClientParams.isNetworkConnected(getContext())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onHomeKeyPressed() {
        Logger.logWithTag("Karaok", "-----onHomeKeyClicked-------");
        UpdateManager.getInstance(getContext()).onReady();
    }

    @Override
    public void show() {
        super.show();
        // The listener is registered on show and removed on dismiss, so a closed dialog stops
        // calling UpdateManager's onReady when the home key is pressed.
        HomeKeyManager.getInstance().addListener(this);
    }
}
