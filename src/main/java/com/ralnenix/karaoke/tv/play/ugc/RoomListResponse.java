/*
 * Marker type for room list results; it adds nothing to ItemInfo.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

public interface RoomListResponse extends ItemInfo {

}
