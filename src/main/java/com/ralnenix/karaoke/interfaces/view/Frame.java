/*
 * Marker ViewNode type that adds no members.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface Frame extends ViewNode {
}
