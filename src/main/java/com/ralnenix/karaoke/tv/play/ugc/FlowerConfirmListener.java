/*
 * Callback for the confirm button of the flower confirmation dialog that UgcFlowerSender opens. It
 * holds the count and text chosen there, and on confirm it hands them to the sender with the
 * loaded user's id.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.ServiceLocator;

class FlowerConfirmListener implements OwnerCallback {
    final UgcFlowerSender sender;
    final int count;
    final String text;

    FlowerConfirmListener(UgcFlowerSender sender, int count, String text) {
        super();
        this.sender = sender;
        this.count = count;
        this.text = text;
    }

    @Override
    public void bindOwner(ViewNode viewNode) {
        // Sends only when bindingState is -1 and the profile has loaded; otherwise confirm does
        // nothing.
        if (ServiceLocator.getInstance().getUserInfo().bindingState == -1 && sender.dialog.user != null) {
            // Passing 1 makes sendFlowers set its boolean service argument to true.
            sender.sendFlowers(sender.dialog.user.id, count, text, 1);
        }
    }
}
