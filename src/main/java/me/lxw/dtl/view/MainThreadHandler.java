/*
 * Static wrapper around one Handler on the main looper. post schedules a Runnable after a delay,
 * cancel removes pending posts of it, and plain messages are handed to dispatch.
 */
package me.lxw.dtl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadHandler {
    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return MainThreadHandler.dispatch(message);
        }
    });


    public static void cancel(Runnable handlerCallback) {
        handler.removeCallbacks(handlerCallback);
    }

    public static boolean post(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    /**
     * msg.obj must be an Object[] with the Message at index 0 and a Handler.Callback at index 1. A
     * null callback leaves the message unhandled (false). Posted Runnables never reach here,
     * because Handler runs them directly.
     */
    private static boolean dispatch(Message msg) {
        Object[] objs = (Object[]) msg.obj;
        Message message = (Message) objs[0];
        Handler.Callback callback = (Handler.Callback) objs[1];
        return callback != null ? callback.handleMessage(message) : false;
    }
}
