package com.ralnenix.karaoke.interfaces.player;

/**
 * Adds nothing to Holder. Implementers provide getView() and are Observers.
 */
public interface Closable extends Holder {
}
