/*
 * Runs the upload of a recorded work. uiCallback, set through setListener, supplies the uploader,
 * dialogs and song data, and receives progress codes and messages. load either uploads a "chorus"
 * work at once or first shows a privacy dialog whose two buttons set isPrivate and call
 * uploadWork; play instead takes privacy from uiCallback.isReady. uploadWork registers an
 * UploadCallback that switches between the progress and share dialogs, then builds a WorkModel and
 * hands it to the Uploader. setListener must come before load or play, since every path
 * dereferences uiCallback.
 */
package com.ralnenix.karaoke.impls.category;

import android.content.Context;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.common.upload.a.UploadCallback;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.ralnenix.karaoke.interfaces.model.IWorkModel;
import com.ralnenix.karaoke.interfaces.player.MvPlayerView;
import com.ralnenix.karaoke.interfaces.player.Uploader;
import com.ralnenix.karaoke.interfaces.ui.dialog.Callback2;
import com.ralnenix.karaoke.interfaces.ui.dialog.DialogController;
import com.ralnenix.karaoke.interfaces.ui.dialog.MessageDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.PageSource;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class UploadController implements MvPlayerView {
    protected Uploader uploadTask;
    Context appContext;
    MvPlayerView.MvPlayerListener uiCallback;
    /**
     * duration is filled by setSpeed and speed by setVolume; both go, in this order, into the
     * WorkModel constructor.
     */
    float duration;
    float speed;
    TextDialog privacyDialog;
    /**
     * Assigned only in onUploaded. onStart, onProgress and onFailed call it without a null check,
     * so they rely on onUploaded having run first.
     */
    MessageDialog progressDialog;
    DialogController shareDialog;
    boolean isPrivate = false;

    public UploadController(Context context) {
        appContext = context.getApplicationContext();
    }

    private void uploadWork() {
        // A new uploader is fetched on every call, and its listener is set before upload so no
        // callback is missed.
        uploadTask = uiCallback.getUploader();
        uploadTask.setUploadListener(new UploadCallback<IWorkModel>() {

            @Override
            public void onStart(IWorkModel model) {
                // The progress dialog is dismissed and code 2 is reported to the UI as the upload
                // begins.
                progressDialog.dismiss();
                uiCallback.onProgress(2);
                progressDialog.hideLoading();
            }

            @Override
            public void onProgress(IWorkModel model, double pro, long current, int pgType) {
                progressDialog.setLoadingMessage(appContext.getString(R.string.upload_uploading_wait));
                // For pgType 1, pro 4000000 and current 8000000 give setRange(4000, 8000). For
                // pgType 2, pro 0.25 and current 8000000 give setRange(2000, 8000). Any other
                // pgType only updates the message.
                if (pgType == 1) {
                    progressDialog.setRange((int) (pro / 1000), (int) (current / 1000));
                } else if (pgType == 2) {
                    progressDialog.setRange((int) (current * pro / 1000), (int) (current / 1000));
                }
            }

            @Override
            public void onUploaded(IWorkModel model, long perSize) {
                // The dialog is fetched here and wired so that dismissing it cancels the running
                // upload; perSize is cast from long to int.
                progressDialog = uiCallback.getSourceB();
                progressDialog.onProgress((int) perSize);
                progressDialog.setDismissCallback(new DismissCallback() {
                    @Override
                    public void onDismiss2() {
                        uploadTask.cancel();
                    }
                });
                progressDialog.show();
                progressDialog.showLoading();
            }

            // This handler shows completion UI. Chorus works get a message and code 0; other works
            // get a toast and a share dialog that carries the score.
            @Override
            public void onFailed(IWorkModel model, ScoreResult score, String videoPath) {
                // In debug builds, this path also switches on testMode.
                if (ConfigFlags.debugEnabled) {
                    ConfigFlags.testMode = true;
                }
                progressDialog.dismiss();
                // 把上传进度弹窗隐藏，显示上传完成弹窗
                progressDialog.hideLoading();
                if (uiCallback.getSongId().equals("chorus")) {//对唱

                    uiCallback.onProgress(0);
                    uiCallback.onMessage(appContext.getString(R.string.uplaod_hechang_success));
                } else {
                    // 分享窗口
                    ToastHelper.showAppMessage(appContext, appContext.getString(R.string.uploadcontroller_workhassaved));
                    // With no share dialog available, only the toast is shown and no progress code
                    // is sent.
                    shareDialog = uiCallback.getCategory();
                    if (shareDialog != null) {
                        shareDialog.setDismissCallback(new DismissCallback() {
                            @Override
                            public void onDismiss2() {
                                uiCallback.onProgress(2);
                            }
                        });
                        uiCallback.onProgress(0);
                        shareDialog.setPosition(score.getScore());
                        // The share dialog is tagged with the UGC share page code and the score.
                        shareDialog.setSize(PageSource.UGC_SHARE.getCode(), score.getScore());
                        shareDialog.setCallback(new Callback2() {
                            @Override
                            public void run() {
                                uiCallback.onComplete();
                            }
                        });
                        shareDialog.show();
                    }
                }
            }

            @Override
            public void onSuccess(IWorkModel model, String msg) {
                // The message is passed on before the dialog closes, and it is dismissed only if
                // it is still showing.
                progressDialog.hideLoading();
                uiCallback.onMessage(msg);
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onError(JsonAccessorImpl res) {
                // An error without a "text" field produces no message and no progress code.
                if (res != null && res.has("text")) {
                    uiCallback.onMessage(res.getString("text"));
                    uiCallback.onProgress(0);
                }
            }

            @Override
            public void onResult(String msg, String path) {
                uiCallback.onMessage(msg);
                uiCallback.onStart();
            }

        });
        // The chorus flag is passed to the model so it can be told apart from solo works.
        WorkModel workModel = new WorkModel(uiCallback.getModel(), duration, speed, "chorus".equals(uiCallback.getSongId()));
        workModel.localPath = uiCallback.getSongName();
        String uType = uiCallback.getSongId();
        // "dance" gives fromType "dance_camera" and "squaredance" gives "squaredance_camera". Both
        // map uType to "cameravideo"; any other song id is used as uType unchanged.
        if ("dance".equals(uType)) {
            workModel.fromType = "dance_camera";
            uType = "cameravideo";
        } else if ("squaredance".equals(uType)) {
            workModel.fromType = "squaredance_camera";
            uType = "cameravideo";
        }
        workModel.uType = uType;
        workModel.clentdate = uiCallback.getPath();
        // Chorus overrides uType with "audio" after the mapping above, since it matches neither
        // dance case.
        if (uiCallback.getSongId().equals("chorus")) {//hechang
            workModel.uType = "audio";
        }
        // pwd_type 3 marks the work private and 0 marks it public.
        if (isPrivate) {
            workModel.pwd_type = 3;
        } else {
            workModel.pwd_type = 0;
        }
        uploadTask.upload(workModel);

    }

    @Override
    public void play() {
        // isReady decides privacy here, but chorus works are always uploaded as public.
        isPrivate = uiCallback.isReady();
        if (uiCallback.getSongId().equals("chorus")) {//对唱
            isPrivate = false;
        }
        uploadWork();
    }

    @Override
    public void setSpeed(float speed) {
        // The value goes into duration, not into a speed field.
        this.duration = speed;
    }

    @Override
    public void setListener(MvPlayerView.MvPlayerListener listener) {
        this.uiCallback = listener;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void load() {
        // Chorus works skip the privacy dialog and upload as public right away.
        if (uiCallback.getSongId().equals("chorus")) {//对唱
            isPrivate = false;
            uploadWork();
        } else {

            // 声明一个窗口，核对作品隐私设置
            privacyDialog = uiCallback.getSourceA();
            privacyDialog.setMessage(appContext.getString(R.string.uplaod_work_yinsi));
            privacyDialog.setText(appContext.getString(R.string.uplaod_work_yinsi_all));
            privacyDialog.setTitle(appContext.getString(R.string.uplaod_work_yinsi_me));
            // The first callback uploads as public and the second as private; each starts the
            // upload before dismissing the dialog.
            privacyDialog.setPositions(new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {
                    isPrivate = false;
                    uploadWork();
                    privacyDialog.dismiss();
                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {
                    isPrivate = true;
                    uploadWork();
                    privacyDialog.dismiss();
                }
            });
            privacyDialog.setDismissCallback(new DismissCallback() {
                @Override
                public void onDismiss2() {
                    // Closing the privacy dialog reports code 2 to the UI.
                    uiCallback.onProgress(2);
                }
            });
            privacyDialog.show();
        }
    }

    @Override
    public void setVolume(float volume) {
        // The volume value goes into speed, which the WorkModel receives as its third argument.
        this.speed = volume;
    }

}
