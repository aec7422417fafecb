/*
 * Marker subtype of ListContainer with no members of its own.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface ListItem extends ListContainer {

}
