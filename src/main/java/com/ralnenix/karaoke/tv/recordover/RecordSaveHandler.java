/*
 * Decides how a finished recording is saved and hands the choice to RecordUploadController.
 * onRecordFinished runs first and prepares the controller for the record. Then it does one of
 * three things: reports an earlier successful upload, picks a save type itself and asks about
 * visibility, or shows a type-selection dialog whose buttons come back through onClick. The chosen
 * type (saveType) and visibility (isPublic) are kept in fields until dispatchSave forwards them.
 * When ConfigFlags.debugEnabled is set, the visibility prompt is skipped and the work is saved as
 * not public.
 */
package com.ralnenix.karaoke.tv.recordover;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.tv.ui.widget.PrivateSettingView;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * Registered as the click listener for every save-type button that createSaveView inflates, so
 * onClick receives all of them.
 */
public class RecordSaveHandler implements View.OnClickListener {
    private Context context;

    private RecordUploadController uploadController;

    private Dialog resultDialog;

    private SaveListener listener;

    /**
     * These are compile-time constants so they can serve as case labels in dispatchSave: 1 uploads
     * audio, 2 uploads video, 3 uploads the camera recording.
     */
    private final int audioType = 1;
    private final int ktvType = 2;
    private final int mvType = 3;
    /**
     * Stays 0 until a type is chosen; dispatchSave does nothing for 0 because it falls into the
     * default branch.
     */
    private int saveType;

    private boolean isPublic;
    /**
     * Copied from activity_used in onRecordFinished and read by showPrivacyDialog to pick the tip
     * text on its button.
     */
    private boolean shareActive;

    public RecordSaveHandler(Context context, SaveListener listener) {
        this.context = context;
        this.listener = listener;
        // One controller serves the whole life of this handler, so its upload-success flag carries
        // over from one recording to the next.
        uploadController = new RecordUploadController(this.context);

        // Upload completion reaches the SaveListener through here; a null listener is skipped.
        uploadController.setFinishListener(new RecordUploadController.RecordDoneListener() {
            @Override
            public void onDone() {
                if (RecordSaveHandler.this.listener != null) {
                    RecordSaveHandler.this.listener.onSaved();
                }
            }
        });
    }


    /**
     * Picks the layout from the two flags. Offline with camera shows audio, ktv and mv buttons;
     * offline without camera shows audio and ktv; online with camera shows audio and mv. Online
     * without camera returns null, but onRecordFinished saves that case as audio directly and
     * never calls this method for it.
     */
    private View createSaveView(boolean isOnline, boolean isCamera) {
        View v = null;
        if (!isOnline) {
            if (isCamera) {
                v = ScreenAdapter.inflate(R.layout.worksave_type_select_alltype, (ViewGroup) null);
                v.findViewById(R.id.save_audio).setOnClickListener(this);
                v.findViewById(R.id.save_ktv).setOnClickListener(this);
                v.findViewById(R.id.save_mv).setOnClickListener(this);
            } else {
                v = ScreenAdapter.inflate(R.layout.worksave_type_select_local, (ViewGroup) null);
                v.findViewById(R.id.save_audio).setOnClickListener(this);
                v.findViewById(R.id.save_ktv).setOnClickListener(this);
            }
        } else {
            if (isCamera) {
                v = ScreenAdapter.inflate(R.layout.worksave_type_select_online, (ViewGroup) null);
                v.findViewById(R.id.save_audio).setOnClickListener(this);
                v.findViewById(R.id.save_mv).setOnClickListener(this);
            }
        }
        return v;

    }

    @Override
    public void onClick(View v) {
        // Each matching branch records the type and closes the type dialog. The dialog object is
        // kept and reused rather than discarded.
        int vId = v.getId();
        if (vId == R.id.save_audio) {
            saveType = audioType;
            if (resultDialog != null) {
                resultDialog.dismiss();
            }

        } else if (vId == R.id.save_ktv) {
            saveType = ktvType;
            if (resultDialog != null) {
                resultDialog.dismiss();
            }

        } else if (vId == R.id.save_mv) {
            saveType = mvType;
            if (resultDialog != null) {
                resultDialog.dismiss();
            }

        }

        // 公开隐私处理
        showPrivacyDialog();

    }

    /**
     * In debug builds the work is saved as private at once. Otherwise the dialog is built with two
     * callbacks: the first saves privately and the second publicly. Both save before dismissing
     * the dialog.
     */
    private void showPrivacyDialog() {
        if (ConfigFlags.debugEnabled) {
            isPublic = false;
            dispatchSave();
            return;
        }

        final TextDialog dialog = new PrivateSettingView(context);

        dialog.setMessage(context.getString(R.string.uplaod_work_yinsi));

        dialog.setText(context.getString(R.string.uplaod_work_yinsi_all));
        dialog.setTitle(context.getString(R.string.uplaod_work_yinsi_me));

        // If the recording came from an activity, the share-activity tip is shown; otherwise the
        // general save advice is shown.
        String tipMsg = shareActive ? context.getString(R.string.ugc_share_active_tip)
                : context.getString(R.string.songsave_advise);
        dialog.setButtonText(tipMsg);

        dialog.setPositions(new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode view) {
                isPublic = false;
                dispatchSave();
                dialog.dismiss();
            }
        }, new OwnerCallback() {

            @Override
            public void bindOwner(ViewNode view) {
                isPublic = true;
                dispatchSave();
                dialog.dismiss();
            }
        });

        dialog.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss2() {
            }
        });

        dialog.show();

    }

    /**
     * setAllowShare is called before each upload starts because the upload listener's isReady
     * returns that flag. Each branch guards against a null controller.
     */
    public void dispatchSave() {
        switch (saveType) {
            case audioType:
                if (uploadController != null) {
                    uploadController.setAllowShare(isPublic);
                    uploadController.uploadAudioRecord();
                }
                break;
            case ktvType:
                if (uploadController != null) {
                    uploadController.setAllowShare(isPublic);
                    uploadController.uploadVideoRecord();
                }
                break;
            case mvType:
                if (uploadController != null) {
                    uploadController.setAllowShare(isPublic);
                    uploadController.uploadCameraRecord();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Example: activity_used true always saves as mv (type 3), whatever the camera flag. An online
     * recording without camera saves as audio. Every other case shows the type dialog. Nothing
     * happens if finishModel is null or prepareRecord returns false.
     */
    public void onRecordFinished(IRecordFinishModel finishModel, boolean activity_used) {
        shareActive = activity_used;

        // Online mode changes the song id the upload listener reports, from the upload type to
        // "dance" or "squaredance".
        uploadController.setOnlineMode(activity_used);

        // 已经上传过了
        if (uploadController.isUploadSucceeded()) {
            // A successful earlier upload blocks a second one; the user only sees a toast.
            ToastHelper.showResToast(context, R.string.record_save_success_upload_again);
        } else {
            if (finishModel != null && uploadController.prepareRecord(finishModel)) {
                if (activity_used) {
                    saveType = mvType;
                    if (ConfigFlags.debugEnabled) {
                        isPublic = false;
                        dispatchSave();
                    } else {
                        // 公开隐私处理
                        showPrivacyDialog();
                    }
                } else {
                    // 线上直接保存
                    if (finishModel.isOnline() && !finishModel.isCamera()) {
                        saveType = audioType;
                        if (ConfigFlags.debugEnabled) {
                            isPublic = false;
                            dispatchSave();
                        } else {
                            // 公开隐私处理
                            showPrivacyDialog();
                        }

                    } else {
                        // The dialog and its layout are built once from the first recording's
                        // online and camera flags. Later recordings show that same layout even if
                        // their flags differ.
                        if (resultDialog == null) {
                            resultDialog = new Dialog(context, R.style.dialog);
                            View v = createSaveView(finishModel.isOnline(), finishModel.isCamera());
                            resultDialog.setContentView(v);
                        }
                        resultDialog.show();
                    }

                }
            }
        }
    }

    /**
     * Implemented by the screen that owns this handler; called once the controller reports that an
     * upload is complete.
     */
    public interface SaveListener {
        public void onSaved();
    }

}
