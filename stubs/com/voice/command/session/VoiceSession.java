// Stand-in for a vendor voice-command session (com.voice.command.session.VoiceSession).
// setListener() reads the listener's command JSON and, until close(), hands every broadcast of
// ACTION_COMMAND (extras _command, _intent, _value) to the listener on the main thread.
package com.voice.command.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class VoiceSession {

    public static final String ACTION_COMMAND = "com.voice.command.session.ACTION_COMMAND";

    private final Context context;
    private VoiceCommandListener listener;
    private String voiceCommand;
    private BroadcastReceiver broadcastReceiver;

    public VoiceSession(Context context) {
        this.context = context;
    }

    public void setListener(VoiceCommandListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        voiceCommand = listener.getVoiceCommand();
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    VoiceCommandListener l = VoiceSession.this.listener;
                    if (l != null) {
                        l.handleIntent(intent);
                    }
                }
            };
            context.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_COMMAND), Context.RECEIVER_EXPORTED);
        }
    }

    public void close() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        listener = null;
    }

    /** The command JSON registered by setListener(), or null. */
    public String getVoiceCommand() {
        return voiceCommand;
    }
}
