/*
 * Collects the device log and uploads it while showing a progress dialog. The constructor starts a
 * worker thread that dumps logcat to a file in the app's files directory, zips it and hands the
 * zip to a LogUploader. The upload callbacks update the progress bar and dismiss the dialog. The
 * cancel button and the dialog's own cancel both set the shared cancelled flag and stop the
 * uploader. The worker checks that flag between its steps and creates the uploader under the same
 * lock that cancelUpload takes.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.common.upload.LogModel;
import com.ralnenix.common.upload.LogUploader;
import com.ralnenix.common.upload.ZipUtils;
import com.ralnenix.common.upload.a.UploadCallback;
import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.dialog.BaseDialog;

import java.io.File;
import java.util.Date;

public class LogUploadDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    private final ProgressBar progressBar;
    private final TextView cancelButton;

    /**
     * Null until the worker thread has finished zipping; it is written by that thread and read by
     * cancelUpload, both under the lock on this dialog.
     */
    private LogUploader uploader;

    /**
     * Volatile so the worker thread sees a cancel from the UI thread at its next check without
     * taking the lock.
     */
    volatile boolean cancelled = false;

    public LogUploadDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_log_up);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        cancelButton = (TextView) findViewById(R.id.reset);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button dismisses rather than cancels the dialog, so it calls cancelUpload
                // itself instead of relying on onCancel.
                cancelUpload();
                dismiss();
            }
        });

        // Back-key and outside cancels reach onCancel and so get the same cleanup as the button.
        setOnCancelListener(this);

        // Dump logcat to a file, zip it and upload it off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logPath = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/tlkg_log.log";

                File file = new File(logPath);
                // Any earlier dump is removed before logcat writes to the same path.
                if (file.exists()) {
                    file.delete();
                }
                // The -d flag makes logcat dump the current buffer and exit, so this call returns;
                // -v time adds a timestamp to each line.
                FileUtils.execCommand("logcat -d -v time -f " + logPath);

                // Cancellation is only checked between steps; a dump or zip already running is not
                // interrupted.
                if (cancelled) {
                    return;
                }

                String targetZip = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/tlkg_log.zip";
                ZipUtils.zip(logPath, targetZip);

                if (cancelled) {
                    return;
                }

                // Because the check and the assignment share the lock with cancelUpload, either
                // cancelUpload sees the new uploader and cancels it, or this thread sees the flag
                // and never creates one.
                synchronized (LogUploadDialog.this) {
                    if (cancelled) {
                        return;
                    }
                    uploader = new LogUploader(getContext());
                }
                uploader.setUploadListener(new UploadCallback<LogModel>() {
                    @Override
                    public void onStart(LogModel uploadObject) {

                    }

                    @Override
                    public void onProgress(LogModel uploadObject, double percent, long current, int total) {
                        // LogUploader passes (progress, totalBytes, kind): kind 1 gives a byte
                        // offset, kind 2 a fraction of totalBytes.
                        progressBar.setMax((int) current / 1024);
                        // Both values are scaled down by 1024 before they reach the bar; the cast
                        // applies to current before the division, so a current of 2,048,000 gives
                        // a max of 2000.
                        progressBar.setProgress((int) ((total == 2 ? current * percent : percent) / 1024));
                    }

                    @Override
                    public void onUploaded(LogModel uploadObject, long consume) {

                    }

                    @Override
                    public void onFailed(LogModel uploadObject, ScoreResult result, String failString) {
                        ToastHelper.showAppMessage(getContext(), "上传成功");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(LogModel uploadObject, String etag) {
                        ToastHelper.showAppMessage(getContext(), "上传失败,请重试");
                        dismiss();
                    }

                    @Override
                    public void onError(JsonAccessorImpl error) {

                    }

                    @Override
                    public void onResult(String url, String etag) {
                        ToastHelper.showAppMessage(getContext(), "上传失败,请重试");
                        dismiss();
                    }
                });

                // The model points at the zip written above and is stamped with the time of the
                // upload.
                LogModel chorusModel = new LogModel();
                chorusModel.localPath = getContext().getApplicationContext().getFilesDir().getAbsolutePath() + "/tlkg_log.zip";
                chorusModel.name = "tlkg_log.zip";
                chorusModel.uType = "file";
                chorusModel.time = currentTimeString();
                uploader.upload(chorusModel);
            }
        }).start();
    }

    /**
     * Takes the same lock the worker uses to create the uploader, so the flag and the uploader are
     * never seen out of step.
     */
    private void cancelUpload() {
        synchronized (this) {
            cancelled = true;
            if (uploader != null) {
                uploader.cancel();
            }
        }
    }

    /**
     * 得到系统当前时间
     */
    public String currentTimeString() {
        Date date = new Date(System.currentTimeMillis());
        String time = "";
        try {
            time = DateFormat.format("yyyy-MM-dd kk:mm:ss", date).toString();
        } catch (Exception e) {
        }
        // If formatting throws, the empty string set above is returned.
        return time;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog can be cancelled without the button being pressed, so cleanup is done here
        // too.
        cancelUpload();
    }
}
