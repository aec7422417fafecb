/*
 * Marker that extends Loadable without new members, so implementors supply only load.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Pageable extends Loadable {
}
