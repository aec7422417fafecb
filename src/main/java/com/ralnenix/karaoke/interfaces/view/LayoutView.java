/*
 * Marker ContainerNode type with no members of its own; LyricScroller builds on it.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface LayoutView extends ContainerNode {
}
