/*
 * Empty marker type; MvPlayerControl.setPlayerListener takes its listener as this type.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Tagged {
}
