/*
 * Binds the player core contract to VideoModel as its item type.
 */
package com.ralnenix.shenyue.player;

import com.ralnenix.karaoke.interfaces.player2.PlayerCore;

public interface PlayerBaseView extends PlayerCore<com.talbezo.karaoke.model.videocategory.VideoModel> {

}
