/*
 * Callback for a gift choice, passing the gift model with its row and position in the grid.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

/**
 * 礼物选择监听器
 */
public interface OnGiftSelectListener {

    void onGiftSelected(ILiveGiftModel giftList, int selectedRow, int selectedPosition);
}
