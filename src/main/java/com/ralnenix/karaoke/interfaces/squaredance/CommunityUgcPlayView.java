/*
 * Player screen for a CommunityUgcModel that adds a loading indicator, a showing flag and access
 * to its VideoPlayer on top of PlayerCore.
 */
package com.ralnenix.karaoke.interfaces.squaredance;

import com.ralnenix.karaoke.impls.player.video.VideoPlayer;
import com.ralnenix.karaoke.interfaces.player2.PlayerCore;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;

public interface CommunityUgcPlayView extends PlayerCore<CommunityUgcModel> {
    void showLoading();

    void hideLoading();

    VideoPlayer getPlayController();

    boolean isShowing();
}
