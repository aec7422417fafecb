/*
 * Plays an audio URL through a media player engine that is created on the first play() call and
 * registered as its state observer, so that BasePlayer receives the prepare, buffering and error
 * events.
 */
package com.ralnenix.karaoke.impls.playback;

import android.content.Context;
import android.util.Log;

import com.ralnenix.kalaok.play.factory.PlayerFactory;

public class AudioPlayer extends BasePlayer {

    public AudioPlayer(Context context, PlayerCallback listener) {
        super(context, listener);

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void play(String url, boolean isKalaok) {
        if (player == null) {
            player = PlayerFactory.getInstance(context).createMediaPlayer();
            player.setPlayerStateObserver(this);
        }

        try {
            Log.e("Karaoke", "AudioUrl-----" + url);
            player.setDataSource(url);
            // prepareAsync() returns at once, and playback begins later when
            // BasePlayer.onPrepared() calls start(). Any exception from setDataSource or
            // prepareAsync is reported through onPlayError with code 0.
            player.prepareAsync();

        } catch (Exception e) {

            e.printStackTrace();
            onPlayError(0, e.toString());
        }
    }

    public interface AudioPlayerListener extends BasePlayer.PlayerCallback {

    }
}
