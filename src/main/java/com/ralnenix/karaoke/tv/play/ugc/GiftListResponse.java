/*
 * Result type for gift list requests, exposing the parsed gifts as a list.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;

public interface GiftListResponse extends ItemInfo{
    ArrayList<ILiveGiftModel> getGiftList();
}
