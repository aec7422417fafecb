// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http.HttpHandler): one running download,
// done on its own thread with OkHttp 3. Callbacks are posted to the main looper; after cancel()
// only onCancelled follows.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.task.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler<T> {

    /** Minimum gap between two onLoading calls, in milliseconds. */
    private static final long PROGRESS_INTERVAL = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final RequestCallBack<File> callback;
    private volatile boolean cancelled;
    private volatile Call call;
    private Priority priority = Priority.DEFAULT;

    public HttpHandler(OkHttpClient client, RequestCallBack<File> callback) {
        this.client = client;
        this.callback = callback;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        // The priority is only stored in this stub and each download starts at once on its own new
        // thread, whereas xUtils runs HttpHandler tasks on an executor that orders them by this
        // priority.
        this.priority = priority;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });
    }

    public void start(final String url, final String target, final boolean autoResume) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, target, autoResume);
            }
        }, "HttpHandler-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void download(String url, String target, boolean autoResume) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        final File file = new File(target);
        long existing = autoResume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (existing > 0) {
            builder.addHeader("Range", "bytes=" + existing + "-");
        }
        Response response = null;
        try {
            call = client.newCall(builder.build());
            if (cancelled) {
                return;
            }
            response = call.execute();
            final int code = response.code();
            if (code == 416 && existing > 0) {
                // The partial file is already complete.
                succeed(file, 200);
                return;
            }
            if (!response.isSuccessful()) {
                fail(new HttpException(code, response.message()), response.message());
                return;
            }
            boolean append = existing > 0 && code == 206;
            if (!append) {
                existing = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            final long total = length < 0 ? -1 : existing + length;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file, append);
            long current = existing;
            long lastReport = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL) {
                        lastReport = now;
                        final long done = current;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoading(total, done, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            final long done = current;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoading(total < 0 ? done : total, done, false);
                }
            });
            succeed(file, code);
        } catch (IOException e) {
            fail(new HttpException(e.getMessage(), e), e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void succeed(File file, int code) {
        final ResponseInfo<File> info = new ResponseInfo<File>(file, code);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }

    /** Posts a callback to the main thread, unless the download was cancelled. */
    private void post(final Runnable r) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
