// Stand-in for a vendor voice-control client (com.voice.control.client.VoiceController).
// start() reads the receiver's command JSON and, until stop(), hands every broadcast of
// ACTION_COMMAND (extras _command, _intent, _value) to the receiver on the main thread.
package com.voice.control.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class VoiceController {

    public static final String ACTION_COMMAND = "com.voice.control.client.ACTION_COMMAND";

    private final Context context;
    private VoiceCommandReceiver receiver;
    private String commandJson;
    private BroadcastReceiver broadcastReceiver;

    public VoiceController(Context context) {
        this.context = context;
    }

    public void start(VoiceCommandReceiver receiver) {
        stop();
        this.receiver = receiver;
        commandJson = receiver.buildCommandJson();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                VoiceCommandReceiver r = VoiceController.this.receiver;
                if (r != null) {
                    r.handleIntent(intent);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_COMMAND), Context.RECEIVER_EXPORTED);
    }

    public void stop() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        receiver = null;
    }

    /** The command JSON registered at start(), or null. */
    public String getCommandJson() {
        return commandJson;
    }
}
