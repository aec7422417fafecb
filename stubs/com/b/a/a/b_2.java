// Stand-in for an obfuscated vendor voice client (com.b.a.a.b_2): a(callback) starts it, reading
// the callback's command JSON and, until a(), handing every broadcast of ACTION_COMMAND
// (extras _command, _intent, _value) to the callback on the main thread.
package com.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class b_2 {

    public static final String ACTION_COMMAND = "com.b.a.a.ACTION_COMMAND";

    private final Context context;
    private a_2 callback;
    private String commandJson;
    private BroadcastReceiver broadcastReceiver;

    public b_2(Context context) {
        this.context = context;
    }

    /** Starts delivering commands to the callback. */
    public void a(a_2 callback) {
        this.callback = callback;
        commandJson = callback.b();
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    a_2 cb = b_2.this.callback;
                    if (cb != null) {
                        cb.a(intent);
                    }
                }
            };
            context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_COMMAND), Context.RECEIVER_EXPORTED);
        }
    }

    /** Stops. */
    public void a() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        callback = null;
    }

    /** The command JSON registered at start, or null. */
    public String b() {
        return commandJson;
    }
}
