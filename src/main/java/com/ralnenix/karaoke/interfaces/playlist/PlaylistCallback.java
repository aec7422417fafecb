/*
 * Playlist events; adds nothing beyond the prepared, progress, onStart3, onStop3 and error events
 * of PlayerCallback.
 */
package com.ralnenix.karaoke.interfaces.playlist;

import com.ralnenix.karaoke.interfaces.player2.PlayerCallback;

public interface PlaylistCallback extends PlayerCallback {
}
