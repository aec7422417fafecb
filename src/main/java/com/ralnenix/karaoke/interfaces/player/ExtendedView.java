/*
 * Marker that adds no members to MvLibScreen, so implementors supply only load.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface ExtendedView extends MvLibScreen {
}
