/*
 * Publishes a work in stages. After a submitComment check passes, an optional local cover image is
 * uploaded, then the media file, and finally publishUgc sends the collected URLs and metadata.
 * Each upload starts with uploadVerify, whose answer gives FileUploader either a token and key or
 * a host to post to. Completion of each stage arrives in onSuccess, where the stage tag "image"
 * moves the flow on to the media file and any other tag publishes. computeSize sums both files
 * beforehand, so progress callbacks report against one total.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.community.CountResult;
import com.ralnenix.karaoke.interfaces.community.ScoreResult;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.res.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.newupload.impls.NewUploadApiImpl;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoRespons;
import com.talbezo.karaoke.business.newupload.impls.UploadSuccessInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.io.File;

public class WorkUploader extends BaseUploader<WorkModel> {
    Context context;
    CommunityApi uploader;
    CommunityApi fileUploader;

    long totalBytes;
    /**
     * Size the server reports for the uploaded cover; reset at each upload.
     */
    int imageSize;

    public WorkUploader(Context c) {
        super(c, ServiceLocator.getLoginModule().getServerConfig().host + "");
        context = c;
        uploader = KaraokeSdk.getInstance().getAudioConfig().createChartModule();
        fileUploader = KaraokeSdk.getInstance().getAudioConfig().createChartModule();
    }

    /**
     * Returns the text after the last '/', or null when the slash is absent, first or last, so
     * "/a.jpg" gives null.
     */
    private String fileNameOf(String path) {
        int index = path.lastIndexOf("/");
        String name = null;
        if (index > 0 && index < path.length() - 1) {
            name = path.substring(index + 1);
        }
        return name;
    }

    /**
     * Ends the community module and cancels the FileUploader transfer.
     */
    @Override
    public void cancel() {
        if (uploader != null)
            uploader.onComplete();
        if (manager != null)
            manager.cancel();
    }

    /**
     * A count of 1 from submitComment lets the upload go on. Otherwise the description or error
     * message, when present, is passed to onResult, and nothing is uploaded.
     */
    @Override
    public void upload(WorkModel model) {
        imageSize = 0;
        super.upload(model);
        computeSize();
        uploader.submitComment(this.model.resources_id, this.model.mvname, this.model.clentdate, new TypedCallback<CountResult>() {

            @Override
            public void onTypedResult(CountResult data, Object tag) {
                if (data.getCount() == 1) {
                    WorkUploader.this.upload();
                }else if (!TextUtils.isEmpty(data.getDescription())) {
                    callback.onResult(data.getDescription(), "");
                }
            }

            @Override
            public void onResult(ErrorResult data, Object tag) {
                if (data != null) {
                    callback.onResult(data.getMessage(), "");
                }
            }

            @Override
            public void onError(Object tag) {

            }
        }, null);
    }

    @Override
    public void onStats(String data) {
        JsonAccessorImpl jobject = new JsonAccessorImpl(data);
        // The "sucess" flag selects whether success info or failure info is reported to the
        // server.
        if (jobject.getBoolean("sucess")) {
            String url = jobject.getString("url");
            int type = jobject.getInt("type");
            int time = jobject.getInt("time");
            int size = jobject.getInt("size");

            NewUploadApiImpl.getInstance().uploadSuccessInfo(new UploadSuccessInfoParams(url, type, time, size), new ResultCallback<BaseHttpRespons>() {

                @Override
                public void onSuccess(BaseHttpRespons data) {

                }

                @Override
                public void onFailure(String tag, String data) {
                    Log.e("uploadLog", data);
                }
            });
        } else {
            String url = jobject.getString("url");
            int type = jobject.getInt("type");
            String error = jobject.getString("content");
            NewUploadApiImpl.getInstance().uploadFailInfo(new UploadFailInfoParams(url, type, error), new ResultCallback<UploadFailInfoRespons>() {

                @Override
                public void onSuccess(UploadFailInfoRespons data) {

                    int type = data.type;
                    String host = data.host;

                    // A failure answer of type 1 verifies the media file again and type 2 restarts
                    // on the returned host. Any other type, or a null host, reports a fixed
                    // failure message.
                    if (type == 1) {
                        verify(model.uType, fileNameOf(model.localPath));
                    } else if (type == 2) {
                        if (host != null) {
                            manager.setBaseUrl(host);
                            // The image file is chosen only when the model's own uType is
                            // "images"; otherwise the media file is restarted.
                            if (model.uType.equals("images")) {
                                manager.setFile(model.localImagePath, "image");
                                manager.start();
                            } else {
                                manager.setFile(model.localPath, model.uType);
                                manager.start();
                            }
                        } else {
                            callback.onResult("上传失败", "");
                        }
                    } else {
                        callback.onResult("上传失败", "");
                    }
                }

                @Override
                public void onFailure(String tag, String data) {

                }
            });
        }
    }

    @Override
    public void onFailure(String tag, String data) {
        super.onFailure(tag, data);
    }


    /**
     * Progress uses the combined total from computeSize; 2 marks a progress value and 1 an offset.
     */
    @Override
    public void onProgress(String tag, String data, double progress) {
        callback.onProgress(model, progress, totalBytes, 2);
    }

    @Override
    public void onOffset(String tag, String data, int offset) {
        callback.onProgress(model, offset, totalBytes, 1);
    }

    @Override
    public void onStart(String tag, String data) {

    }

    @Override
    public void onSuccess(String tag, String data, String result) {
        JsonAccessorImpl jobject;
        if (TextUtils.isEmpty(result)) {
            jobject = new JsonAccessorImpl();
        } else {
            jobject = new JsonAccessorImpl(result);
        }
        // A returned image_url replaces the local image path, so publishUgc later receives the
        // remote URL.
        if (jobject.has("image_url")) {
            model.localImagePath = jobject.getString("image_url");
        }
        // When the image stage is done, a path not replaced by a URL is cleared so that no local
        // path is published. The media file is verified next, and img_size is kept.
        if ("image".equals(data)) {
            if (!jobject.has("image_url")) {
                model.localImagePath = "";
            }
            verify(model.uType, fileNameOf(model.localPath));
            if (jobject.has("img_size")) {
                imageSize = jobject.getInt("img_size");
            }
        } else {
            if (jobject.has("mvsize")) {
                model.mvsize = jobject.getInt("mvsize");
            }
            if (jobject.has("mv_url")) {
                model.mv_url = jobject.getString("mv_url");
            }
            // An empty description is filled from two string resources placed around the work
            // name.
            if (TextUtils.isEmpty(model.content)) {
                model.content = context.getString(R.string.upload_content_tip_start) + model.mvname + context.getString(R.string.upload_content_tip_end);
            }

            // work type code sent to the server, derived from the upload type and origin
            int mvtype = 0;
            // The checks run in order, so uType wins over fromType. "chorus" gives 1 even with
            // fromType "dance_camera", and uType "video" with fromType "dance_camera" gives 7.
            // "cameravideo" gives 2, and anything else stays 0.
            if (model.uType.equals("audio") || model.uType.equals("chorus")) {
                mvtype = 1;
            } else if (model.uType.equals("dance") || "dance_camera".equals(model.fromType)) {
                mvtype = 7;
            } else if (model.uType.equals("squaredance") || "squaredance_camera".equals(model.fromType)) {
                mvtype = 8;
            } else if (model.uType.equals("cameravideo")) {
                mvtype = 2;
            }


            // Publishing sends the media size and URL, the image URL or an empty path, and the
            // model's metadata. On a typed result, the FileUploader guid is removed.
            fileUploader.publishUgc(model.mvname, model.content
                    , model.mvsize, model.mv_url, model.localImagePath, model.resources_id, model.state_time, model.long_time, mvtype, 0, new int[]{}
					, model.pwd_type, model.up_type, model.up_resources, model.clentdate, new TypedCallback<ScoreResult>() {

                        @Override
                        public void onTypedResult(ScoreResult data, Object tag) {
                            callback.onFailed(model, data, "");
                            manager.removeGuid();
                        }

                        @Override
                        public void onResult(ErrorResult data, Object tag) {
                            callback.onSuccess(model, data.getMessage());
                        }

                        @Override
                        public void onError(Object tag) {

                        }
                    }, null);


        }

    }

    /**
     * Counts the image only when its path is non-empty and holds no "http". A 200-byte local cover
     * and a 5000-byte media file give 5200, while a remote cover gives 5000; missing files count
     * 0.
     */
    public void computeSize() {
        totalBytes = 0;
        if (!TextUtils.isEmpty(model.localImagePath) && !model.localImagePath.contains("http")) {
            try {
                File file = new File(model.localImagePath);
                totalBytes = file.length();
            } catch (Exception e) {

            }
        }
        try {
            File file = new File(model.localPath);
            totalBytes += file.length();
        } catch (Exception e) {

        }
    }

    /**
     * With no local image, the image stage is skipped by calling onSuccess with the "image" tag
     * directly. That call clears the image path, remote URLs included, and verifies the media
     * file.
     */
    public void upload() {
        if (!TextUtils.isEmpty(model.localImagePath) && !model.localImagePath.contains("http")) {
            verify("images", fileNameOf(model.localImagePath));
        } else {
            onSuccess("", "image", "");
        }
        // These run right after the first verify is issued, not after any transfer finishes.
        callback.onUploaded(model, totalBytes);
        callback.onStart(null);
    }

    /**
     * uType decides which file is sent: "images" selects the cover, and anything else selects the
     * media file.
     */
    public void verify(final String uType, String file) {
        NewUploadApiImpl.getInstance().uploadVerify(new UploadVerifyParams(uType, file), new ResultCallback<UploadVerifyRespons>() {

            @Override
            public void onSuccess(UploadVerifyRespons data) {
                int type = data.type;
                String host = data.host;
                String uptoken = data.uptoken;
                String key = data.key;
                // Type 1 uploads with the returned token and key. Type 2 posts to the returned
                // host, labelling the cover "image" and the media with the model's uType. Any
                // other type, or a null host, reports a fixed failure message.
                if (type == 1) {
                    if (uType.equals("images")) {
                        manager.uploadFile(uptoken, key, model.localImagePath, uType);
                    } else {
                        manager.uploadFile(uptoken, key, model.localPath, uType);
                    }
                } else if (type == 2) {
                    if (host != null) {
                        manager.setBaseUrl(host);
                        if (uType.equals("images")) {
                            manager.setFile(model.localImagePath, "image");
                            manager.start();
                        } else {
                            manager.setFile(model.localPath, model.uType);
                            manager.start();
                        }
                    } else {
                        callback.onResult("上传失败", "");
                    }
                } else {
                    callback.onResult("上传失败", "");
                }
            }

            @Override
            public void onFailure(String tag, String data) {
                // A failure with null data is not reported.
                if (data != null) {
                    callback.onResult(data, "");
                }
            }
        });
    }
}
