/*
 * Callback for the cancel button of the flower confirmation dialog; its bindOwner body is empty,
 * so cancelling sends nothing.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

class FlowerCancelListener implements OwnerCallback {
    final UgcFlowerSender sender;

    FlowerCancelListener(UgcFlowerSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void bindOwner(ViewNode viewNode) {
    }
}
