package com.ralnenix.karaoke.tv.music.listen.play;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

/**
 * Declares nothing beyond PlayerCore.
 */
public interface PlayCallback extends PlayerCore {
}
