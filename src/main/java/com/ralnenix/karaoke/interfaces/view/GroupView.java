/*
 * Marker ContainerNode type with no members of its own.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface GroupView extends ContainerNode{
}
