package com.ralnenix.karaoke.tv.voice.impls;

import android.content.Context;

import com.ralnenix.karaoke.tv.voice.VoiceSettings;

/**
 * Listens for voice results while the home screen is in front: register (onResume) starts
 * VoiceBroadcastHelper's sayinfoIntent receiver with VoiceSettings' listener, unregister (onPause)
 * stops it. Calls that do not change the state are ignored.
 */
public class VoiceManager {
    private static final VoiceManager instance = new VoiceManager();

    private Context registeredContext;

    public static VoiceManager getInstance() {
        return instance;
    }

    public void register(Context context) {
        if (registeredContext != null) {
            return;
        }
        VoiceBroadcastHelper.getInstance().setListener(VoiceSettings.getInstance().getListener());
        VoiceBroadcastHelper.getInstance().register(context);
        registeredContext = context;
    }

    public void unregister(Context context) {
        if (registeredContext != context) {
            return;
        }
        VoiceBroadcastHelper.getInstance().unregister(context);
        registeredContext = null;
    }
}
