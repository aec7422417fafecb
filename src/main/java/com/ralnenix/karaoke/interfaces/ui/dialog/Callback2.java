/*
 * Single callback that takes no arguments and returns nothing, shaped like Runnable.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

public interface Callback2 {
    public void run();
}
