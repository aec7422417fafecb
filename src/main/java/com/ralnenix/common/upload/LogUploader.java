/*
 * Uploads a log file in two steps: uploadVerify asks the server where to send the file, then the
 * inherited FileUploader sends it to the returned host. upload stores the model, sums its size and
 * issues verify, then tells the callback the total and the start without waiting for the verify
 * answer. FileUploader events come back through the listener methods. Progress and offsets are
 * forwarded with the total, and stats are reported to the server. A server-directed retry either
 * verifies again or restarts the transfer on a new host.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.newupload.impls.NewUploadApiImpl;
import com.talbezo.karaoke.business.newupload.impls.UploadAppUsingLogParams;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadFailInfoRespons;
import com.talbezo.karaoke.business.newupload.impls.UploadSuccessInfoParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyParams;
import com.talbezo.karaoke.business.newupload.impls.UploadVerifyRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.io.File;

public class LogUploader extends BaseUploader<LogModel> {
    Context context;
    CommunityApi uploader;
    CommunityApi fileUploader;

    long totalBytes;
    int retryCount;

    public LogUploader(Context c) {
        super(c, ServiceLocator.getLoginModule().getServerConfig().host + "");
        context = c;
        uploader = KaraokeSdk.getInstance().getAudioConfig().createChartModule();
        fileUploader = KaraokeSdk.getInstance().getAudioConfig().createChartModule();
    }

    /**
     * Returns the text after the last '/', or null when the slash is missing, at index 0 or last.
     * "/sdcard/a.log" gives "a.log", but "/a.log" and "logs/" give null.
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
     * Ends the community module and cancels any FileUploader transfer in progress.
     */
    @Override
    public void cancel() {
        if (uploader != null)
            uploader.onComplete();
        if (manager != null)
            manager.cancel();

    }

    @Override
    public void upload(LogModel model) {
        retryCount = 0;
        super.upload(model);
        computeSize();
        upload();
    }

    @Override
    public void onStats(String data) {
        JsonAccessorImpl jobject = new JsonAccessorImpl(data);
        // The flag is read under the key "sucess". True reports url, type, time and size as
        // success info; otherwise url, type and content go out as failure info.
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

                    // The server's answer picks the retry: type 1 runs verify again and type 2
                    // restarts the transfer on the returned host. Any other type, or a null host,
                    // reports a fixed failure message.
                    int type = data.type;
                    String host = data.host;
                    if (type == 1) {
                        verify(model.uType, fileNameOf(model.localPath));
                    } else if (type == 2) {
                        if (host != null) {
                            manager.setBaseUrl(host);
                            manager.setFile(model.localPath, model.uType);
                            manager.start();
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
     * Both FileUploader progress forms go to the same callback method with the stored total. The
     * last argument tells them apart: 2 for the progress value and 1 for an offset.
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
        // An empty result still yields an empty JSON object, so a missing file_url ends the flow
        // without a call.
        if (TextUtils.isEmpty(result)) {
            jobject = new JsonAccessorImpl();
        } else {
            jobject = new JsonAccessorImpl(result);
        }
        if (jobject.has("file_url")) {
            String url = jobject.getString("file_url");
            // Reports the uploaded file's URL. When that request succeeds, the FileUploader guid
            // is removed.
            NewUploadApiImpl.getInstance().uploadAppUsingLog(new UploadAppUsingLogParams(url), new ResultCallback<BaseHttpRespons>() {

                @Override
                public void onSuccess(BaseHttpRespons data) {
                    callback.onFailed(model, null, "");
                    manager.removeGuid();
                }

                @Override
                public void onFailure(String tag, String data) {
                    callback.onSuccess(model, data);
                }
            });
        }
    }

    /**
     * The total is the local file's length. A missing file counts as 0, and any exception, such as
     * a null path, leaves the total at 0.
     */
    public void computeSize() {
        totalBytes = 0;
        try {
            File file = new File(model.localPath);
            totalBytes += file.length();
        } catch (Exception e) {

        }
    }

    public void upload() {
        verify(model.uType, fileNameOf(model.localPath));
        callback.onUploaded(model, totalBytes);
        callback.onStart(null);
    }

    public void verify(String type, String file) {
        NewUploadApiImpl.getInstance().uploadVerify(new UploadVerifyParams(type, file), new ResultCallback<UploadVerifyRespons>() {

            @Override
            public void onSuccess(UploadVerifyRespons data) {
                // Only the host from the answer is used here; with no host, the callback gets a
                // fixed failure message.
                int type = data.type;
                String host = data.host;
                String uptoken = data.uptoken;
                String key = data.key;
                if (host != null) {
                    manager.setBaseUrl(host);
                    manager.setFile(model.localPath, model.uType);
                    manager.start();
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
