/*
 * Keeps one process-wide RongCloud connection to a chat room and exchanges text commands over it.
 * init reads the app key, initializes the client and starts polling the login chain through
 * ImControlService. Once the status is 1, it fetches a token, then a chat id, connects, and joins
 * the room; only then does connected become true. After that, sendText posts into the room and
 * each received message's "content" field goes to the MessageListener. The flags and ids below are
 * shared across the asynchronous callbacks, and every timed retry runs on the main looper.
 */
package tv.karaoke.ralnenix.com.assistant.impl.im;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.imcontrol.impls.GetLoginChainResponse;
import com.talbezo.karaoke.business.imcontrol.impls.GetTokenResponse;
import com.talbezo.karaoke.business.imcontrol.impls.GetUrlChatIdResponse;
import com.talbezo.karaoke.business.imcontrol.impls.ImControlService;
import com.talbezo.karaoke.model.im.ImTokenModel;
import com.talbezo.karaoke.model.im.LoginChainModel;
import com.talbezo.karaoke.model.im.UrlChatIdModel;
import com.ralnenix.logging.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;

import tv.karaoke.ralnenix.com.assistant.CommandCallback;
import tv.karaoke.ralnenix.com.assistant.chat.ChatUrlHelper;

public class RongCloudManager {
    
    /**
     * Created lazily by getInstance; the constructor is implicit.
     */
    private static RongCloudManager instance;
    
    public interface StatusListener {
        //0 失败
        void onStatus(int status);
    }
    
    public interface MessageListener {
        void onMessage(String senderId, String content);
    }
    
    private ChatUrlHelper.UrlChatIdListener urlListener;
    
    private final static String TAG = "RongCloudMenager";
    
    /**
     * Bound to the main looper, so every delayed login check and retry runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Set by requestToken when no chat id is known. Nothing in this class clears it, so after that
     * every successful chat-id fetch also calls connectRong.
     */
    private boolean pendingConnect;
    
    /**
     * Lets only one chat-id request be in flight; later calls to requestChatId do nothing until a
     * callback clears it.
     */
    private boolean fetchingChatId;
    
    /**
     * Becomes true only when the chat room join succeeds and false in notifyDisconnected; sendText
     * refuses to send while it is false.
     */
    private boolean connected;
    
    private String token;
    
    /**
     * Cached so that setUrlListener can answer a new listener at once instead of fetching again.
     */
    private UrlChatIdModel urlChatId;
    
    /**
     * An empty value makes requestToken fetch a fresh chat id before connecting; reconnect and the
     * retry path clear it on purpose.
     */
    private String chatId;
    
    private Context context;
    
    /**
     * While false, scheduled login checks keep rescheduling themselves without calling the server,
     * so polling pauses but the timer keeps running.
     */
    private boolean loginPolling = false;
    
    /**
     * Delay in milliseconds for scheduleLoginCheck; requestLoginChain sets it before each
     * schedule.
     */
    int loginWaitMillis = 0;
    
    /**
     * Counts connectRong calls since the last CONNECTED status; at 10 the reconnect loop stops.
     */
    int connectRetryCount = 0;
    
    private MessageListener messageListener;
    
    StatusListener statusListener;
    
    /**
     * Default key, used when the manifest meta-data has no non-empty RONG_CLOUD_APP_KEY; init
     * overwrites this static for the whole process.
     */
    public static String appKey = "YOUR_RONG_CLOUD_APP_KEY";
    
    /**
     * Double-checked lazy creation under the class lock; every caller shares the same instance.
     */
    public static RongCloudManager getInstance() {
        if (instance == null) {
            synchronized (RongCloudManager.class) {
                if (instance == null) {
                    instance = new RongCloudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the login-chain status. A status of 1 moves on to requestToken. Any
     * other status, or an unsuccessful or empty response, schedules another check.
     */
    private void requestLoginChain() {
        ImControlService.getInstance().getLoginChain(new TLBaseParamas(), new ResultCallback<GetLoginChainResponse>() {
            @Override
            public void onSuccess(GetLoginChainResponse getLoginChainResponse) {
                LoginChainModel loginChain = getLoginChainResponse.getData();
                if (getLoginChainResponse.isSucc() && loginChain != null) {
                    if (loginChain.getStatus() == 1) {
                        requestToken();
                        return;
                    } 
                    
                    // The server gives seconds, converted here to milliseconds with a floor
                    // applied: second 3 gives 3000 ms, kept; second 2 gives 2000, which is
                    // replaced by 5000; second 0 also becomes 5000.
                    loginWaitMillis = loginChain.getSecond() * 1000;
                    if (loginWaitMillis <= 2000) {
                        loginWaitMillis = 5 * 1000;
                    }
                } else {
                    loginWaitMillis = 5 * 1000;
                }
                
                scheduleLoginCheck();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {    
                // A failed call is retried after 5 s, whether or not loginPolling is set.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestLoginChain();
                    }
                }, 5 * 1000);
            }
        });
    }
    
    /**
     * After loginWaitMillis, it queries again only if loginPolling is true; otherwise it schedules
     * itself again with the same delay.
     */
    private void scheduleLoginCheck() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginPolling) {
                    requestLoginChain();
                } else {
                    scheduleLoginCheck();
                }
            }
        }, loginWaitMillis);
    }
    
    /**
     * Fetches the IM token, then either fetches the chat id first or connects directly.
     */
    private void requestToken() {
        ImControlService.getInstance().getToken(new TLBaseParamas(), new ResultCallback<GetTokenResponse>() {
                    @Override
                    public void onSuccess( GetTokenResponse getTokenResponse) {      
                        ImTokenModel imToken = getTokenResponse.getData();
                        // If the response is unsuccessful or has no data, nothing further happens:
                        // no retry and no status callback.
                        if (getTokenResponse.isSucc() && imToken != null) {
                            token = imToken.getToken();
                            // An empty chat id (first run, or cleared by reconnect or a retry)
                            // means the id must be fetched first, and connectRong runs from that
                            // callback. Otherwise it connects at once with the new token.
                            if (TextUtils.isEmpty(chatId)) {
                                //获取成功开始链接
                                pendingConnect = true;
                                requestChatId();
                            } else {
                                connectRong();
                            }
                        }    
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.e(TAG, "getToken error " + errorCode);
                        notifyDisconnected(0);
                    }
                });
    }
    
    /**
     * Clears connected before telling the listener. Every call in this class passes 0.
     */
    private void notifyDisconnected(int status) {
        connected = false;
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }
    
    /**
     * Fetches the chat id. On success it caches the id, tells urlListener, and connects if
     * pendingConnect is set. On any outcome the fetching flag is cleared.
     */
    private void requestChatId() {
        if (!fetchingChatId) {
            fetchingChatId = true;
            ImControlService.getInstance().getUrlChatId(new TLBaseParamas(), new ResultCallback<GetUrlChatIdResponse>() {
                        @Override
                        public void onSuccess( GetUrlChatIdResponse getUrlChatIdResponse) {
                            UrlChatIdModel chatIdModel = getUrlChatIdResponse.getData();
                            if (getUrlChatIdResponse.isSucc() && chatIdModel != null) {
                                urlChatId = chatIdModel;
                                chatId = chatIdModel.getChatId();
                                // The URL listener hears about the new id before the connection
                                // attempt starts.
                                if (urlListener != null) {
                                    urlListener.onUrlChatId(urlChatId);
                                }
                                //链接融云
                                if (pendingConnect) {
                                    connectRong();
                                }
                            } else {
                                if (urlListener != null) {
                                    urlListener.onUrlChatIdError(getUrlChatIdResponse.message);
                                }
                            }
                            
                            // Cleared after the listener callbacks, so a later setUrlListener or
                            // token refresh can fetch again.
                            fetchingChatId = false;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            if (urlListener != null) {
                                urlListener.onUrlChatIdError(errorCode);
                            }
                            
                            fetchingChatId = false;
                            Log.e(TAG, "getUrlChatId error " + errorCode);
                        }
                    });
        }
    }
    
    /**
     * Counts the attempt, registers the status handler, and starts the connection with the current
     * token.
     */
    private void connectRong() {
        connectRetryCount++;
        // Each call replaces the process-wide status listener, so only the handler from the latest
        // attempt reacts.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                switch (connectionStatus) {
                    case CONNECTED:
                        connectRetryCount = 0;
                        joinChatRoom();
                        break;
                        
                    case DISCONNECTED:
                    case NETWORK_UNAVAILABLE:
                        notifyDisconnected(0);
                        break;
                        
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    case TOKEN_INCORRECT:
                    case SERVER_INVALID:
                        // Worked example: the first connect makes the count 1. Each of these
                        // statuses clears chatId and calls requestToken, which leads back to
                        // connectRong and adds one. When such a status arrives with the count at
                        // 10, the loop ends with status 0. A CONNECTED status resets the count to
                        // 0.
                        if (connectRetryCount < 10) {
                            //重新链接
                            chatId = "";
                            requestToken();
                        } else {
                            notifyDisconnected(0);
                        }
                        break;
                        
                    default:
                        break;
                }
                
                Log.e(TAG, "ConnectionStatus==" + connectionStatus.getValue() + "---message==" + connectionStatus.getMessage());
            }
        });
        
        // This callback only logs; the status listener above drives the state changes.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "connect ErrorCode " + errorCode.getMessage());
            }
            
            @Override
            public void onSuccess(String chatId) {
                Log.e(TAG, "connect onSuccess " + chatId);
            }
            
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "connect onTokenIncorrect");
            }
        });
    }
    
    /**
     * Joins the chat room named by chatId. On success it marks the manager connected, then feeds
     * three requests to the message listener.
     */
    private void joinChatRoom() {
        RongIMClient.getInstance().joinExistChatRoom(chatId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.log(TAG, "create chat success");
                connected = true;
                
                if (messageListener != null) {
                    // Each of the three JSON strings is pushed with an empty sender id as if it
                    // had been received, and each push has its own null check.
                    messageListener.onMessage("", "{\"type\":\"M_MP_GET_COMMON\"}");
                }
                
                if (messageListener != null) {
                    messageListener.onMessage("", "{\"type\":\"M_MP_MY_MUSICS\"}");
                }
                
                if (messageListener != null) {
                    messageListener.onMessage("", "{\"type\":\"M_MP_PLAY_INFO\"}");
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "create chat Error " + errorCode.getMessage());
            }
        });
    }
    
    /**
     * Call once before sendText. It resolves the app key, initializes the client, starts
     * login-chain polling and installs the receive listener.
     */
    public void init(Context context) {

        Log.e("wlong", "RongCloudManager--------------init==context=" + context);
        this.context = context;
        if (context != null) {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                String appkey = appInfo.metaData == null ? null : appInfo.metaData.getString("RONG_CLOUD_APP_KEY");
                // A missing or empty meta-data value keeps whatever appKey currently holds.
                appKey = TextUtils.isEmpty(appkey) ? appKey : appkey;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        RongIMClient.init(context, appKey);

        requestLoginChain();
        
        // Decodes the message content's encoded bytes with the platform default charset and parses
        // them as JSON. optString gives an empty string when "content" is absent. Any parse error
        // is printed and the message is dropped.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                String command = "";
                try {
                    byte[] encoded = message.getContent().encode();
                    command = new String(encoded);
                    Logger.log("onReceived command " + command);
                    JSONObject json = new JSONObject(command);
                    String content = json.optString("content");
                    if (messageListener != null) {
                        messageListener.onMessage(message.getSenderUserId(), content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                if (TextUtils.isEmpty(command)) {
                }
                // Always returns false, whatever the parse outcome.
                return false;
            }
        });

    }
    
    /**
     * Fails at once through the callback if the room has not been joined. Otherwise it sends a
     * TextMessage to the current chat room and reports success or the error message.
     */
    public void sendText(String content, final CommandCallback callback) {
        if (!connected) {
            if (callback != null) {
                callback.onError("fail, rong cloud not connected");
            }
            
            Logger.log("RongCloudMenager" + "fail, rong cloud not connected");
            return;
        }
        
        final TextMessage message = new TextMessage(content);
        
        // Sent as a CHATROOM conversation to chatId, with null push content and null push data.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatId, message, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess();
                }
                
                Logger.log("RongCloudMenagersendMessage  onSuccess " + message.getConversationType());

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Logger.log("RongCloudMenagersendMessage  onError " + errorCode.getValue() + "," + errorCode.name());

                if (callback != null) {
                    callback.onError(errorCode.getMessage());
                }

            }

            @Override
            public void onProgress(Message message, int porgress) {

            }

            @Override
            public void onCanceled(Message message) {

            }
        });
    }
    
    
    /**
     * A null listener is ignored. Otherwise it replaces the listener and either delivers the
     * cached chat id at once or requests one, which the fetching flag keeps from duplicating.
     */
    public void setUrlListener(ChatUrlHelper.UrlChatIdListener listener) {
        if (listener != null) {
            urlListener = listener;
            if (urlChatId != null) {
                //回调
                urlListener.onUrlChatId(urlChatId);
            } else {
                requestChatId();   
            }
        }
    }
    
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }
    
    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }
    
    public void setLoginPolling(boolean isLoginCheck) {
        loginPolling = isLoginCheck;     
    }
    
    /**
     * Does nothing while connected. Otherwise it clears chatId so the token refresh also fetches a
     * new chat id before connecting.
     */
    public void reconnect() {
        if (!connected) {
            chatId = "";
            requestToken();
        }
    }
    
    /**
     * The only way to drop the URL listener, since setUrlListener ignores null.
     */
    public void clearUrlListener() {
        urlListener = null;
    }
}
