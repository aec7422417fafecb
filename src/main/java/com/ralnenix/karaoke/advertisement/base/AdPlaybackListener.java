package com.ralnenix.karaoke.advertisement.base;

import com.ralnenix.karaoke.advertisement.base.playback.AdPlayer;

/**
 * Adds image URL delivery to the player callbacks, so one listener covers both video and image
 * ads.
 */
public interface AdPlaybackListener extends AdPlayer.PlayerListener{

    void onImageUrl(String url);

    /**
     * The ad request has been sent; the view has nothing to show for it.
     */
    default void onLoadStart() {
    }

    /**
     * The ad request has been answered (ad or not); what follows arrives through the other calls.
     */
    default void onLoadEnd() {
    }
}
