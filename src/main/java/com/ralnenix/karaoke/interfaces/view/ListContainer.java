/*
 * Marker ContainerNode subtype adding no members; ListItem extends it.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface ListContainer extends ContainerNode{

}
