/*
 * Dialog that fetches a share code for the logged-in user and shows its url in a TLCodeView, with
 * a progress bar while the request runs. onCreate builds the views and makes the first request. A
 * successful response with a nonzero expireSeconds schedules refreshRunnable on the main thread,
 * which requests a new code when the current one expires. onStop sets stopped and cancels any
 * pending refresh, and the next onStart clears the flag and requests a fresh code.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PageSource;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.GetShareCodeResponse;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.ShareCodeParams;
import me.lxw.dtl.view.ScreenAdapter;

public class ShareCodeView extends BaseDialog {

    private TLCodeView codeView;
    private Context context;
    private ProgressBar progressBar;
    /**
     * Set by onStop so that a response arriving while the dialog is stopped schedules no further
     * refresh; onStart uses it to reload only after a real stop.
     */
    private boolean stopped;
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadShareCode();
        }
    };

    public ShareCodeView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onVisit(ViewNode viewNode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ScreenAdapter.inflate(R.layout.logintophonelayout, (ViewGroup) null));
        initViews();

        loadShareCode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            loadShareCode();
        }
    }

    @Override
    protected void onStop() {
        stopped = true;
        MainThreadPoster.removeCallbacks(refreshRunnable);
        super.onStop();
    }

    private void initViews() {
        codeView = (TLCodeView) findViewById(R.id.logintophone_code);
        codeView.setCodeColor(Color.BLACK);
        codeView.setBackgroundColor(Color.WHITE);

        progressBar = (ProgressBar) findViewById(R.id.code_loading);
    }


    private void showCode(String url) {
        // An empty url leaves the previously shown code in place.
        if (TextUtils.isEmpty(url)) return;
        codeView.setText(url);
    }

    private void loadShareCode() {
        showLoading();

        // The request carries the personal homepage page-source code and the logged-in user's id,
        // so login info must be present when this runs.
        PayApiImpl.getInstance().getShareCode(new ShareCodeParams(PageSource.PERSONAL_HOMEPAGE.getCode(), ServiceLocator.getLoginModule().getLoginInfo().user.id), new ResultCallback<GetShareCodeResponse>() {
            @Override
            public void onSuccess(GetShareCodeResponse getShareCodeResponse) {
                hideLoading();
                if(getShareCodeResponse !=null ){
                    showCode(getShareCodeResponse.url);
                    if (getShareCodeResponse.expireSeconds != 0 && !stopped){  //等于0表示二维码无失效时间
                        // Seconds become milliseconds for the delay: an expireSeconds of 300
                        // reloads after 300000 ms.
                        MainThreadPoster.postDelayed(refreshRunnable, getShareCodeResponse.expireSeconds*1000);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure only hides the spinner and schedules no retry; any code already shown
                // stays on screen.
                hideLoading();
            }
        });
    }

    private void hideLoading() {
        if (progressBar!= null && progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (progressBar!= null && progressBar.getVisibility() != View.VISIBLE){
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
