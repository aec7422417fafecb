/*
 * Handles the callbacks of a BindLoginDialog by forwarding phone verification, phone binding and
 * the payment check to an OnlinePlayController. It closes the screen by releasing that controller
 * and finishing the activity. The dialog is created lazily by showPlayDialog or refreshPlayDialog
 * and is then reused.
 */
package com.ralnenix.karaoke.tv.play;

import android.app.Activity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.play.ui.BindLoginDialog;
import com.ralnenix.karaoke.tv.setting.StorageActivity;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class PlayPresenter implements BindLoginDialog.BindLoginListener {

    private OnlinePlayController engine;
    private Activity activity;
    private BindLoginDialog dialog;

    public PlayPresenter(OnlinePlayController engine,Activity activity) {
        this.engine=engine;
        this.activity=activity;
    }

    @Override
    public void onServiceClick() {
        StorageActivity.start(activity, 6);
    }

    @Override
    public void onClose() {
        // The controller is released before the activity is finished, the same order logoutAndExit
        // uses.
        engine.release();
        activity.finish();// 执行finish 退出
    }

    @Override
    public void onError(int type, String msg) {
        showToast(type,msg);
    }

    @Override
    public void onSendCode(String phone) {
        engine.verifyPhone(phone);// 行为层， 服务层关于手机号码验证
    }

    @Override
    public void onBindSuccess(String msg) {
        showLoginConfirm(msg);// 登录的信息
    }

    @Override
    public void onBind(String phone, String code) {
        engine.bindPhone(phone, code);// 服务层关于绑定手机号码
    }

    public void showToast(int type, String msg) {
        ToastHelper.showAppMessage(activity, msg);// 行为层 吐丝用户
    }

    public void showPlayDialog() {
        if (dialog == null) {
            dialog = new BindLoginDialog(activity, this);// 主要是进行绑定操作
        }
        dialog.show();
    }

    public void showLoginConfirm(String msg) {
        // Needs the dialog to exist already: calling this before showPlayDialog or
        // refreshPlayDialog throws NullPointerException on dismiss. The payment check runs only if
        // the user confirms.
        dialog.dismiss();
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.login_tip_message), new BaseDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                engine.checkPayment();
            }
        });
    }

    public void refreshPlayDialog() {
        // Creating the dialog here without showing it lets the countdown be reset even if the
        // dialog has never been shown.
        if (dialog == null) {
            dialog = new BindLoginDialog(activity, this);
        }
        dialog.resetCountdown();// 重新倒计时
    }

    public void logoutAndExit() {
        // The login result callbacks are empty. The controller is released and the activity
        // finished right after loginForResult returns, without waiting for its outcome.
        LoginManager.getInstance().loginForResult(activity, new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        }, 0);
        engine.release();
        activity.finish();// 行为层 退出
    }
}
