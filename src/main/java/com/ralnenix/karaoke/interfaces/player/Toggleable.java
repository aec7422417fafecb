/*
 * Two-state switch with enable and disable; MvLibDetailListener returns one from getRecordHolder.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Toggleable {
    /**
     * Enables
     */
    public void enable();
    /**
     * Disables
     */
    public void disable();
}
