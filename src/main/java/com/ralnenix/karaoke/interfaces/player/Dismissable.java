/*
 * Marker that adds nothing to Controllable, so implementors supply only setView and load.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Dismissable extends Controllable {
}
