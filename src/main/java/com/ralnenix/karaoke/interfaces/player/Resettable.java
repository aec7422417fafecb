/*
 * Marker that extends Loadable with no further methods to implement.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Resettable extends Loadable {
}
