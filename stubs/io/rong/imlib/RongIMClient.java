// Stand-in for RongCloud IM's client (io.rong.imlib.RongIMClient), in process only: connect
// succeeds with any non-empty token (the token is the user id), a chat room can be joined once
// connected, and a message another member sends into it (receiveMessage) is delivered, with that
// sender's user id, to the registered OnReceiveMessageListener; as in a chat room, one's own sent
// messages are not delivered back. Sent messages are kept (getSentMessages) so a test can read
// them. All callbacks run on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static Context appContext;
    private static String appKey;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Message> sentMessages = Collections.synchronizedList(new ArrayList<Message>());
    private volatile String userId;
    private volatile String chatRoomId;

    public static void init(Context context, String key) {
        appContext = context != null ? context.getApplicationContext() : null;
        appKey = key;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Connects as the user the token stands for. An empty token is refused. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    notifyStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    return;
                }
                INSTANCE.userId = token;
                notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
        return INSTANCE;
    }

    private static void notifyStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return userId;
    }

    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                userId = null;
                chatRoomId = null;
                notifyStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    /** Joins a chat room; needs a connection. defMessageCount is the history to fetch (-1 none). */
    public void joinExistChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    if (callback != null) {
                        callback.onError(ErrorCode.IPC_DISCONNECT);
                    }
                    return;
                }
                if (TextUtils.isEmpty(chatRoomId)) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                RongIMClient.this.chatRoomId = chatRoomId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Sends content to targetId. Fails with IPC_DISCONNECT when not connected. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData,
                            final IRongCallback.ISendMediaMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        message.setSentTime(System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (userId == null) {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.IPC_DISCONNECT);
                    }
                    return;
                }
                sentMessages.add(message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    /** A message another member of the chat (senderUserId) sends to targetId: delivered to the listener. */
    public void receiveMessage(String targetId, MessageContent content, String senderUserId) {
        final Message message = Message.obtain(targetId, Conversation.ConversationType.CHATROOM, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) {
                    listener.onReceived(message, 0);
                }
            }
        });
    }

    /** Messages sent so far, oldest first. */
    public List<Message> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<Message>(sentMessages);
        }
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SERVER_INVALID(5, "Server invalid.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public interface OnReceiveMessageListener {
        /** left is the number of messages still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "IPC is not connected"),
        PARAMETER_ERROR(-3, "the parameter is error.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
