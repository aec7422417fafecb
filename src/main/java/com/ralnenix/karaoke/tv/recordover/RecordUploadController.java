/*
 * Turns a finished recording into an uploaded work. prepareRecord must return true first: it
 * stores the record, names the upload paths, configures three converters (audio, video, camera)
 * that write timestamped mp4 files, and creates a progress dialog whose dismissal stops them all.
 * Each uploadXRecord call checks login and any storage or camera preconditions, sets the action
 * and starts the audio converter. The audio listener's onReset either starts an audio or chorus
 * upload itself or calls onCancel on the video or camera converter. Those converters' onClose
 * listeners start the video, chorus or camera upload. Every upload gets a listener from
 * createUploadCallback that reads shared fields, so allowShare, onlineMode and songModel must be
 * set before it runs.
 */
package com.ralnenix.karaoke.tv.recordover;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ralnenix.common.upload.WorkUploader;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.category.UploadController;
import com.ralnenix.karaoke.impls.util.FileDownloader;
import com.ralnenix.karaoke.impls.util.SongDownloader;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.player.MvPlayerView;
import com.ralnenix.karaoke.interfaces.player.Uploader;
import com.ralnenix.karaoke.interfaces.callback2.Controller;
import com.ralnenix.karaoke.interfaces.callback2.UserCallback;
import com.ralnenix.karaoke.interfaces.ui.dialog.DialogController;
import com.ralnenix.karaoke.interfaces.ui.dialog.MessageDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.tv.DelegatingUiManager;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.ui.widget.PrivateSettingView;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.DateUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class RecordUploadController {

    /**
     * Set when the login screen had to be shown because the user was not logged in.
     */
    public static boolean loginPending = false;

    private Context context;
    private RecordDoneListener finishListener;

    /**
     * Package-private so only RecordSaveHandler, in the same package, can register; fired from the
     * upload listener's onComplete.
     */
    interface RecordDoneListener {
        void onDone();
    }

    public RecordUploadController(Context context) {
        this.context = context;
    }

    /**
     * Set only by setupAudioRecorder, so beginAction depends on prepareRecord having succeeded
     * earlier.
     */
    Controller audioRecorder;

    /**
     * beginAction stores the current value, and every converter listener branches on it to decide
     * what to do next.
     */
    private enum PostRecordAction {
        previewAudio, previewVideo, previewCamera, uploadAudio, uploadVideo, uploadCamera, uploadChorus,
    }

    /**
     * type becomes the song id when not in online mode, and path is returned as the song name.
     * getPath reads currentUploadPath when it is called, not when the listener is created.
     */
    private MvPlayerView.MvPlayerListener createUploadCallback(final String type, final String path) {
        return new MvPlayerView.MvPlayerListener() {

            @Override
            public String getPath() {
                return currentUploadPath;
            }

            @Override
            @Deprecated
            public void onMessage(String hint) {
                ToastHelper.showAppMessage(context, hint);
            }

            @Override
            public boolean isReady() {
                // The upload side learns the chosen visibility here, so setAllowShare has to run
                // before the upload begins.
                return allowShare;
            }

            @Override
            public void onComplete() {
                if (finishListener != null) {
                    finishListener.onDone();
                }
            }

            // Any progress report closes the progress dialog. A report of 0 sets uploadSucceeded,
            // which makes RecordSaveHandler refuse a second upload of the same recording.
            @Override
            public void onProgress(int progress) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (progress == 0) {
                    uploadSucceeded = true;
                }
            }

            @Override
            public String getSongId() {
                // Example: in online mode, content type 1 gives "dance" and any other type gives
                // "squaredance". Otherwise the caller's type is returned, such as "audio" or
                // "cameravideo".
                return onlineMode ?
                        (recordResult.getRecordContentType() == 1 ? "dance" : "squaredance")
                        : type;
            }

            @Override
            public DialogController getCategory() {
                // A new dialog is built on every call from the current song's name and cover,
                // together with the online and share flags.
                return DelegatingUiManager.getInstance()
                        .createDialog(context, onlineMode, allowShare,
                                songModel.getName(), songModel.coverUrl, true);
            }

            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public TextDialog getSourceA() {
                return new PrivateSettingView(context);
            }

            @Override
            public String getSongName() {
                return path;
            }

            @Override
            public Uploader<?> getUploader() {
                return new WorkUploader(context);
            }

            @Override
            public MessageDialog getSourceB() {
                return progressDialog;
            }

            @Override
            public MvLibSongModel getModel() {
                return songModel;
            }
        };
    }



    /**
     * Upload names are generated only while empty in prepareRecord, so they are kept across later
     * recordings.
     */
    String audioPath, videoPath, cameraPath, chorusPath;

    /**
     * The action must be set before start, because the converter callbacks read it to choose the
     * next step.
     */
    private void beginAction(PostRecordAction action) {
        this.action = action;
        audioRecorder.start();
    }

    public MessageDialog progressDialog;

    private MessageDialog createAdDialog() {

        return AdvertisementFactory.createAdvertisement(context);
    }

    MvPlayerView audioUploader;
    String currentUploadPath;

    /**
     * The audio converter starts at the record start time, truncated to int, and reads the
     * temporary reverb file. Offline it writes a timestamped .mp4 into the SDK files dir;
     * otherwise it writes into the works dir.
     */
    private void setupAudioRecorder() {
        audioRecorder = new FileDownloader(context);

        audioRecorder.setLevel((int) recordResult.getRecordStartTime());
        audioRecorder.setLabel(StoragePaths.getTmpRevFile());

        if (StoragePaths.isOfflineMode()) {
            audioFilePath = KaraokeSdk.getFilesDirPath() + DateUtils.nowCompact() + ".mp4";
        } else {
            audioFilePath = StoragePaths.getWorksDir() + DateUtils.nowCompact() + ".mp4";
        }
        audioRecorder.setHint(audioFilePath);

        // lastProgress is captured in onStart and used in onStop to set the dialog range against
        // the converter's total.
        audioRecorder.setControllerListener(new Controller.ControllerListener() {

            int lastProgress;

            @Override
            public void onStop() {
                progressDialog.setRange(audioRecorder.getTotal(), lastProgress);

            }

            @Override
            public void onStart() {
                lastProgress = audioRecorder.getIndex();
                progressDialog.onProgress(audioRecorder.getIndex());
                progressDialog.show();
            }

            @Override
            public void onReset() {

                try {
                    // Mode 664 gives the owner and group read and write access and everyone else
                    // read access. Failure to launch the command is only printed, and the upload
                    // flow continues.
                    String command = "chmod 664 " + audioRecorder.getText();

                    Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (progressDialog != null) {
                    progressDialog.setLabel("audio");
                }

                if (!canUpload()) {
                    return;
                }

                // Only uploadAudio and uploadChorus upload from this listener. The video and
                // camera actions go on to their own converters through onCancel.
                if (action == PostRecordAction.previewAudio) {
                    // nothing, just play the recording

                } else if (action == PostRecordAction.previewVideo) {
                    videoRecorder.onCancel();
                } else if (action == PostRecordAction.previewCamera) {
                    cameraRecorder.onCancel();
                } else if (action == PostRecordAction.uploadAudio) {
                    currentUploadPath = audioPath;

                    // 判断是否有网络
                    if (ClientParams.isNetworkAvailable(context)) {
                        audioUploader = new UploadController(context);

                        audioUploader.setLooping(false);
                        audioUploader.setRecordStartTime(recordResult.getRecordStartTime());
                        audioUploader.setRecordTotalTime(recordResult.getRecordTotalTime());
                        // The song name passed on is the audio converter's output path, while the
                        // upload name comes from audioPath through currentUploadPath.
                        audioUploader.setListener(createUploadCallback("audio", audioRecorder.getText()));
                        audioUploader.play();
                    } else {
                        ToastHelper.showResToast(context, R.string.previewupload_no_network);
                    }

                } else if (action == PostRecordAction.uploadVideo) {

                    videoRecorder.onCancel();

                } else if (action == PostRecordAction.uploadCamera) {

                    cameraRecorder.onCancel();

                } else if (action == PostRecordAction.uploadChorus) {

                    // The chorus upload uses the audio output too, tagged "chorus" and named by
                    // chorusPath.
                    currentUploadPath = chorusPath;
                    audioUploader = new UploadController(context);
                    audioUploader.setRecordStartTime(recordResult.getRecordStartTime());
                    audioUploader.setRecordTotalTime(recordResult.getRecordTotalTime());
                    audioUploader.setListener(createUploadCallback("chorus", audioRecorder.getText()));
                    audioUploader.play();
                }
            }

            @Override
            public void onMessage(String msg) {
                // The message text is ignored; a fixed failure toast is shown and the progress
                // dialog is closed.
                ToastHelper.showResToast(context, R.string.onlineUploadController_upload_fail);
                progressDialog.dismiss();
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    UserCallback videoRecorder, cameraRecorder;
    MvLibSongModel songModel;
    IRecordFinishModel recordResult;
    MvPlayerView videoUploader, cameraUploader;
    public String audioFilePath;
    public String videoFilePath;
    /**
     * The start value is the int-truncated record start plus the song's own start offset, for
     * example 1500 + 200 = 1700.
     */
    private void setupVideoRecorder() {
        videoRecorder = new SongDownloader(context);
        videoRecorder.setValue((int) recordResult.getRecordStartTime()
                + recordResult.getSongModel().getStartRecord());
        if (StoragePaths.isOfflineMode()) {
            videoFilePath = KaraokeSdk.getFilesDirPath() + DateUtils.nowCompact() + "_v.mp4";

            // Creates an empty file under the app's private storage, using only the file name, and
            // closes it at once. A failure is only printed.
            File file = new File(videoFilePath);
            try {
                KaraokeSdk.getAppContext().openFileOutput(file.getName(), Context.MODE_PRIVATE).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            videoFilePath = StoragePaths.getWorksDir() + DateUtils.nowCompact() + "_v.mp4";
        }
        videoRecorder.setTitle(videoFilePath);
        // This reads audioRecorder.getText, so setupAudioRecorder must run before this method, as
        // prepareRecord does.
        videoRecorder.setTag(songModel.downloadModel.mvPath);
        videoRecorder.setName(audioRecorder.getText());
        videoRecorder.setIndex(1);
        videoRecorder.setListener(new UserCallback.UserListener() {

            // lastProgress is set in onSuccess and used in onError to set the dialog range against
            // the converter's size.
            int lastProgress;

            @Override
            public void onSuccess() {
                lastProgress = videoRecorder.getCount();
                progressDialog.onProgress(videoRecorder.getCount());
                progressDialog.show();
            }

            @Override
            public void onError(String error) {
                progressDialog.setRange(videoRecorder.getSize(), lastProgress);
            }

            @Override
            public void onClose() {
                if (progressDialog != null) {
                    progressDialog.setLabel("video");
                }

                if (!canUpload()) {
                    return;
                }

                // Both uploads here name the song by this converter's label. uploadVideo uses
                // videoPath and uploadChorus uses chorusPath.
                if (action == PostRecordAction.uploadVideo) {
                    currentUploadPath = videoPath;
                    videoUploader = new UploadController(context);
                    videoUploader.setRecordStartTime(recordResult.getRecordStartTime());
                    videoUploader.setRecordTotalTime(recordResult.getRecordTotalTime());
                    videoUploader.setListener(createUploadCallback("video", videoRecorder.getLabel()));
                    videoUploader.play();
                } else if (action == PostRecordAction.uploadChorus) {
                    currentUploadPath = chorusPath;
                    videoUploader = new UploadController(context);
                    videoUploader.setRecordStartTime(recordResult.getRecordStartTime());
                    videoUploader.setRecordTotalTime(recordResult.getRecordTotalTime());
                    videoUploader.setListener(createUploadCallback("chorus", videoRecorder.getLabel()));
                    videoUploader.play();
                }
            }
        });

    }

    public String cameraFilePath;
    /**
     * Same pattern as the video converter, but it starts at 0 and reads the camera capture file.
     * Its listener uploads only for uploadCamera, under type "cameravideo".
     */
    private void setupCameraRecorder() {
        cameraRecorder = new SongDownloader(context);
        cameraRecorder.setValue(0);
        if (StoragePaths.isOfflineMode()) {
            cameraFilePath = KaraokeSdk.getFilesDirPath() + DateUtils.nowCompact() + "_c.mp4";
            File file = new File(cameraFilePath);
            try {
                KaraokeSdk.getAppContext().openFileOutput(file.getName(), Context.MODE_PRIVATE).close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            cameraFilePath = StoragePaths.getWorksDir() + DateUtils.nowCompact() + "_c.mp4";
        }

        cameraRecorder.setTitle(cameraFilePath);
        cameraRecorder.setTag(StoragePaths.getCamFile());
        cameraRecorder.setName(audioRecorder.getText());
        cameraRecorder.setIndex(1);
        cameraRecorder.setListener(new UserCallback.UserListener() {

            int lastProgress;

            @Override
            public void onSuccess() {
                lastProgress = cameraRecorder.getCount();
                progressDialog.onProgress(cameraRecorder.getCount());
                progressDialog.show();
            }

            @Override
            public void onError(String error) {
                progressDialog.setRange(cameraRecorder.getSize(), lastProgress);
            }

            @Override
            public void onClose() {
                if (progressDialog != null) {
                    progressDialog.setLabel("camera_select");
                }

                if (!canUpload()) {
                    return;
                }

                if (action == PostRecordAction.uploadCamera) {
                    currentUploadPath = cameraPath;

                    cameraUploader = new UploadController(context);
                    cameraUploader.setRecordStartTime(recordResult.getRecordStartTime());
                    cameraUploader.setRecordTotalTime(recordResult.getRecordTotalTime());
                    cameraUploader.setListener(createUploadCallback("cameravideo", cameraRecorder.getLabel()));
                    cameraUploader.play();
                }
            }
        });
    }


    boolean canUpload() {

        return true;
    }

    /**
     * Makes stopRecording run its shutdown only once; prepareRecord clears it for the next
     * recording.
     */
    boolean stopped = false;

    PostRecordAction action;

    public boolean uploading = false;

    /**
     * Audio uploads need no storage check; progress stage 2 is set when a dialog exists.
     */
    public void uploadAudioRecord() {
        if (!ensureLoggedIn()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.setProgress(2);
        }
        beginAction(PostRecordAction.uploadAudio);
    }

    public void setFinishListener(RecordDoneListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    /**
     * Grows with every generated name for the whole life of this object, so each name is one
     * second later than the one before.
     */
    int fileNameCounter = 0;

    /**
     * Resets the stop and success flags for the new recording. It returns false without touching
     * the converters if the result or its song model is null. The four names are generated in the
     * same call, so they differ by one second each.
     */
    public boolean prepareRecord(IRecordFinishModel result) {
        stopped = false;
        uploadSucceeded = false;
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = generateFileName();
        }

        if (TextUtils.isEmpty(videoPath)) {
            videoPath = generateFileName();
        }

        if (TextUtils.isEmpty(cameraPath)) {
            cameraPath = generateFileName();
        }

        if (TextUtils.isEmpty(chorusPath)) {
            chorusPath = generateFileName();
        }

        recordResult = result;
        if (recordResult != null) {
            songModel = recordResult.getSongModel();
        }

        if (recordResult == null || songModel == null) {
            return false;
        }

        // Audio must come first because the video and camera setups read the audio output path.
        setupAudioRecorder();
        setupVideoRecorder();
        setupCameraRecorder();

        // A fresh, cancelable progress dialog is made for each recording; dismissing it stops all
        // converters through stopRecording.
        progressDialog = createAdDialog();
        progressDialog.setLoadingMessage(context.getResources().getString(R.string.onlineUploadController_MergeAll));
        progressDialog.setCancelable(true);
        progressDialog.setDismissCallback(new DismissCallback() {

            @Override
            public void onDismiss2() {
                stopRecording();
            }
        });
        return true;
    }

    /**
     * 生成按时间递增的名称，每次调用后移一秒
     */
    public String generateFileName() {
        // Example: with the counter at 0 and at 1, two calls at 12:00:00 give "...12:00:00" and
        // "...12:00:01". kk gives hours 1 to 24. If formatting fails an empty name is returned,
        // and the next prepareRecord generates the name again.
        Date nowTime = new Date();
        Date date = new Date(nowTime.getTime() + fileNameCounter++ * 1000);
        String name = "";
        try {
            name = DateFormat.format("yyyy-MM-dd kk:mm:ss", date).toString();
        } catch (Exception e) {

        }
        return name;
    }


    /**
     * Returns true on the first call and false on later calls until prepareRecord runs again. The
     * video and camera converters are confirmed before the audio converter is stopped.
     */
    public boolean stopRecording() {
        boolean newlyStopped = true;
        if (!stopped) {
            stopped = true;

            if (videoRecorder != null) {
                videoRecorder.onConfirm();
            }

            if (cameraRecorder != null) {
                cameraRecorder.onConfirm();
            }

            if (audioRecorder != null) {
                audioRecorder.stop();
            }
        } else {
            newlyStopped = false;
        }
        return newlyStopped;
    }

    public void uploadVideoRecord() {
        if (!ensureLoggedIn()) {
            return;
        }
        // Then blocks only when the recorder is not enabled and free space is 50 MB or less.
        if (!videoRecorder.isEnabled() && !hasEnoughStorage()) {
            ToastHelper.showAppMessage(context, BaseKaraokeApplication.getAppContext().getResources()
                    .getString(R.string.previewupload_storage_full));
        } else {
            if (progressDialog != null) {
                // Stage 3 is shared with camera uploads; audio uses 2.
                progressDialog.setProgress(3);
            }
            beginAction(PostRecordAction.uploadVideo);
        }
    }

    private boolean allowShare;
    private boolean onlineMode;
    private boolean uploadSucceeded;

    /**
     * Integer division turns bytes into whole MiB. For example, 52,428,800 bytes is 50, which
     * fails, so at least 51 MiB is needed.
     */
    public boolean hasEnoughStorage() {
        long total = StorageUtils.getAvailableSpace(StoragePaths.getRootPath()) / 1024 / 1024; // 检查空间大小是否够用(M)
        return total > 50;
    }


    public void uploadCameraRecord() {
        if (!ensureLoggedIn()) {
            return;
        }
        // Checks run in order: not a camera record, then storage, then a missing camera file. The
        // first and third also close the progress dialog. recordResult must have been set by
        // prepareRecord.
        if (!recordResult.isCamera()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastHelper.showAppMessage(context, BaseKaraokeApplication.getAppContext().getResources()
                    .getString(R.string.previewupload_camera_errorpreview));
        } else if (!cameraRecorder.isEnabled() && !hasEnoughStorage()) {
            ToastHelper.showAppMessage(context, BaseKaraokeApplication.getAppContext().getResources()
                    .getString(R.string.previewupload_storage_full));
        } else if (!new File(StoragePaths.getCamFile()).exists()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastHelper.showAppMessage(context, BaseKaraokeApplication.getAppContext().getResources()
                    .getString(R.string.previewupload_camera_errorupload));
        } else {
            if (progressDialog != null) {
                progressDialog.setProgress(3);
            }
            beginAction(PostRecordAction.uploadCamera);
        }
    }

    public void setAllowShare(boolean allowShare) {
        this.allowShare = allowShare;
    }

    /**
     * When not logged in, it opens the login screen, sets loginPending and returns false so the
     * caller stops. The upload is not restarted from here.
     */
    public boolean ensureLoggedIn() {
        if (!ServiceLocator.getLoginModule().isLoggedIn()) {
            loginPending = true;
            LoginActivity.launchForResult(context, true, 2);
            return false;
        }
        loginPending = false;
        return true;
    }

    /**
     * Read by RecordSaveHandler before a new save, to block uploading the same recording twice.
     */
    public boolean isUploadSucceeded() {
        return uploadSucceeded;
    }
}
