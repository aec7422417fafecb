/*
 * Empty marker type extended by Holder and several view contracts in this package.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Observer {
}
