/*
 * Keeps one shared object that requests and releases music-stream audio focus and passes system
 * focus changes to one optional AudioFocusListener. getInstance builds the object from the first
 * context it gets. requestAudioFocus fetches the AudioManager and registers the internal change
 * listener, which forwards each change to whatever listener setFocusListener stored last.
 * abandonAudioFocus clears that listener and releases focus, but only after a request has run.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.media.AudioManager;
import com.ralnenix.logging.Logger;

public class AudioFocusManager {

    private String logTag = "AudioFocuseManager";
    private static AudioFocusManager instance;
    private Context context;
    private AudioManager audioManager;

    private AudioFocusManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument; there is no
     * synchronization around the null check.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    public AudioFocusManager requestAudioFocus() {
        Logger.d(logTag, "--------requestAudioFocus-----");
        // Setting audioManager here is what lets abandonAudioFocus act; before the first request
        // it does nothing.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The result code is only logged, and the same instance is returned whether or not focus
        // was granted, so callers can chain on it.
        int result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.d(logTag, "--------requestAudioFocus-----result=" + result);
        return instance;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient and permanent loss both lead to onFocusLost; any change value other than
            // the four tested here is ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (focusListener != null) {
                    focusListener.onFocusLost();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Logger.d(logTag, "AUDIOFOCUS_LOSS");
                if (focusListener != null) {
                    focusListener.onFocusLost();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Logger.d(logTag, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                if (focusListener != null) {
                    focusListener.onFocusLostTransientDuck();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Logger.d(logTag, "AUDIOFOCUS_GAIN");
                if (focusListener != null) {
                    focusListener.onFocusGained();
                }
            }
        }
    };

    public void abandonAudioFocus() {
        Logger.d(logTag, "-------------abandonAudioFocus");
        if (audioManager != null) {
            // The listener is cleared before release, so the old listener gets no forwarded
            // callback afterward.
            setFocusListener(null);
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    private AudioFocusListener focusListener;

    public void setFocusListener(AudioFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * The callbacks are made from the system focus-change listener and are skipped while no
     * listener is set.
     */
    public interface AudioFocusListener {
        public void onFocusLost();

        public void onFocusGained();

        public void onFocusLostTransientDuck();
    }

}
