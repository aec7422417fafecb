package com.ralnenix.karaoke.tv.voice;

/**
 * Routes recognised voice text (VoiceBroadcastHelper's sayinfoIntent) to the handler in charge:
 * the shown child fragment's handler (ChildAttachListener) first, else the page's voice controller
 * set here (the home page sets its HomeVoiceController while shown).
 */
public class VoiceSettings {
    private static final VoiceSettings instance = new VoiceSettings();

    private VoiceCommandHandler voiceController;

    private final VoiceCommandListener listener = new VoiceCommandListener() {
        @Override
        public boolean onVoiceResult(String result) {
            VoiceCommandHandler handler = ChildAttachListener.getInstance().getVoiceHandler();
            if (handler == null) {
                handler = voiceController;
            }
            // Results with no text or no handler in charge are dropped.
            if (handler == null || result == null) {
                return false;
            }
            return handler.onVoiceResult(result);
        }
    };

    public static VoiceSettings getInstance() {
        return instance;
    }

    public void setVoiceController(VoiceCommandHandler controller) {
        this.voiceController = controller;
    }

    public VoiceCommandHandler getVoiceController() {
        return voiceController;
    }

    /**
     * The listener that VoiceBroadcastHelper hands each voice result to.
     */
    public VoiceCommandListener getListener() {
        return listener;
    }

    /**
     * Same as getListener.
     */
    public VoiceCommandListener getVoiceListener() {
        return listener;
    }
}
