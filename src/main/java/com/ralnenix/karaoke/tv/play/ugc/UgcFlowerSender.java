/*
 * Receives the count picked in SendGiftDialog, asks for confirmation and then sends flowers
 * through the community service. onSendGift picks the count and prompt style, and
 * showFlowerConfirm builds the two-button dialog whose confirm listener calls back into
 * sendFlowers.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.app.Activity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.rank.SendGiftDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;

class UgcFlowerSender implements SendGiftDialog.GiftSendListener {
    final UgcUserDialog dialog;

    UgcFlowerSender(UgcUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSendGift(int count, int num, String text) {
        // The smaller value is confirmed: onSendGift(10, 3) offers 3 with the normal prompt, while
        // onSendGift(2, 5) offers 2 with the send-all wording.
        if (count >= num) {
            showFlowerConfirm(num, false, text);
        } else {
            showFlowerConfirm(count, true, text);
        }
    }

    final void sendFlowers(int user, int count, String text, int price) {
        // price 1 maps to true for the service's boolean argument, and any other value maps to
        // false.
        ClientServiceLocator.getCommunityService().sendFlower(user, count, price == 1, text, new FlowerSendCallback(this), "");
    }

    private void showFlowerConfirm(int count, boolean all, String text) {
        String message = dialog.context.getResources().getString(R.string.ugcplay_suretosend) + count +
                (count == 1 ? dialog.context.getResources().getString(R.string.ugcplay_theseflower) : dialog.context.getResources().getString(R.string
                        .ugcplay_theseflowers));
        if (all) {
            message = String.format(dialog.context.getString(R.string.ugcplay_all_flower), count);
        }
        // dialog.context must be an Activity, or this cast throws ClassCastException.
        DialogHelper.showIndexedTwoButtonDialog(((Activity) dialog.context), 0, message, all ? dialog.context.getString(R.string.ugcplay_send_all) :
                        dialog.context.getString(R.string.alertUtils_OK), dialog.context.getString(R.string.alertUtils_Cancel), new FlowerConfirmListener(this,
                        count, text),
                new FlowerCancelListener(this));
    }
}
