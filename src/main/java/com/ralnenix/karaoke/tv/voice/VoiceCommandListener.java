/*
 * Receives recognized voice text; implementations return whether it was handled.
 */
package com.ralnenix.karaoke.tv.voice;

public interface VoiceCommandListener {
    boolean onVoiceResult(String result);
}
