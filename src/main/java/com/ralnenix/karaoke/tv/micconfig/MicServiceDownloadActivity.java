/*
 * Shows a full-screen step that drives and watches the download of the K歌 mic plugin, whose
 * progress lives in MicServiceManager's static fields. startIfNeeded opens it and tags the intent
 * when a verified APK is already on disk. initViews then shows one of two panels. One is an
 * install prompt whose OK button passes the file to MicServiceManager.installHandler. The other is
 * a progress panel fed by a self-rescheduling poll on messageHandler, which reads downloadState,
 * the byte counters and the hint text. The poll restarts the download when it is idle or has
 * failed, and closes the screen two seconds after the download completes.
 */
package com.ralnenix.karaoke.tv.micconfig;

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
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.StorageUtils;

public class MicServiceDownloadActivity extends KaraokeBaseActivity {

    /**
     * Bound to the main looper so handleMessage may touch views; message 0 is the poll that
     * re-posts itself. initHandler must run before anything sends to it, which is why initViews
     * calls it first.
     */
    Handler messageHandler;

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView resetButton;
    private TextView okButton;
    private TextView statusText;
    private TextView memoryText;
    private LinearLayout downLayout;
    private LinearLayout memoryLayout;

    /**
     * Returns false without opening anything when needsInstall says no install is needed;
     * otherwise it always starts the activity and returns true. The "isMicFileExist" extra is
     * added only when the APK at getApkPath exists and its MD5 equals the one stored under
     * "micServiceMd5".
     */
    public static boolean startIfNeeded(Context context) {
        boolean needInstall = MicServiceManager.needsInstall(context);
        if (!needInstall) {
            return false;
        }
        Intent intent = new Intent(context, MicServiceDownloadActivity.class);
        String path = MicServiceManager.getApkPath(context);
        String currentMd5 = MicServiceManager.computeMd5(path);
        if (!TextUtils.isEmpty(currentMd5)) {
            String savedMd5 = PreferenceHelper.getInstance(context).getString2("micServiceMd5", "");
            // An empty stored hash never counts as a match, so a file whose expected hash was
            // never saved is treated as absent and gets downloaded again.
            if (!TextUtils.isEmpty(savedMd5) && currentMd5.equals(savedMd5)) {
                intent.putExtra("isMicFileExist", "micServiceExist");
            }
        }
        context.startActivity(intent);
        return true;
    }

    private void initHandler() {
        messageHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Sizes are shown in whole KB. For example, totalBytes 3145728 gives 3072
                        // and downloadedBytes 1048576 gives 1024, so the bar sits at one third. If
                        // the server sent no length, totalBytes is -1 and -1/1024 truncates to 0.
                        int dration = (int) (MicServiceManager.totalBytes / 1024);
                        int progress = (int) (MicServiceManager.downloadedBytes / 1024);
                        com.ralnenix.logging.Logger.error("rpark", "DownMicManager.downMicStatus===" + MicServiceManager.downloadState);
                        com.ralnenix.logging.Logger.error("rpark", "handleMessage==dration=" + dration);
                        com.ralnenix.logging.Logger.error("rpark", "handleMessage==progress=" + progress);
                        progressBar.setMax(dration);
                        progressBar.setProgress(progress);
                        statusText.setText(MicServiceManager.downloadHint);

                        // On failure the screen shows the error and resets the state to 0, then
                        // restarts the download at once and polls again in 3 s. Focus moves to the
                        // reset button so a remote can press it.
                        if (MicServiceManager.downloadState == 3) {
                            progressText.setText("插件下载错误");
                            resetButton.setVisibility(View.VISIBLE);
                            MicServiceManager.downloadState = 0;
                            MicServiceManager.cancelDownload();
                            MicServiceManager.startDownload(getApplicationContext());
                            messageHandler.sendEmptyMessageDelayed(0, 3000);
                            resetButton.requestFocus();
                        } else if (MicServiceManager.downloadState == 2) {
                            progressText.setText("插件下载完成");
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        } else if (MicServiceManager.downloadState == 0) {
                            MicServiceManager.cancelDownload();
                            MicServiceManager.startDownload(getApplicationContext());
                            messageHandler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            progressText.setText(MicServiceManager.downloadMsg + ":" + progress + "Kb/" + dration + "Kb");
                            messageHandler.sendEmptyMessageDelayed(0, 2000);
                        }
                        break;
                }
            }

        };
    }

    @Override
    protected void createView() {
    }

    @Override
    protected void initViews() {
        initHandler();
        setContentView(R.layout.activity_micservice_down);
        // Declared final because the OK listener captures it. It is non-empty only when
        // startIfNeeded found a file whose hash matched.
        final String micFileExistFlag = getIntent().getStringExtra("isMicFileExist");
        downLayout = (LinearLayout) findViewById(R.id.ll_down);
        memoryLayout = (LinearLayout) findViewById(R.id.ll_memory);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a verified file, the click sets appContext first, because installHandler
                // uses it and it may still be null if no download ran in this process. It then
                // queues the install. Either way the screen closes, so without the flag OK just
                // dismisses it.
                if (!TextUtils.isEmpty(micFileExistFlag)) {
                    MicServiceManager.appContext = getApplicationContext();
                    MicServiceManager.installHandler.sendEmptyMessage(0);
                }
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        resetButton = (TextView) findViewById(R.id.reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelDownload drops the Timer and its task, so startDownload builds fresh ones;
                // a cancelled Timer cannot schedule again. The poll is then kicked after 1 s.
                MicServiceManager.cancelDownload();
                MicServiceManager.startDownload(getApplicationContext());
                messageHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        statusText = (TextView) findViewById(R.id.text);
        memoryText = (TextView) findViewById(R.id.memory_text);
        // A verified file is already present, so the install prompt is shown and no download or
        // poll is started.
        if (!TextUtils.isEmpty(micFileExistFlag)) {
            downLayout.setVisibility(View.GONE);
            memoryLayout.setVisibility(View.VISIBLE);
            memoryText.setText("检测到系统未安装K歌插件，必须要安装后才能K歌！");
        } else {
            // The free-space check runs only once fileDir is known, which getApkPath in
            // startIfNeeded normally ensures. When space is short, the early return skips the
            // poll, so no download starts.
            if (!TextUtils.isEmpty(MicServiceManager.fileDir) && MicServiceManager.fileDir != null) {
                boolean enoughSpace = StorageUtils.hasEnoughSpace(MicServiceManager.fileDir, MicServiceManager.requiredSpace);
                if (!enoughSpace) {
                    downLayout.setVisibility(View.GONE);
                    memoryLayout.setVisibility(View.VISIBLE);
                    memoryText.setText(MicServiceManager.lowMemoryMsg);
                    return;
                }
            }
            downLayout.setVisibility(View.VISIBLE);
            memoryLayout.setVisibility(View.GONE);
            // The first poll, 2 s later, sees state 0 and starts the download.
            messageHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll loop so it no longer touches this screen's views. The download itself
        // keeps running in MicServiceManager.
        messageHandler.removeMessages(0);
    }
}
