/*
 * Callback contract with a single no-argument perform method that returns nothing.
 */
package com.ralnenix.karaoke.callback;

public interface Action {
    void perform();
}
