package com.ralnenix.karaoke.interfaces.player;

/**
 * Marker that adds nothing to Controllable, so implementors supply setView and load.
 */
public interface Playable extends Controllable{
}
