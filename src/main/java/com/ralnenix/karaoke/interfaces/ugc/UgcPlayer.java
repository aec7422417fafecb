package com.ralnenix.karaoke.interfaces.ugc;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

/**
 * Callbacks are set through setCallback. UgcPlayCallback also carries the PlayerCallback hooks.
 */
public interface UgcPlayer extends PlayerCore<CommunityUgcModel> {

    void setCallback(UgcPlayCallback callback);

    void startPlayback();

    boolean isPlaying();
}
