/*
 * Callbacks from a UGC player to its screen: media ready, loading and error, sizing and titling
 * the play view, adding and removing it, messages shown with a duration, and the next playback
 * queue as a list of strings.
 */
package com.ralnenix.karaoke.interfaces.ugc;

import android.view.View;

import com.ralnenix.karaoke.interfaces.player2.PlayerCallback;

import java.util.ArrayList;

public interface UgcPlayCallback extends PlayerCallback {

    void onMediaReady();

    void onMediaLoading();

    void onMediaError();

    void setPlayViewSize(View playView, int width, int height);

    void setPlayViewTitle(View playView, String title);

    void showMessage(String message, int duration);

    void setPlaylist(ArrayList<String> nextPlaybackQueue);

    void addPlayView(View playView);

    void removePlayView(View playView);
}
