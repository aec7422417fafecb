// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils): downloads for real over HTTP
// with OkHttp 3, each download on its own thread (see HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public HttpUtils() {
    }

    /**
     * Downloads url into the file target. With autoResume a partial target is continued with a
     * Range request. autoRename (naming the file after the server's file name) is not supported:
     * the file is always written to target.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(CLIENT, callback);
        handler.start(url, target, autoResume);
        return handler;
    }
}
