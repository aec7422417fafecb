/*
 * Sends one JSON request per execute call over OkHttp and reports the outcome to the inherited
 * ErrorListener. Callers set the server path and params first; execute checks connectivity and
 * both values, cancels the previous call, then builds a GET (mic host or resolved host) or a POST,
 * and each builder enqueues its call at once. The task is its own OkHttp callback: failures and
 * non-success responses become network_error reports, and a success body, decrypted when DES is
 * enabled, goes to listener.onMessage. The request field is shared by the builders, cancel and
 * onResponse.
 */
package com.ralnenix.karaoke.impls.network.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ralnenix.karaoke.impls.business.mic.MicConfig;
import com.ralnenix.karaoke.impls.network.AbstractKaraokeRequest;
import com.ralnenix.karaoke.interfaces.status.ErrorReporter;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.res.R;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.api.HostConfigs;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.talbezo.karaoke.json.JsonAccessor;

import java.io.IOException;
import java.util.UUID;

public class OkHttpRequestTask extends AbstractKaraokeRequest implements ErrorReporter, Callback {
    /**
     * One client per task; cancelling by tag reaches only calls made through this client.
     */
    OkHttpClient httpClient = new OkHttpClient();
    /**
     * The latest request built; its tag drives cancellation and onResponse checks it for null.
     */
    Request request;
    private Context context;
    private String server;
    private JsonAccessor params;
    /**
     * Defaults to false, which selects the GET branch in execute.
     */
    private boolean usePost;

    public OkHttpRequestTask(Context context) {
        this.context = context;
    }

    private Request buildGetRequest(JsonAccessor json, String path, String tag) {
        com.ralnenix.logging.Logger.print("Karaoke:json::::" + json);
        // Gives path?request=<URL-encoded payload>&sign=<md5>&type=<appType>; the host resolved
        // from the same path is prefixed next.
        String urlparams = RequestSigner.buildGetUrl(json, path);
        String url = HostConfigs.resolveHost(path) + urlparams;

        if (AppConfig.debug) {
            android.util.Log.e("Karaoke", "requestUrl--  " + url);

            Logger.logDebug("%s", json);
        }
        com.ralnenix.logging.Logger.printFormatted("Karaoke", "requestUrl--" + url);
        // newGetRequest both builds and enqueues, so on return the call is already in flight.
        return newGetRequest(url, tag);
    }


    private Request buildMicRequest(JsonAccessor json, String path, String tag) {
        com.ralnenix.logging.Logger.print("Karaoke:json::::" + json);
        String urlparams = RequestSigner.buildGetUrl(json, path);
        // Same as buildGetRequest except the host is MicConfig.baseUrl instead of one resolved
        // from path.
        String url = MicConfig.baseUrl + urlparams;

        if (AppConfig.debug) {
            android.util.Log.e("Karaoke", "requestUrl--  " + url);

            Logger.logDebug("%s", json);
        }
        com.ralnenix.logging.Logger.printFormatted("Karaoke", "requestUrl--" + url);
        return newGetRequest(url, tag);
    }

    private Request buildPostRequest(JsonAccessor json, String path, String tag) {
        // An empty tag becomes a random UUID so each call has its own tag for cancellation.
        if (TextUtils.isEmpty(tag)) {
            tag = UUID.randomUUID().toString();
        }
        com.ralnenix.logging.Logger.printPlain("lgj", HostConfigs.resolveHost(path) + path);
        com.ralnenix.logging.Logger.print("Karaoke:json::::" + json);
        // The form body carries request, sign and type fields from RequestSigner; the call is
        // enqueued immediately with this task as its callback.
        request = new Request.Builder().url(HostConfigs.resolveHost(path) + path).post(RequestSigner.buildFormBody(json).build()).tag(tag).build();
        httpClient.newCall(request).enqueue(this);
        return request;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network counts as offline.
        if (conn != null && conn.getActiveNetworkInfo() != null) {
            return conn.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * execute always passes "", so each call made through it gets a fresh UUID tag.
     */
    public Request newGetRequest(String url, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = UUID.randomUUID().toString();
        }

        request = new Request.Builder().url(url).tag(tag).build();
        httpClient.newCall(request).enqueue(this);
        return request;
    }

    /**
     * Each failed check reports with code 0 and returns without sending anything; with no listener
     * the failure goes unreported.
     */
    public void execute() {
        if (!isNetworkAvailable()) {
            if (listener != null) {
                listener.onError(ErrorType.network_error, context.getResources().getString(R.string.network_not_available), 0, false);
            }
            return;
        }
        if (TextUtils.isEmpty(server)) {
            if (listener != null) {
                listener.onError(ErrorType.parameter_error, context.getResources().getString(R.string.setting_service), 0, false);
            }
            return;
        }
        if (params == null) {
            if (listener != null) {
                listener.onError(ErrorType.parameter_error, context.getResources().getString(R.string.setting_json), 0, false);
            }
            return;
        }

        // Calls are tagged, so the previous one is cancelled by its tag
        if (httpClient != null && request != null) {
            httpClient.cancel(request.tag());
        }
        if (listener != null) {
            listener.getDescription();
        }
        com.ralnenix.logging.Logger.printPlain("lgj", "server==" + server);
        if (!usePost) {
            // Any server path containing "getGlobalMicDownload" goes to the mic host; every other
            // GET path uses the host resolved from the path.
            if (server.contains("getGlobalMicDownload")) {
                request = buildMicRequest(params, server, "");
            } else {
                request = buildGetRequest(params, server, "");
            }
        } else {
            request = buildPostRequest(params, server, "");
        }
    }

    public void setParams(JsonAccessor json) {
        this.params = json;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * A cancelled call may still end in onFailure, with the message "Canceled" or "Socket closed".
     */
    public void cancel() {
        if (httpClient != null && request != null) {
            httpClient.cancel(request.tag());
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Those two messages are not reported, so cancelling a call does not surface a network
        // error; every other failure does.
        if (listener != null && !"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
            listener.onError(ErrorType.network_error, context.getResources().getString(R.string.network_failure), 0, false);
        }
    }

    @Override
    public void onResponse(Response response) {
        // OkHttp runs this callback on its worker thread, so the listener is called off the main
        // thread.
        if (request == null || response == null || !response.isSuccessful()) {
            if (response != null) {
                try {
                    // On a failed response the body is closed to release the connection; an
                    // IOException from closing is ignored.
                    response.body().close();
                } catch (IOException ignored) {
                }
            }
            if (listener != null) {
                listener.onError(ErrorType.network_error, context.getResources().getString(R.string.network_failure), 0, false);
            }
            return;
        }

        if (listener != null) {
            try {
                // string() reads the whole body; read and decryption errors land in the catch and
                // are reported as network_failure.
                String body = response.body().string();
                if (HostConfigs.desEnabled) {
                    body = Des3Cipher.decrypt(body);
                }
                if (AppConfig.debug) {
                    com.ralnenix.logging.Logger.print("response_body:" + body);
                    android.util.Log.e("Karaoke", "response_body:" + body);
                }

                listener.onMessage(body);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(ErrorType.network_error, context.getResources().getString(R.string.network_failure), 0, false);
            }

        }
    }
}
