/*
 * Lets the startup ad's host learn when the ad ends or is clicked, with the click target as JSON.
 */
package com.ralnenix.karaoke.advertisement.startup;

public interface StartupAdCallback {
    void onAdFinished();

    void onAdClicked(String pageJson);
}
