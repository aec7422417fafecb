/*
 * Callback through which LiveGiftPresenter hands over each gift list it receives.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;

public interface GiftListListener {
    void onGiftListLoaded(ArrayList<ILiveGiftModel> giftList);
}
