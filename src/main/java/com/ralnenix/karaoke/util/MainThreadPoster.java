/*
 * Runs callbacks on the main thread through one shared Handler on the main Looper. send and
 * sendDelayed wrap a typed message together with its callback, and dispatch unwraps the pair and
 * hands the inner message to that callback. post, postDelayed and removeCallbacks pass Runnables
 * straight through.
 */
package com.ralnenix.karaoke.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadPoster {
    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return MainThreadPoster.dispatch(msg);
        }
    });

    private static Message wrapMessage(Message msg, Handler.Callback callback) {
        Message messageReal = new Message();
        // Every wrapped message uses what 1, whatever its type, so cancelAll can remove them all
        // at once; the type travels in the inner message.
        messageReal.what = 1;

        Object[] objs = new Object[]{
                msg, callback,
        };
        messageReal.obj = objs;

        return messageReal;
    }

    public static void cancelAll() {
        // Removes only pending send and sendDelayed messages; Runnables from post and postDelayed
        // stay queued.
        handler.removeMessages(1);
    }

    public static boolean sendDelayed(final int messageType, final long delay, Handler.Callback callback) {
        return handler.sendMessageDelayed(
                obtainMessage(messageType, callback), delay);
    }

    public static boolean send(final int messageType, Handler.Callback callback) {
        return handler.sendMessage(obtainMessage(messageType, callback));
    }

    public static boolean post(Runnable callback) {
        return handler.post(callback);
    }

    public static boolean postDelayed(Runnable callback, long delayMillis) {
        return handler.postDelayed(callback, delayMillis);
    }

    private static Message obtainMessage(final int type, Handler.Callback callback) {
        Message msg = new Message();
        msg.what = type;
        return wrapMessage(msg, callback);
    }

    public static void removeCallbacks(Runnable callback) {
        handler.removeCallbacks(callback);
    }

    private static boolean dispatch(Message msg) {
        Object[] objs = (Object[]) msg.obj;
        // For send(5, cb), cb is called with the inner message, whose what is 5; a null callback
        // leaves the message unhandled and returns false.
        Message message = (Message) objs[0];
        Handler.Callback callback = (Handler.Callback) objs[1];
        if (callback != null) {
            return callback.handleMessage(message);
        }
        return false;
    }
}
