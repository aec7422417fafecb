package com.ralnenix.karaoke.advertisement.base;

import com.ralnenix.karaoke.advertisement.base.playback.AdPlayer;

/**
 * Adds image URL delivery to the player callbacks, so one listener covers both video and image
 * ads.
 */
public interface AdPlaybackListener extends AdPlayer.PlayerListener{

    void onImageUrl(String url);
}
