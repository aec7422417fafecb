package com.ralnenix.karaoke.tv.voice;

/**
 * Holds the voice handler of the child fragment being shown (VoiceFragment sets it in onShow and
 * clears it in onHide). VoiceSettings hands voice results to it before the page's controller.
 */
public class ChildAttachListener {
    private static final ChildAttachListener instance = new ChildAttachListener();

    private VoiceCommandHandler voiceHandler;

    public static ChildAttachListener getInstance() {
        return instance;
    }

    public void setVoiceHandler(VoiceCommandHandler handler) {
        this.voiceHandler = handler;
    }

    public VoiceCommandHandler getVoiceHandler() {
        return voiceHandler;
    }
}
