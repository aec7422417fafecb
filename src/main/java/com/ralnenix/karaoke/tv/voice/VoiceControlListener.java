/*
 * Callbacks for voice text, page changes and selection by index.
 */
package com.ralnenix.karaoke.tv.voice;

public interface VoiceControlListener {
    boolean onVoiceCommand(String result);

    void onPageChanged(int direction);

    void onItemSelected2(int index);
}
