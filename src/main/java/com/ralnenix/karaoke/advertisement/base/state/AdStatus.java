/*
 * Load and play stages of an ad; the dialog's timeout checks for LOADING and BUFFERING.
 */
package com.ralnenix.karaoke.advertisement.base.state;

public enum AdStatus {
    LOADING, LOAD_COMPLETED, BUFFERING, PLAY, PLAY_COMPLETED
}
