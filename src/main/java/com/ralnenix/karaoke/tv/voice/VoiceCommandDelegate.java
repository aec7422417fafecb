/*
 * Lets a screen claim a voice result by returning true.
 */
package com.ralnenix.karaoke.tv.voice;

public interface VoiceCommandDelegate {
    boolean onVoiceCommand(String result);
}
