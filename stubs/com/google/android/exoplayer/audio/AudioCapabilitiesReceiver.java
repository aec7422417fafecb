// Stand-in for ExoPlayer r1 (a fork, not served by Maven): com.google.android.exoplayer.audio.AudioCapabilitiesReceiver,
// which tells a listener when the audio output changes (an HDMI plug broadcast).
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private BroadcastReceiver receiver;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts listening and returns the current capabilities. */
    public AudioCapabilities register() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (!isInitialStickyBroadcast()) {
                        // Reports the fixed default on each broadcast after the sticky one, not a
                        // value read from the intent as ExoPlayer does.
                        listener.onAudioCapabilitiesChanged(AudioCapabilities.getCapabilities(context));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG),
                    Context.RECEIVER_EXPORTED);
        }
        return AudioCapabilities.getCapabilities(context);
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
