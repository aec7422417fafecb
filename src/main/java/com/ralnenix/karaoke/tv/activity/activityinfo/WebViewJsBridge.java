/*
 * Exposes methods that page JavaScript in a WebView calls to open native screens, finish the host
 * activity and receive client info through a named JavaScript callback. toview is the dispatcher:
 * it reads a type and an optional content object, records the type for reloadPage2 and routes to a
 * handler. Replies are posted through the constructor's Handler as a javascript: URL. That URL is
 * built from a name checked against CALLBACK_NAME and the JSON from ClientParams. The login path
 * stores the callback name first and replies once login succeeds.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebViewJsBridge {

    /**
     * Accepts one or more JavaScript identifiers joined by dots, each starting with a letter,
     * underscore or dollar sign. For example, "app.onInfo" matches, while "cb()" or "a..b" does
     * not, so only a bare function reference is spliced into the javascript: URL.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private WebView webView;

    private Context context;

    /**
     * Set to true by toview for M_ZDY_QLZ; this class never clears it.
     */
    public boolean reloadOnReturn = false;

    /**
     * Set to true by toview for M_TV_MEMBER; this class never clears it.
     */
    public boolean memberPageOpened = false;

    /**
     * Last type string dispatched by toview, later quoted into the reloadPage JavaScript call by
     * reloadPage2.
     */
    private String currentType;

    /**
     * Callback name from the latest sendCommonInfo or invokeWithLogin parse; runCallback reuses
     * it.
     */
    private String callBackName;

    private Handler handler;

    LoadingDialog loadingDialog;

    public WebViewJsBridge(Context context, WebView webView) {
        // The Handler binds to the Looper of the constructing thread. JavascriptInterface methods
        // run on a WebView background thread, so posting through it moves loadUrl off that thread.
        this.handler = new Handler();
        this.context = context;
        this.webView = webView;
        loadingDialog = new LoadingDialog(context);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    @JavascriptInterface
    public void startMusicActivity(String content) {
        String cpId;
        // Malformed JSON ends the call with nothing opened. Through toview this receives the inner
        // content object, so {"type":"M_TV_STORE"} with no content yields an empty object,
        // optString returns "", and the container is not opened.
        try {
            JSONObject obj = new JSONObject(content);
            cpId = obj.optString("type");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!TextUtils.isEmpty(cpId)) {
            Navigator.openMusicContainer((Activity)context,"",-53);
        }
    }

    @JavascriptInterface
    public void exitActivity(String content) {
        // The content argument is ignored; the host is finished only when the context is an
        // Activity.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Replays the client info to the stored callBackName without parsing new input. It does
     * nothing if no name was stored or if the stored name fails the pattern check.
     */
    public void runCallback() {
        final String name = callBackName;
        if (!TextUtils.isEmpty(name) && isCallbackName(name)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The name is captured when the Runnable is posted, so a later call that
                    // overwrites callBackName does not change the target.
                    webView.loadUrl("javascript:" + name + "(" + ClientParams.buildClientInfoJson() + ")");
                }
            });
        }
    }

    public void invokeWithLogin(final String content) {
        // When logged out, the callback name is parsed before prompting, so malformed JSON returns
        // without starting login. On success, sendCommonInfo parses the same content again and
        // replies; on failure only the dialog is dismissed and no reply is sent.
        if (!LoginServiceManager.getInstance().isLoggedIn()) {
            try {
                JSONObject obj = new JSONObject(content);
                callBackName = obj.optString("callBack");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            LoginManager.getInstance().loginForResult(context, new LoginCallback() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    sendCommonInfo(content);
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                }
            }, AppConfig.useLoginResult ? 1 : 0);
        } else {
            sendCommonInfo(content);
        }
    }


    public void reloadPage2() {
        // String.valueOf turns a null currentType into the text null, and JSONObject.quote escapes
        // it into a JavaScript string literal; for example, M_TV_STORE becomes
        // reloadPage("M_TV_STORE").
        webView.loadUrl("javascript:reloadPage(" + JSONObject.quote(String.valueOf(currentType)) + ")");
    }

    /**
     * Expects the top-level JSON with a callBack key. For example, {"callBack":"app.onInfo"} loads
     * javascript:app.onInfo(<client info JSON>). A missing key gives an empty name and nothing is
     * posted.
     */
    public void sendCommonInfo(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            callBackName = obj.optString("callBack");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final String name = callBackName;
        if (!TextUtils.isEmpty(name) && isCallbackName(name)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + name + "(" + ClientParams.buildClientInfoJson() + ")");
                }
            });
        }
    }

    @JavascriptInterface
    public void startRankPlayAct(String content) {
        try {

            JSONObject obj = new JSONObject(content);
            String cpId = obj.optString("cpId");
            String rankId = obj.optString("rankId");
            String musicType = obj.optString("musicType");
            String leaderboardId = obj.optString("rankId");
            String leaderboardName = obj.optString("rankName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startSubjectPlayAct(String content) {
        try {

            JSONObject obj = new JSONObject(content);
            String cpId = obj.optString("cpId");
            String subjectId = obj.optString("subjectId");
            String musicType = obj.optString("musicType");
            String leaderboardId = obj.optString("subjectId");
            String leaderboardName = obj.optString("subjectName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startUgcPlayAct(String content) {
        ArrayList<CommunityUgcModel> dataList = new ArrayList<>();
        // Each dataList item is parsed by Gson and then by paseJson on the same text, and the
        // playlist starts at the given index. Any parse error, or a context that is not an
        // Activity, is caught and nothing starts.
        try {
            JsonAccessorImpl json = new JsonAccessorImpl(content);
            JsonAccessorImpl[] items = json.getJsonArray2("dataList");
            int index = json.getInt("index");
            for (JsonAccessorImpl item : items) {
                CommunityUgcModel communityUgcModel = ApiFactory.getInstance().getGsonClient().fromJson(item.toString(), CommunityUgcModel.class);
                communityUgcModel.paseJson(item.toString());
                dataList.add(communityUgcModel);
            }
            Logger.debug("========" + index);
            UgcPlayActivity.startPlaylist((Activity) context, dataList, index, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void startSongPlayAct(String content) {
        try {

            JSONObject obj = new JSONObject(content);
            String cpId = obj.optString("cpId");
            String musicId = obj.optString("musicId");
            String musicType = obj.optString("musicType");
            String leaderboardId = obj.optString("leaderboardId");
            String leaderboardName = obj.optString("leaderboardName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toview(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            String typeString = obj.optString("type");
            // A missing or non-object content becomes an empty object, so handlers that take
            // params still get valid JSON.
            JSONObject params = obj.optJSONObject("content");
            if (params == null) {
                params = new JSONObject();
            }
            currentType = typeString;
            if ("M_TV_STORE".equals(typeString)) {
                startMusicActivity(params.toString());
            } else if ("M_TV_PLAY_UGC".equals(typeString)) {
                startUgcPlayAct(params.toString());
            } else if ("M_TV_PLAY_RANK".equals(typeString)) {
                startRankPlayAct(params.toString());
            } else if ("M_TV_PLAY_SUBJECT".equals(typeString)) {
                startSubjectPlayAct(params.toString());
            } else if ("M_TV_PLAY_SONG".equals(typeString)) {
                startSongPlayAct(params.toString());
            } else if ("M_TV_EXIT_ACTIVITY".equals(typeString)) {
                exitActivity(params.toString());
            } else if ("M_ZDY_COMMON_INFO".equals(typeString)) {
                // These two branches take the whole message rather than params, because
                // sendCommonInfo reads the callBack key at the top level.
                sendCommonInfo(content);
            } else if ("M_ZDY_HD_LOGIN".equals(typeString)) {
                invokeWithLogin(content);
            } else if ("M_ZDY_QLZ".equals(typeString)) {
                // Opens the same container as M_TV_STORE but without checking a type field, and
                // sets reloadOnReturn.
                Navigator.openMusicContainer((Activity)context,"",-53);
                reloadOnReturn = true;
            } else if ("M_TV_MEMBER".equals(typeString)) {
                currentType = typeString;
                memberPageOpened = true;
                Navigator.checkMemberAndOpen((Activity) context);
            }
        } catch (Exception e) {
            // Errors from parsing or from any handler are printed and swallowed, so the page's
            // JavaScript gets no failure signal.
            e.printStackTrace();
        }
    }

}
