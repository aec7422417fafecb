/*
 * Runs HTTP requests for a TLBaseParamas body, parses the reply into a BaseHttpRespons subclass
 * and delivers it to a ResultCallback on the main thread. doTask may first replay a cached reply,
 * then runs doworker on ThreadPools.defaultExecutor or on the calling thread. doworker fills in
 * client info, fetches the reply with host switching and up to three tries, caches the raw text,
 * decrypts it when needed and parses it. Every result reaches the caller as a message to
 * mainHandler, which routes it to onSuccess, onError or onFailure.
 */
package com.talbezo.karaoke.business.base.impls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.executor.ag;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.business.base.ErrorResultCallback;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.http.sign.RequestSigner;
import com.talbezo.karaoke.business.base.http.sign.SignHelper;
import com.talbezo.karaoke.nativepath.impl.NativePathManager;
import com.talbezo.karaoke.net.codec.RequestUrlBuilder;
import com.talbezo.karaoke.net.factory.CipherFactory;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.util.ThreadPools;

import java.io.InterruptedIOException;
import java.util.concurrent.Future;

public class NetworkTaskExecutor {
    /**
     * Default parser and serializer, used whenever a call passes no ApiClient.
     */
    static ApiClient gson = ApiFactory.getInstance().getGsonClient();
    /**
     * Expects msg.obj to be {callback, response}; a message with fewer than two entries is
     * dropped.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] result = (Object[]) msg.obj;
            if (null == result || result.length <= 1) {
                return;
            }
            ResultCallback callback = (ResultCallback) result[0];
            try {
                BaseHttpRespons response = (BaseHttpRespons) result[1];
                // A null response means doworker got no reply or could not parse it, and it is
                // reported with code -1.
                if (null == response || !response.isSucc()) {
                    if (response == null) {
                        callback.onFailure("-1", "网络失败");
                    } else {
                        // An ErrorResultCallback also gets the response object, with the code from
                        // getErrCode and the text from getText.
                        if (callback instanceof ErrorResultCallback) {
                            ((ErrorResultCallback) callback).onError(String.valueOf(response.getErrCode()), response.getText(), response);
                        } else {
                            callback.onFailure(String.valueOf(response.getErrCode()), response.getText());
                        }
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure("-2", "返回结果异常");
            }
        }
    };

    /**
     * Returns null when no reply text came back or when any step up to parsing throws; the
     * main-thread handler treats null as a network failure.
     */
    private <T extends BaseHttpRespons> T doworker(String url, TLBaseParamas paramas, Class<T> clazz, boolean useCipher, ApiClient client, String cachKey) {
        T resp = null;
        try {
            // Resolution is set before buildClientInfoJson runs; a nonempty common supplied by the
            // caller is kept as is.
            ClientParams.setResolution(ScreenUtils.getScreenWidth(NativePathManager.context), ScreenUtils.getScreenHeight(NativePathManager.context));
            if (TextUtils.isEmpty(paramas.common)) {
                paramas.common = ClientParams.buildClientInfoJson();
            }

            String result = getRequestResulteString(url, paramas, useCipher);

            if (TextUtils.isEmpty(result)) {
                return null;
            }
            // The raw reply is cached before decryption, which is why doTask decrypts cached text
            // again before parsing it.
            if (!TextUtils.isEmpty(cachKey)) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(NativePathManager.context);
                preferenceHelper.putString(cachKey, result);
            }
            Logger.debug("before---decrypt---response---------------" + result);
            // A decryption failure is only logged, and the still-encrypted text goes on to the
            // parser.
            try {
                if (HostConfigs.desEnabled) {
                    result = SignHelper.decrypt(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("decrypt---Exception---------------" + e.toString());
            }
            Logger.debug("after---response---------------" + result);
            resp = client == null ? this.gson.parseResponse(result, clazz) : client.parseResponse(result, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Gives the empty string when nothing is stored under the key.
     */
    private String getCachString(String key) {
        return PreferenceHelper.getInstance(NativePathManager.context).getString(key, "");
    }

    /**
     * Returns the first non-null reply, or null. An InterruptedIOException, for example a
     * SocketTimeoutException, ends the loop at once without switching host, so one timeout on the
     * first try returns null.
     */
    private String getRequestResulteString(String url, TLBaseParamas paramas, boolean useCipher) {
        String result = null;
        String host = HostConfigs.resolveHost(url);
        // Up to three attempts; a failed request switches to another host before retrying
        for (int i = 0; i < 3; i++) {
            int code = 0;
            try {
                // With useCipher the params JSON is posted as the body; otherwise
                // RequestUrlBuilder combines the JSON and url into a path that is fetched with a
                // GET.
                if (useCipher) {
                    result = CipherFactory.getInstance().getCipher().post(gson.toJson(paramas), host + url);
                } else {
                	String  request = RequestUrlBuilder.build(gson.toJson(paramas), url);
                    Logger.debug(gson.toJson(paramas));
                    Logger.debug(host + request);
                    if(AppConfig.logEnabled){
                    try {
                        // The logged URL is encrypted first, and any logging error is swallowed so
                        // it cannot stop the request.
                        Log.d("网络日志", "访问-->" + url + "--> " + RequestSigner.getInstance().encrypt("[\""+host + request+"\"]"));
                    } catch (Exception e) {
                    }}
                    result = CipherFactory.getInstance().getCipher().get(host + request);
                    if(AppConfig.logEnabled){
                        try {
                            Log.d("网络日志", "返回-->" + url + "-->" + result);
                        } catch (Exception e) {
                        }}
                }
                if (result == null) {
                    // The host is resolved again after switching, so the next try goes to the new
                    // host.
                    HostConfigs.findHostSwitcher(url).switchHost();
                    host = HostConfigs.resolveHost(url);
                    code = 0;
                } else {
                    code = 1;
                }
            } catch (Exception e) {
                if(AppConfig.logEnabled){
                    try {
                        Log.d("网络日志", "异常-->" + url + "-->" + e.getMessage());
                    } catch (Exception ex) {
                    }}
                if (!(e instanceof InterruptedIOException)) {
                    HostConfigs.findHostSwitcher(url).switchHost();
                    host = HostConfigs.resolveHost(url);
                    code = 0;
                } else {
                    code = 1;
                }
                e.printStackTrace();
            }
            // code 1 ends the loop: either a reply arrived or the wait was interrupted.
            if (code == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * Same parse step as doworker, used for cached text; returns null if parsing throws.
     */
    private <T extends BaseHttpRespons> T parserString(Class<T> clazz, ApiClient client, String resultStr) {
        T resp = null;
        try {
            resp = client == null ? gson.parseResponse(resultStr, clazz) : client.parseResponse(resultStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Work run off the main thread; its return value becomes the response handed to the callback.
     */
    public interface Task<T> {
        T compute();
    }

    public <T extends BaseHttpRespons> Future doTask(final ResultCallback<T> resultCallback, final String url, final TLBaseParamas paramas, final Class<T> clazz, final boolean async, final boolean useCipher) {
        return doTask(resultCallback, url, paramas, clazz, async, useCipher, null, "");
    }

    public <T extends BaseHttpRespons> Future doTask(ResultCallback<T> resultCallback, final String url, final TLBaseParamas paramas, final Class<T> clazz, final boolean async, final boolean useCipher, final ApiClient client) {
        return doTask(resultCallback, url, paramas, clazz, async, useCipher, client, "");
    }

    /**
     * With a cache key, a stored reply is decrypted if needed, parsed and posted first, so the
     * caller may get cached data before the network reply.
     */
    public <T extends BaseHttpRespons> Future doTask(ResultCallback<T> resultCallback, final String url, final TLBaseParamas paramas, final Class<T> clazz, final boolean async, final boolean useCipher, final ApiClient client, final String cachKey) {
        String resultCach = "";
        if (!TextUtils.isEmpty(cachKey)) {
            resultCach = getCachString(cachKey);
            if (!TextUtils.isEmpty(resultCach)) {
                try {
                    if (HostConfigs.desEnabled) {
                        resultCach = SignHelper.decrypt(resultCach);
                    }

                    Logger.debugWithTag("karaoke--cach--", resultCach);
                    BaseHttpRespons resp = parserString(clazz, client, resultCach);
                    if (resultCallback != null && mainHandler != null) {
                        final Message msg = mainHandler.obtainMessage();
                        msg.obj = new Object[]{resultCallback, resp};
                        mainHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Future future = null;
        if (async) {
            // If a cached reply was already posted, the background request runs without a callback
            // and only refreshes the cache.
            final ResultCallback<T> uncachedCallback = TextUtils.isEmpty(resultCach) ? resultCallback : null;
            future = doTaskASynchronous(uncachedCallback, new Task<T>() {
                @Override
                public T compute() {
                    return doworker(url, paramas, clazz, useCipher, client, cachKey);
                }
            });

        } else {
            // In the synchronous branch the fresh result is posted even after a cached one, so the
            // callback can fire twice.
            T resp = doworker(url, paramas, clazz, useCipher, client, cachKey);
            if (resultCallback != null && mainHandler != null) {
                final Message msg = mainHandler.obtainMessage();
                msg.obj = new Object[]{resultCallback, resp};
                mainHandler.sendMessage(msg);
            }
        }
        // Null when async is false, because the request has then already finished on the calling
        // thread.
        return future;
    }

    public <T extends BaseHttpRespons> Future doTask(ResultCallback<T> resultCallback, final String url, final TLBaseParamas paramas, final Class<T> clazz, final boolean async, final boolean useCipher, final String cachKey) {
        return doTask(resultCallback, url, paramas, clazz, async, useCipher, null, cachKey);
    }

    /**
     * The returned Future lets the caller wait for or cancel the submitted work.
     */
    public <T> Future doTaskASynchronous(ResultCallback<T> resultCallback, Task<T> task) {
        return ThreadPools.defaultExecutor.submit(new ag(new CallbackRunnable<T>(resultCallback, task)));
    }


    /**
     * Runs a task and posts its result, even a null one, to mainHandler together with the
     * callback; with a null callback the result is dropped.
     */
    public class CallbackRunnable<T> implements Runnable {
        ResultCallback<T> callback;
        Task<T> task;

        public CallbackRunnable(ResultCallback<T> resultCallback, Task<T> task) {
            this.callback = resultCallback;
            this.task = task;
        }

        @Override
        public void run() {
            // compute runs on the executor thread, so the network call in doworker stays off the
            // main thread.
            final T result = task.compute();
            if (callback != null && mainHandler != null) {
                final Message msg = mainHandler.obtainMessage();
                msg.obj = new Object[]{callback, result};
                mainHandler.sendMessage(msg);
            }
        }
    }
}
