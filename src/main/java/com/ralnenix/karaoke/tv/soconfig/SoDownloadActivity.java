/*
 * Shows the progress of a native library download and closes itself when the download ends.
 * startIfNeeded opens the screen only when SoManager reports libraries that are not yet loaded.
 * initViews creates the handler, then either shows a low-storage notice or starts polling. Each
 * poll reads byte counts and state from the shared SoManager singleton and schedules the next
 * poll, so the download runs elsewhere and this screen only watches it.
 */
package com.ralnenix.karaoke.tv.soconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.config.AppManager;
import com.talbezo.karaoke.config.SoManager;
import com.talbezo.karaoke.util.StorageUtils;

public class SoDownloadActivity extends KaraokeBaseActivity {
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView resetButton;
    private TextView okButton;
    private LinearLayout downLayout;
    private LinearLayout memoryLayout;
    Handler progressHandler;

    @Override
    protected void createView() {

    }

    /**
     * Returns true only when it started the activity.
     */
    public static boolean startIfNeeded(Context context) {
        boolean isShow = false;
        if (SoManager.getInstance().hasUnloadedSo()) {
            isShow = true;
            Intent intent = new Intent(context, SoDownloadActivity.class);
            context.startActivity(intent);
        }
        return isShow;
    }

    private void initHandler() {
        progressHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Byte counts become whole kilobytes by integer division: 2,097,152 total
                    // bytes and 524,288 downloaded bytes give a max of 2048 and a progress of 512,
                    // shown as 512Kb/2048Kb.
                    int dration = (int) (SoManager.getInstance().totalBytes / 1024);
                    int progress = (int) (SoManager.getInstance().downloadedBytes / 1024);
                    Logger.error("jdoe", "SoLibraryManager.getInstance().downSoStatus===" + SoManager.getInstance().downloadState);
                    Logger.error("jdoe", "handleMessage==" + "dration=" + dration);
                    Logger.error("jdoe", "handleMessage==" + "progress=" + progress);
                    progressBar.setMax(dration);
                    progressBar.setProgress(progress);
                    // On state 3 the error text and the retry button appear, the state is reset to
                    // 0 and a new version check is requested. Polling resumes after 3 seconds, so
                    // a later success is still picked up.
                    if (SoManager.getInstance().downloadState == 3) {
                        progressText.setText("插件下载错误");
                        resetButton.setVisibility(View.VISIBLE);
                        SoManager.getInstance().downloadState = 0;
                        AppManager.getInstance().checkVersion();
                        progressHandler.sendEmptyMessageDelayed(0, 3000);
                        resetButton.requestFocus();
                    } else if (SoManager.getInstance().downloadState == 2) {
                        progressText.setText("插件下载完成");
                        progressHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    } else {
                        // Any other state counts as in progress and is polled again every second.
                        progressText.setText(progress + "Kb/" + dration + "Kb");
                        progressHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                }
            }
        };

    }

    @Override
    protected void initViews() {
        // The handler must exist before the reset button's listener or the first poll can post to
        // it.
        initHandler();
        setContentView(R.layout.activity_so_down);
        downLayout = (LinearLayout) findViewById(R.id.ll_down);
        memoryLayout = (LinearLayout) findViewById(R.id.ll_memory);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        resetButton = (TextView) findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the version check again and restarts polling a second later.
                AppManager.getInstance().checkVersion();
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        // When a known library directory lacks the minimum free space, only the storage notice is
        // shown and no polling starts. Otherwise the progress layout is shown and the first poll
        // runs after 2 seconds.
        if (!TextUtils.isEmpty(SoManager.soDir) && SoManager.soDir != null &&
                !StorageUtils.hasEnoughSpace(SoManager.soDir, SoManager.minSpaceMb)) {
            downLayout.setVisibility(View.GONE);
            memoryLayout.setVisibility(View.VISIBLE);
        } else {
            downLayout.setVisibility(View.VISIBLE);
            memoryLayout.setVisibility(View.GONE);
            progressHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending poll messages so that polling stops with the activity.
        progressHandler.removeMessages(0);
    }
}
