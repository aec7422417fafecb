/*
 * Wraps one shared OkHttpClient, with 10-second connect and write timeouts and a 30-second read
 * timeout, to fetch text and download files. get and post run synchronously and return the body
 * string, or null on a non-2xx status; post builds its body from JSON parameters through
 * RequestSigner. download enqueues an asynchronous call, optionally resuming from the temp file's
 * current length, and streams into that temp file. It then checks the file's size and optional MD5
 * and renames it to the target path, reporting errors to the ProgressListener.
 */
package com.talbezo.karaoke.net.download;

import android.text.TextUtils;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.net.ProgressListener;
import com.talbezo.karaoke.net.StringCipher;
import com.talbezo.karaoke.net.http.RequestSigner;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.FileUtils;
import com.talbezo.karaoke.util.file.hash.FileHasher;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpDownloader implements StringCipher {
    private static OkHttpDownloader instance;
    private final int readTimeout = 30;//秒
    private final int writeTimeout = 10;//秒
    private final int connectTimeout = 10;//秒
    private OkHttpClient client = null;

    private OkHttpDownloader() {
        // built before the instance is published, so no thread sees it without a client
        initClient();
    }

    public static OkHttpDownloader getInstance() {
        if (instance == null) {
            synchronized (OkHttpDownloader.class) {
                if (instance == null) {
                    instance = new OkHttpDownloader();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = new OkHttpClient.Builder().
                connectTimeout(connectTimeout, TimeUnit.SECONDS).
                writeTimeout(writeTimeout, TimeUnit.SECONDS).
                readTimeout(readTimeout, TimeUnit.SECONDS).
                build();
    }

    @Override
    public String get(String url) throws IOException {
        Request request = buildRequest((RequestBody) null, url);
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // Only 2xx responses return a body, and body().string() reads it fully and closes the
            // response. Other statuses close the response here and return null.
            return response.body().string();
        }
        response.close();
        return null;
    }

    @Override
    public String post(String params, String url) throws IOException {
        // The params string is parsed as JSON and turned into a POST body by RequestSigner.
        Request request = buildRequest(RequestSigner.buildRequestBody(new JsonAccessorImpl(params)), url);
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        }
        response.close();
        return null;
    }


    //下载相关
    public Call download(String url, String targetFile, String tempFile, final String md5, final boolean resume, final ProgressListener stringProgressListener) {
        // The temp file's current length becomes the resume offset; a file that does not exist has
        // length 0.
        File file = new File(tempFile);
        Request request = buildDownloadRequest(url, file.length(), resume);
        return enqueueDownload(stringProgressListener, request, targetFile, file, md5, resume);
    }

    private Call enqueueDownload(final ProgressListener stringProgressListener, Request request, final String targetFile, final File file, final String md5, final boolean resume) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and I/O failures are reported as code -1 with an empty message.
                if (stringProgressListener != null) {
                    stringProgressListener.onError(-1, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A successful status streams the body into the temp file, which is then checked
                // and moved. Any other status reports its HTTP code to the listener.
                if (response != null && response.isSuccessful()) {
                    Boolean success = FileUtils.downloadFile(response, file, stringProgressListener, resume);
                    verifyAndSave(targetFile, md5, stringProgressListener, file, response, success);
                } else {
                    if (stringProgressListener != null && response != null) {
                        stringProgressListener.onError(response.code(), "network error");
                    }
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
        return call;
    }

    private Request buildDownloadRequest(String url, long fileSize, boolean resume) {
        Logger.log("FileDownloadUtils contentLength:" + fileSize);
        Request request;
        if (resume) {
            Logger.log("");
            // resume after the bytes already written to the local file
            request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + fileSize + "-")
                    .url(url)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }
        return request;
    }

    /**
     * A null body gives a GET, and any other body gives a POST to the same URL.
     */
    private Request buildRequest(RequestBody body, String url) {
        Request request;
        if (body != null) {
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .build();
        }
        return request;
    }

    /**
     * Runs on OkHttp's callback thread after downloadFile has written the temp file, and returns
     * false when a check fails.
     */
    private boolean verifyAndSave(String targetFile, String md5, ProgressListener stringProgressListener, File file, Response response, Boolean success) {
        if (success) {
            // A 206 reply to a RANGE request holds only the rest of the file, so the offset from
            // the header is added. The substring strips "bytes=" and the trailing '-'. A request
            // for "bytes=1000-" answered with 500 bytes gives 1500, which must equal the temp file
            // length.
            long allSize = response.body().contentLength();
            String range = response.request().header("RANGE");
            // contentLength is -1 when the server sends no length; the offset is then not added,
            // and the size check below fails.
            if (allSize >= 0 && range != null && response.code() == 206) {
                allSize += Long.parseLong(range.substring("bytes=".length(), range.length() - 1));
            }
            Logger.log("contentLength :" + allSize + " file.length:" + file.length());
            if (allSize == file.length()) {
                // The MD5 check is skipped when no digest is given. On a mismatch the temp file is
                // deleted, so the next resumed download starts from offset 0.
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5 = FileHasher.getFileMd5(file.getAbsolutePath());
                    if (!fileMd5.equals(md5)) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                        if (stringProgressListener != null) {
                            stringProgressListener.onError(-2, "md5 checke error");
                        }
                        return false;
                    }
                }
            } else {
                // On a size mismatch the temp file is kept, so a later call with resume continues
                // from its length.
                if (stringProgressListener != null) {
                    stringProgressListener.onError(-1, "file length error");
                }
                return false;
            }
            // The temp file is moved to targetFile only after the size check and any MD5 check
            // pass.
            FileUtils.renameFile(file, targetFile);
            if (stringProgressListener != null) {
                stringProgressListener.onStart();
                return true;
            }
        } else if (stringProgressListener != null) {
            // downloadFile fails when the length is unknown or the transfer breaks off
            stringProgressListener.onError(-1, "download error");
        }
        return false;
    }

}
