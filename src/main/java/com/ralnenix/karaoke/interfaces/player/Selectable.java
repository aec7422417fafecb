/*
 * Marker that extends ViewNode and declares no members of its own.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.view.ViewNode;

public interface Selectable extends ViewNode {
}
