/*
 * Dialog shown during a song upload that fetches a fullscreen ad image each time it is shown and
 * draws upload progress beneath it. Progress is either direct (offset over total) or segmented. In
 * segmented mode, setProgress sets how many equal segments share a 1000-step bar, setLabel
 * advances the base by one segment for each new label, and setRange fills within the current
 * segment. dismiss resets the segment state so the next showing starts from zero.
 */
package com.ralnenix.karaoke.advertisement.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.res.R;
import com.ralnenix.karaoke.advertisement.base.AdImageListener;
import com.ralnenix.karaoke.advertisement.view.AdUploadView;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * 上传歌曲对话框广告
 */
public class AdUploadDialog extends Dialog implements AdUploadView {
    /**
     * Bar maximum in segmented mode; setLabel uses the same 1000.
     */
    private final int maxStep = 1000;
    private UploadAdController adController;
    private KaraokeImageView adImage;
    private ProgressBar progressBar;
    private TextView uploadText;
    /**
     * Number of segments; setProgress keeps it at least 1, so setRange never divides by zero.
     */
    private int stepDivisor = 1;
    private boolean segmentedProgress;
    private int progressBase;
    /**
     * Labels already counted, each stored wrapped in commas such as ",a,", so the containment test
     * matches whole labels only.
     */
    private String shownUrls = "";

    public AdUploadDialog(Context context) {
        super(context, R.style.dialog_cutom_style);
        View contentView = ScreenAdapter.inflate(R.layout.upload_advertisement_view, (ViewGroup) null);
        setContentView(contentView);
        adImage = (KaraokeImageView) findViewById(R.id.img_ad_upload);
        progressBar = (ProgressBar) findViewById(R.id.pb_ad_upload);
        uploadText = (TextView) findViewById(R.id.tv_ad_upload);
        adController = new UploadAdController();
        setCanceledOnTouchOutside(false);
    }

    /**
     * 开始广告
     */
    public void startAd() {
        adController.setContext(getContext());
        // VIP status is read at each showing, so dispatchAd applies the switch matching the
        // current login.
        adController.setVipMode(LoginServiceManager.getInstance().isVip());
        adController.setCallback(new AdImageListener() {
            @Override
            public void onImageReady(String url) {
                loadImage(url);
            }

            @Override
            public void onNoAd() {

            }
        });
        adController.requestAd();
    }

    /**
     * 设置进度基数
     *
     * @param stepDividend 进度基数
     */
    @Override
    public void setProgress(int stepDividend) {
        if (stepDividend > 0) {
            stepDivisor = stepDividend;
        }
    }

    @Override
    public void setRange(int offset, int total) {
        if (offset <= 0) {
            offset = 0;
        }
        if (total > 0) {
            if (segmentedProgress) {
                progressBar.setMax(maxStep);
                // Example: stepDivisor 4 gives step 250. After two distinct labels progressBase is
                // 500, and setRange(30, 60) adds 250 * 30 / 60 = 125 for a progress of 625.
                // Integer division drops remainders, so 3 segments give 333 each.
                int step = maxStep / stepDivisor;
                int inc = step * offset / total;
                progressBar.setProgress(progressBase + inc);
            } else {
                progressBar.setMax(total);
                progressBar.setProgress(offset);
            }
        }
    }

    @Override
    public void setDismissCallback(final DismissCallback handler) {
        // Only cancellation reaches the callback; dismiss() does not, and touches outside cannot
        // cancel because of the constructor's setting.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handler.onDismiss2();
            }
        });
    }

    @Override
    public void setLoadingMessage(CharSequence msg) {
        uploadText.setText(msg);
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public void loadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            adImage.loadImage(url, R.drawable.default_image_2);
        }
    }

    @Override
    public void setSegmentedProgress(boolean segmentedProgress) {
        this.segmentedProgress = segmentedProgress;
    }

    @Override
    public void showLoading() {
        // 暂不支持
    }

    @Override
    public void onProgress(int progress) {
        if (!segmentedProgress) {
            // Outside segmented mode, the value becomes the bar maximum.
            progressBar.setMax(progress);
        }
    }

    @Override
    public void setLabel(String label) {
        // A repeated label does not advance the base again.
        if (TextUtils.isEmpty(shownUrls) || !shownUrls.contains("," + label + ",")) {
            progressBase += (1000 / stepDivisor);
            shownUrls = new StringBuilder(shownUrls).append(",").append(label).append(",").toString();
        }
    }

    @Override
    public void hideLoading() {
        // 暂不支持
    }

    @Override
    public void dismiss() {
        // Segment state is cleared even when the dialog is not showing.
        stepDivisor = 1;
        progressBase = 0;
        shownUrls = "";
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home and TV input keys are consumed so they do not leave the dialog.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_TV_INPUT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The dialog is shown first, then the ad is requested, so each showing starts a new
        // request.
        startAd();
    }
}
