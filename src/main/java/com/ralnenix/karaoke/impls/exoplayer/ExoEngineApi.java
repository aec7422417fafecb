/*
 * Adds nothing to MvControl; KaraokeExoPlayerEngine implements it.
 */
package com.ralnenix.karaoke.impls.exoplayer;

import com.ralnenix.karaoke.interfaces.mv.MvControl;

public interface ExoEngineApi extends MvControl
{

}
