/*
 * Records front-camera video to a file behind the MvPlayer interface. pause() creates a
 * TextureView once, registers surfaceListener on it and hands it to the callback through
 * attachView. When that view's surface becomes available, the listener opens a camera, mirrors the
 * preview and sets previewing. play() starts recording only while previewing is set. stop() and
 * release() tear down the recorder and camera. The camera, recorder, textureView and flags are
 * plain fields shared by the listener callbacks, the synchronized openCamera and the teardown
 * methods.
 */
package com.ralnenix.karaoke.impls.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.util.CameraUtil;
import com.ralnenix.karaoke.interfaces.mv.MvPlayer;
import com.ralnenix.karaoke.interfaces.mv.MvViewCallback;
import com.talbezo.karaoke.api.ScreenSize;
import com.talbezo.karaoke.api.StoragePaths;
import com.ralnenix.logging.Logger;

import java.io.File;
import java.io.IOException;

public class CameraRecorder implements Camera.ErrorCallback, MediaRecorder.OnErrorListener, SurfaceHolder.Callback,
        MvPlayer {
    /**
     * Used only to build the TextureView in pause().
     */
    private Context context;
    /**
     * Receives view attach and detach events and camera success or failure. pause() and some
     * failure branches of openCamera call it without a null check, so setCallback must come first.
     */
    MvViewCallback callback;

    /**
     * Created in pause() and cleared by stop() and surfaceDestroyed. openCamera reads its
     * SurfaceTexture to show the preview.
     */
    TextureView textureView;
    Camera camera;
    MediaRecorder recorder;
    /**
     * Chosen in configurePreview from the camera's supported sizes and reused by startRecording as
     * the video size.
     */
    Camera.Size previewSize;

    boolean opened = false;
    /**
     * Set by the surface listener once a camera opens, and cleared on open failure, stop and
     * release. setMuted also writes it. play() and isPrepared read it.
     */
    boolean previewing = false;
    boolean recording = false;


    /**
     * Opens the camera only once the TextureView's surface exists, because openCamera binds the
     * preview to that SurfaceTexture.
     */
    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (textureView != null && surface != null) {
                if (openCamera(false)) {

                    // Mirror the preview horizontally
                    Matrix mCameraTransform = new Matrix();
                    // Scales x by -1 around the pivot width / 2 (integer division). With width
                    // 1280 the pivot is 640, so a pixel at x = 0 lands at x = 1280.
                    mCameraTransform.setScale(-1, 1, width / 2, 0);
                    textureView.setTransform(mCameraTransform);

                    if (callback != null) {
                        Logger.log("KaraokeControler", "KaraokeControler Camera open succ....");
                        callback.onSurfaceCreated();
                    }
                    // Set only after a successful open, which is what lets play() start recording.
                    previewing = true;

                } else {
                    Logger.log("KaraokeControler", "KaraokeControler Camera open fail....");
                    previewing = false;
                }
            } else {
                Logger.log("KaraokeControler", "KaraokeControler surface in null....");
            }
        }

        // Reapplies the mirror with the new width so the pivot stays at the horizontal centre
        // after a resize.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (textureView != null && surface != null) {
                Matrix mCameraTransform = new Matrix();
                mCameraTransform.setScale(-1, 1, width / 2, 0);
                textureView.setTransform(mCameraTransform);

            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the view release the SurfaceTexture once it lets go of it.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    public CameraRecorder(Context context) {
        this.context = context;
        opened = false;

    }


    /**
     * Picks a preview size near the screen size through CameraUtil and applies it. If reconnect
     * throws an IOException, the trace is printed, the parameters stay unchanged and previewSize
     * keeps its earlier value.
     */
    private void configurePreview() {
        try {
            camera.reconnect();
            Camera.Parameters params = camera.getParameters();
            previewSize = CameraUtil.chooseOptimalSize(params.getSupportedPreviewSizes(), ScreenSize.getScreenWidth(), ScreenSize.getScreenHeight());
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing unless a preview is running, because recording draws on the previewing camera.
     */
    @Override
    public void play() {
        if (previewing) {
            startRecording();
        }
    }


    @Override
    public void setCallback(MvViewCallback cb) {
        this.callback = cb;
    }


    /**
     * Returns true only when a camera was opened, configured and started previewing on
     * textureView. Every other path returns false, and all of them except a failed Camera.open
     * report onSurfaceDestroyed. The recorderEnable argument is passed in by the listener as
     * false.
     */
    public synchronized boolean openCamera(boolean recorderEnable) {
        try {
            String model = Build.MODEL;
            model = model.replaceAll(" ", "");
            model = model.toLowerCase();
            // Refuses before touching any camera on API level FROYO or lower, or when the model
            // string, with spaces removed and lower-cased, equals "gt-i9003".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO || "gt-i9003".equals(model)) {
                if (callback != null) {
                    callback.onSurfaceDestroyed();
                }
                return false;
            }
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            com.ralnenix.logging.Logger.d("camdbg", "openCamera----count=" + count);
            if (count > 0) {

                // -1 means no front or back camera was seen. A front camera ends the search, and
                // otherwise the first back camera is kept. Facings [back, front] give index 1;
                // [back, back] give index 0.
                int cameraLocation = -1;
                // Prefer the front camera when more than one is available
                for (int i = 0; i < count; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    com.ralnenix.logging.Logger.d("camdbg", "openCamera----cameraInfo.facing=" + cameraInfo.facing);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraLocation = i;
                        break;
                    } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && cameraLocation == -1) {
                        cameraLocation = i;
                    }
                }


                // If a camera is already open and no usable facing was found, gives up and leaves
                // the open camera as it is.
                if (camera != null && cameraLocation == -1) {
                    callback.onSurfaceDestroyed();
                    return false;
                }

                if (camera != null) {
                    // release also releases any recorder and keeps textureView.
                    release();
                }

                try {
                    // With no front or back match, opens the index equal to CAMERA_FACING_BACK,
                    // which is the first camera.
                    camera = Camera.open(cameraLocation == -1 ? Camera.CameraInfo.CAMERA_FACING_BACK : cameraLocation);

                    if (camera != null) {
                        camera.setErrorCallback(this);
                    }
                } catch (Exception e) {
                    // A failed open returns false without notifying the callback.
                    e.printStackTrace();
                    return false;
                }

                if (camera != null) {
                    // previewSize is fixed here, before the preview starts, so that startRecording
                    // can later use it as the video size.
                    configurePreview();

                    // textureView must be non-null here; the surface listener checks this before
                    // calling.
                    camera.setPreviewTexture(textureView.getSurfaceTexture());
                    camera.startPreview();
                    return true;
                } else {
                    callback.onSurfaceDestroyed();
                }
            } else {
                if (callback != null) {
                    callback.onSurfaceDestroyed();
                }
            }
        } catch (Exception e) {
            // Any failure after the device checks, for example in setPreviewTexture or
            // startPreview, releases and clears the camera so it is not left held. It is then
            // reported as onSurfaceDestroyed.
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            if (callback != null) {
                callback.onSurfaceDestroyed();
            }
        }
        return false;
    }


    /**
     * The view is created only on the first call, so later calls reattach the same view. The
     * camera opens later, when that view's surface becomes available.
     */
    @Override
    public void pause() {
        if (textureView == null) {
            textureView = new TextureView(context);

            textureView.setSurfaceTextureListener(surfaceListener);
        }
        callback.attachView(textureView);

    }

    /**
     * True while previewing is set.
     */
    @Override
    public boolean isPrepared() {
        return previewing;
    }

    /**
     * Writes previewing directly, so it changes what play() and isPrepared report.
     */
    @Override
    public void setMuted(boolean mute) {
        previewing = mute;
    }

    /**
     * Sets up a video-only MPEG-4/H.264 recording from the unlocked camera into the cam file path.
     * Any exception returns false. The recorder object is kept and reused by the next call,
     * because it is only created when null.
     */
    public boolean startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        try {
            // MediaRecorder.setCamera needs an unlocked camera; release() and stop() lock it
            // again.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setOnErrorListener(this);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // The two listed device codes get 16 * 1024 * 1024 = 16,777,216 bps; every other
            // device gets 3 * 16000 = 48,000 bps.
            if ("TV_amlogic_haier_t866".equals(AppConfig.deviceCode) || "TV_amlogic_haier_t968".equals(AppConfig.deviceCode)) {
                recorder.setVideoEncodingBitRate(16 * 1024 * 1024);
            } else {
                recorder.setVideoEncodingBitRate(3 * 16000);
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // A positive display mode is used as the frame rate; zero or below keeps the
            // recorder's default.
            if (ScreenSize.getDisplayMode() > 0) {
                recorder.setVideoFrameRate(ScreenSize.getDisplayMode());
            }

            // If either preview dimension is not positive, the screen size is used instead. A null
            // previewSize throws here and makes the call return false.
            if (previewSize.width > 0 && previewSize.height > 0) {
                recorder.setVideoSize(previewSize.width, previewSize.height);
            } else {
                recorder.setVideoSize(ScreenSize.getScreenWidth(), ScreenSize.getScreenHeight());
            }


            // A plain file sitting at the music directory path is deleted so the directory can be
            // created in its place.
            File dir = new File(StoragePaths.getMusicDir());
            if (!dir.isDirectory()) {
                if (dir.exists()) {
                    dir.delete();
                }

                dir.mkdirs();
            }

            // Any earlier recording at the cam file path is deleted, so each recording replaces
            // the last one.
            File file = new File(StoragePaths.getCamFile());
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Stops and releases the recorder, then locks, stops and releases the camera. Both fields end
     * up null even if a step throws. However, an exception in recorder.release skips the camera
     * teardown.
     */
    @Override
    public void release() {
        try {
            previewing = false;

            try {
                if (recorder != null) {
                    recorder.setOnErrorListener(null);
                    recorder.setPreviewDisplay(null);
                    recorder.setOnInfoListener(null);
                    try {
                        // stop throws when the recorder never started, for example after
                        // startRecording failed. Catching it lets release still run.
                        recorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recorder.release();
                }

                if (camera != null) {
                    // Takes the camera back from MediaRecorder before stopping the preview and
                    // releasing it.
                    camera.lock();
                    camera.stopPreview();
                    camera.setErrorCallback(null);
                    camera.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
        recorder = null;
    }


    /**
     * Unlike release(), this also detaches the TextureView and drops it. The next pause() then
     * builds a new view, and the camera reopens once that view's surface appears.
     */
    @Override
    public void stop() {
        try {
            if (camera != null) {
                camera.lock();
            }
            previewing = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failures in recorder.stop are ignored so that the recorder is still released.
        if (recorder != null) {
            try {
                recorder.stop();

            } catch (Exception e) {

            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (callback != null) {
            callback.detachView(textureView);
        }
        textureView = null;
    }


    /**
     * A camera error is passed on as onPause; the camera and recorder are left untouched.
     */
    @Override
    public void onError(int error, Camera camera) {
        if (callback != null) {
            callback.onPause();
        }
    }

    /**
     * A recorder error returns the recorder to its idle state; the recording flag and the camera
     * stay as they are.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (recorder != null) {
            recorder.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Clears only the textureView reference; the camera and recorder are not touched.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        textureView = null;
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }
}
