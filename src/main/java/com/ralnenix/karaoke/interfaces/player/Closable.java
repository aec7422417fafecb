package com.ralnenix.karaoke.interfaces.player;

/**
 * Adds nothing to Holder. Implementers provide getView() and are Observers.
 */
public interface Closable extends Holder {

    /** The loading view is the holder's view. */
    default com.ralnenix.karaoke.interfaces.view.TextCaption getLoading() {
        return getView();
    }
}
