/*
 * Runs listen playback over a song list: it answers LSPlayControlView's button events, drives an
 * LSPlayPresenter made in create(), and turns that player's callbacks into calls on a
 * PlayerViewCallback screen. The methods share the list and currentIndex, the loop mode copied
 * from the control bar, the chosen RateInfo, and a pendingSeekPosition that carries the play
 * position across a pause or rate change into the next onPrepared. create and setView must come
 * before playback, because playCurrentSong, setRate and pause use the player, and the callbacks
 * use the view, without null checks. Starting a song always goes through playCurrentSong.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.StatusCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.listen.RateMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ListenPlayPresenter extends BasePresenter implements LSPlayControlView.ControlListener {
    /**
     * Screen side of the presenter; the default methods map convenience calls onto abstract ones,
     * such as showSongNames to the two-argument setTitle and resetView to clearLrc.
     */
    public interface PlayerViewCallback extends StatusCallback {
        /** The cover image of the song (its url). */
        default void setTitle(String title) {
            // Forwards the single value to setCpIconUrl, not to either title setter.
            setCpIconUrl(title);
        }

        void setShareVisible(boolean visible);

        void showWebPage(String url);

        void setCpIcon(String iconUrl);

        void showSongList(int currentIndex);

        void showVideoView(View videoView);

        default void showSongNames(String name, String nextName) {
            setTitle(name, nextName);
        }

        void setTotalTime(int duration);

        default void resetView() {
            clearLrc();
        }

        void setCurrentTime(int position);

        void updatePlayState(PlayerState state);

        void showRateDialog(HashMap<String, RateMode> allRate, RateInfo rate);

        void openUrl(String currentSongUrl);

        void setRateSelectable(boolean selectable);

        void setFlacAvailable(boolean available);

        /** The playing song and the next one. */
        void setTitle(String first, String second);

        void setLrcText(String lrc);

        void setCpIconUrl(String url);

        void dismissLoading();

        void clearLrc();

        /** Loading ended. */
        @Override
        default void onFinish() {
            dismissLoading();
        }

        /**
         * Errors are dropped unless an implementation overrides this.
         */
        @Override
        default void onError(String error) {
        }
    }

    PlayerViewCallback view;

    /**
     * Quality the user picked; it starts at AUDIO_SD and is matched against each song's allRate
     * keys in choosePlayRate.
     */
    RateInfo rate = RateInfo.AUDIO_SD;
    LSPlayPresenter player;
    ArrayList<MvLibSongModelCp> songList;

    Context context;

    public ListenPlayPresenter(Context context) {
        this.context = context;
    }

    /**
     * Resolves the quality string for the player. It uses the song's entry for the picked rate if
     * there is one; otherwise the first entry found by walking RateInfo.getRates() in order;
     * otherwise "180", which is also returned when the song has no rate map at all. For example,
     * if the picked key is missing but the song has the key of the second listed rate, that
     * entry's rate string is returned.
     */
    private String choosePlayRate(MvLibSongModelCp songInfo) {
        HashMap<String, RateMode> allRate = songInfo.allRate;
        if (allRate == null) {
            return "180";
        }
        ArrayList<RateInfo> plist = RateInfo.getRates();
        if (allRate.get(rate.getValue()) == null) {
            // fall back to the first rate the song offers
            for (RateInfo info : plist) {
                if (allRate.get(info.getValue()) != null) {
                    return allRate.get(info.getValue()).rate;
                }
            }
            return "180";
        }
        return allRate.get(rate.getValue()).rate;
    }


    @Override
    public void create() {
        // The player exists only from here on; its callbacks read the view field at call time, so
        // setView may come before or after create, as long as it comes before any callback.
        player = new LSPlayPresenter(context);

        player.setView(new ListenPlayView() {
            @Override
            public void onVideoViewReady(View videoView) {
                view.showVideoView(videoView);
            }

            @Override
            public void onVideoSizeChanged(View videoView, int videoWidth, int videoHeight) {
            }


            @Override
            public void onTitleChanged(String name) {
                // With the default PlayerViewCallback, this one-argument setTitle ends in
                // setCpIconUrl.
                view.setTitle(name);
            }


            // A progress tick: the listen player returns the play position from getDuration().
            @Override
            public void onStart3() {
                int duration = player.getDuration();
                view.setCurrentTime(duration);
            }

            @Override
            public void onSongUrlChanged(String songUrl) {
                view.setCpIcon(songUrl);
            }

            // Playback began: the length, which the listen player returns from getPosition().
            @Override
            public void onStop3() {
                view.setTotalTime(player.getPosition());
            }

            @Override
            public void onCpIconChanged(String iconUrl) {
                // A non-empty value starting with "http" is ignored; any other value, including
                // empty or null, goes to setLrcText.
                if (!TextUtils.isEmpty(iconUrl)) {
                    if (!iconUrl.startsWith("http")) {
                        view.setLrcText(iconUrl);
                    }
                } else {
                    view.setLrcText(iconUrl);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onShareUrlChanged(String url) {
                // Kept for onCpClick, which opens it; an empty or null URL hides the share
                // control.
                currentSongUrl = url;
                view.setShareVisible(!TextUtils.isEmpty(url));
            }



            @Override
            public void onPrepared() {
                PlayerState state = player.getState();

                // A saved position is applied only once playback is in the play state, then
                // cleared so the seek happens once. For example, pause at 42000 leaves 42000
                // pending; resume restarts the song, and this seeks to 42000 and resets the field
                // to 0.
                if (state == PlayerState.play && pendingSeekPosition > 0) {
                    player.seekTo(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }

                view.updatePlayState(state);
            }

            @Override
            public void onProgress(int progress) {
                // Each call picks what plays next from the mirrored loop mode: ORDER advances,
                // RANDOM picks any index, and SONG (the remaining case) restarts the current song.
                if (loopState == LSPlayControlView.LoopState.LOOP_STATE_ORDER) {
                    playNext();
                } else if (loopState == LSPlayControlView.LoopState.LOOP_STATE_RANDOM) {
                    playRandomSong();
                } else {
                    playCurrentSong();
                }
            }

            @Override
            public void onBufferingStarted() {
                // Buffering start and end both go to view.onFinish, which dismisses loading with
                // the default callback.
                view.onFinish();
            }

            @Override
            public void onPlaybackError() {
                // A playback error is reported through view.onStart.
                view.onStart();
            }

            @Override
            public void onBufferingEnded() {
                view.onFinish();
            }
        });
    }

    /**
     * The current song is not stopped first. An index at or past the list end wraps to 0 in
     * playCurrentSong; the index must not be negative.
     */
    public void playSongAt(int index) {
        currentIndex = index;
        playCurrentSong();
    }

    /**
     * Mirrors the control bar's loop state and changes only through onLoopStateChanged; both start
     * at ORDER.
     */
    LSPlayControlView.LoopState loopState = LSPlayControlView.LoopState.LOOP_STATE_ORDER;


    @Override
    public void onLoopStateChanged(LSPlayControlView.LoopState loopState) {
        this.loopState = loopState;
    }

    public void setView(PlayerViewCallback view) {
        this.view = view;
    }

    public void setRate(RateInfo rateInfo) {
        this.rate = rateInfo;
        // Saves the play position for the next onPrepared in the play state; the new rate itself
        // is only used at the next playCurrentSong, through choosePlayRate.
        pendingSeekPosition = player.getDuration();
    }

    /**
     * Zero means no seek is pending.
     */
    int pendingSeekPosition = 0;

    //当前播放视频
    int currentIndex = 0;

    public void setPlaylist(ArrayList<MvLibSongModelCp> songList, int currentIndex) {
        this.songList = songList;
        // Keeps the caller's list object itself and does not start playback.
        this.currentIndex = currentIndex;
    }

    @Override
    public void resume() {
        // Restarts the current song from the beginning; a position saved by pause is restored in
        // onPrepared.
        playCurrentSong();
    }

    @Override
    public void onPrevious() {
        playPrevious();
    }

    @Override
    public void onPauseClick() {
        togglePlayPause();
    }

    @Override
    public void onNext() {
        playNext();
    }

    @Override
    public void onCpClick() {
        view.openUrl(currentSongUrl);
    }

    @Override
    public void onQualityClick() {
        // allRate is passed on as is and may be null for a song without a rate map.
        view.showRateDialog(songList.get(currentIndex).allRate, rate);
    }

    @Override
    public void onListClick() {
        view.showSongList(currentIndex);
    }

    private void playNext() {
        stopPlayback();
        currentIndex++;
        if (currentIndex >= songList.size()) {
            currentIndex = 0;
        }
        boolean hasitem = false;
        for (MvLibSongModelCp song : songList) {
            if (song.isAudioOriginalCopyright == 1) {
                hasitem = true;
                break;
            }
        }
        if (hasitem) {
            playCurrentSong();
        }
    }

    private void playPrevious() {
        stopPlayback();
        // Clamps instead of wrapping: index 0 steps to -1 and goes back to 0, so the first song
        // restarts.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        playCurrentSong();
    }

    private void togglePlayPause() {
        // Any state other than play goes to reset().
        if (player.getState() == PlayerState.play) {
            player.stop();
        } else {
            player.reset();
        }
    }

    /**
     * Pauses rather than stops, then resets the screen, which clears lyrics with the default
     * callback.
     */
    private void stopPlayback() {
        if (player != null) {
            player.pause();
        }
        view.resetView();
    }

    String currentSongUrl;

    public void playCurrentSong() {
        // An empty or null list returns without touching the player or the view.
        if (songList == null || songList.size() <= 0) {

            return;
        }
        if (currentIndex >= songList.size()) {
            currentIndex = 0;
        }
        MvLibSongModelCp songInfo = songList.get(currentIndex);
        if (songInfo.isAudioOriginalCopyright == 1 || songInfo.isAudioOriginalPlayCopyright == 1) {
            if (player.getState() == PlayerState.play) {
                player.pause();
            }

            // Quality is set before the song and start, so the song loads at the resolved rate.
            player.setQuality(choosePlayRate(songInfo));
            player.setSong(songInfo);




            player.start();


            // The next name wraps too, so the last song shows the first as next, and a one-song
            // list shows itself.
            int nextindex = currentIndex + 1;
            if (nextindex >= songList.size()) {
                nextindex = 0;
            }
            MvLibSongModelCp nextsong = songList.get(nextindex);
            view.showSongNames(songInfo.name, nextsong.name);

            boolean hasFlac = true;
            // The quality choice is selectable only for a non-empty rate map, and FLAC counts as
            // available only when the map has the AUDIO_FLAC key.
            if (songInfo.allRate != null) {
                if (songInfo.allRate.size() == 0) {
                    view.setRateSelectable(false);
                } else {
                    view.setRateSelectable(true);
                }
                if (songInfo.allRate.get(RateInfo.AUDIO_FLAC.getValue()) == null) {
                    hasFlac = false;
                }
            } else {
                view.setRateSelectable(false);
                hasFlac = false;
            }
            view.setFlacAvailable(hasFlac);


        } else {
            playNext();
        }

    }

    protected void playRandomSong() {
        stopPlayback();
        // nextInt gives 0 to size-1 and may pick the song already playing; the list must be
        // non-empty.
        currentIndex = new Random().nextInt(songList.size());
        playCurrentSong();
    }

    public LSPlayPresenter getPlayer() {
        return player;
    }

    @Override
    public void pause() {
        // The position is read before stopPlayback pauses the player.
        pendingSeekPosition = player.getDuration();
        stopPlayback();
    }

    @Override
    public void destroy() {
        // Does nothing if create never ran.
        if (player != null) {
            stopPlayback();
        }
    }
}
