/*
 * Plays one listen-mode song for a ListenPlayView. start() fetches song info (URL, lyric, image,
 * cp logo) when none is cached, then plays the URL through an AudioPlayer. A second request looks
 * up the same song in the MV library to supply a share id. Player callbacks for buffering,
 * prepared, progress, completion and errors become PlayerState changes and view calls. State
 * changes go through setState, which does nothing until setView has been called, and setItem drops
 * cached info so the next start() fetches again.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.impls.playback.AudioPlayer;
import com.ralnenix.karaoke.impls.playback.BasePlayer;
import com.ralnenix.karaoke.impls.playback.VideoPlayer;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.listen.impls.ListenTaskManager;
import com.talbezo.karaoke.business.listen.impls.LSSongInfoParams;
import com.talbezo.karaoke.business.listen.impls.LSSongInfoResponse;
import com.talbezo.karaoke.business.mvlib.impls.GetSongListParams;
import com.talbezo.karaoke.business.mvlib.impls.GetSongListResponse;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.net.factory.CipherFactory;
import com.talbezo.karaoke.model.listen.LSSongInfoModel;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class LSPlayPresenter extends StateHolder<MvLibSongModelCp> implements AudioPlayer.AudioPlayerListener, VideoPlayer.VideoPlayerCallback, PlayCallback {
    Context context;
    Future songInfoRequest;
    Future songListRequest;
    /**
     * Quality code sent with each song info request; setQuality only affects the next request, not
     * the one in flight.
     */
    String quality = "64";
    private ListenPlayView view;
    /**
     * Wall-clock time of the last ad skip, used to keep skips at least 3 seconds apart.
     */
    private long lastAdTime = 0;
    /**
     * Timed segments checked in onProgress; only entries with isAd() true are skipped, and their
     * start and end are multiplied by 1000 to compare with the player position.
     */
    ArrayList<SquareDanceModel> adSegments = new ArrayList<SquareDanceModel>();
    /**
     * Play mode index read from the "playTypeIndex" preference, default 0, and handed to the view
     * when a song completes.
     */
    private int playType = 0;
    /**
     * Cached info for the current item; null means start() must request it again.
     */
    protected LSSongInfoModel songInfo;

    /**
     * Built up front so requestSongInfo can always cancel it before replacing it.
     */
    LyricLoadTask lyricTask = new LyricLoadTask();
    /**
     * 当前播放器实例引用
     */
    private BasePlayer player;

    public LSPlayPresenter(Context context) {
        this.context = context;
        if (context != null) {
            playType = PreferenceHelper.getInstance(context).getInt2("playTypeIndex", 0);
        }
    }

    /**
     * Enters prepare, then cancels any lyric download and pending info request so a stale response
     * cannot overwrite the new one. It issues two independent requests keyed by getItem(), which
     * must already be set.
     */
    private void requestSongInfo() {
        setState(PlayerState.prepare);
        if (lyricTask != null) {
            lyricTask.cancel(true);
        }
        if (songInfoRequest != null) {
            songInfoRequest.cancel(true);
        }
        songInfoRequest = ListenTaskManager.getInstance().getSongInfo(new LSSongInfoParams(getItem().id, quality), new ResultCallback<LSSongInfoResponse>() {
            @Override
            public void onSuccess(LSSongInfoResponse response) {
                songInfo = response.data;
                // A lyric starting with "http" goes to a new LyricLoadTask off the UI thread; any
                // other value, including empty, goes straight to view.onCpIconChanged.
                if (!TextUtils.isEmpty(songInfo.getLyric())) {
                    if (songInfo.getLyric().startsWith("http")) {
                        lyricTask = new LyricLoadTask();
                        lyricTask.execute(songInfo.getLyric());
                    } else {
                        view.onCpIconChanged(songInfo.getLyric());
                    }
                } else {
                    view.onCpIconChanged(songInfo.getLyric());
                }
                // Playback is started before the cp logo is reported; a null cp sends an empty
                // string.
                onSongInfoLoaded();
                view.onSongUrlChanged(songInfo.cp == null ? "" : songInfo.cp.logo);
            }

            @Override
            public void onFailure(String message, String code) {
                // The error state is set first, then the view gets onBufferingEnded followed by
                // onBufferingStarted.
                setState(PlayerState.error);
                if (view != null) {
                    view.onBufferingEnded();
                }
                if (view != null) {
                    view.onBufferingStarted();
                }
            }
        });
        if (songListRequest != null) {
            songListRequest.cancel(true);
        }
        if (view != null) {
            view.onShareUrlChanged("");
        }

        // Searches the MV library by name and singer, first page of 10, and uses only the first
        // hit.
        songListRequest = BusinessRegistryImpl.getInstance().getMvLibBusiness().getSongList(new GetSongListParams(getItem().getName(), getItem().getSinger(), 0, 10), new ResultCallback<GetSongListResponse>() {
            @Override
            public void onSuccess(GetSongListResponse response) {
                if (view != null && response.list!=null&&response.list.size()>0 && response.list.get(0) != null ) {
                    MvLibSongModel item = response.list.get(0);
                    int id = item.id;
                    // Ids of 0 or less leave the share value at the empty string set above.
                    if (id>0) {
                        view.onShareUrlChanged(String.valueOf(id));
                    }
                }
            }

            @Override
            public void onFailure(String message, String code) {

            }
        });
    }

    /**
     * Shared by fresh and cached song info: signals the view, then plays.
     */
    private void onSongInfoLoaded() {
        if (view != null) {
            view.onPlaybackError();
        }
        preparePlayer();
    }

    /**
     * Keeps the current player only if it is already an AudioPlayer, otherwise creates one bound
     * to this listener. songInfo must be non-null, and view must be set whenever an image is
     * present.
     */
    private void preparePlayer() {
        if (player == null || !(player instanceof AudioPlayer)) {
            player = new AudioPlayer(context, this);
        }

        if (!TextUtils.isEmpty(songInfo.getImage())) {
            view.onTitleChanged(songInfo.getImage());
        }

        player.play(songInfo.getUrl(), false);

    }

    @Override
    public void onBufferProgress(int percent) {

        // Only exactly 100 counts as done; 99, for example, calls onPlaybackError. That branch
        // uses view without a null check, so setView must come first.
        if (percent == 100) {
            if (view != null) {
                view.onBufferingEnded();
            }
        } else {
            view.onPlaybackError();
        }
    }

    @Override
    public void onSurfaceReady(SurfaceView sv) {
        if (view != null) view.onVideoViewReady(sv);
    }

    @Override
    public void adjustVideoSize(SurfaceView sv, int videoWidth, int videoHeight) {
        if (view != null) view.onVideoSizeChanged(sv, videoWidth, videoHeight);
    }

    @Override
    protected void setState(PlayerState state) {
        // With no view, or an unchanged state, nothing is recorded and onPrepared is not called,
        // so two setState(play) calls in a row notify once.
        if (view != null && getState() != state) {
            super.setState(state);
            view.onPrepared();
        }
    }

    public void setView(ListenPlayView view) {

        this.view = view;
    }

    /**
     * Switching items clears cached info and calls pause(), which cancels the info request,
     * releases the player and sets stop, before the new item is stored.
     */
    @Override
    public void setItem(MvLibSongModelCp item) {
        if (getItem() != null && getItem().id != item.id) {
        }
        clearSongInfo();
        pause();
        super.setItem(item);

    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    @Override
    public void onPlayCompleted3() {//播放完成
        if (player != null)
            player.release();
        if (this.view != null)
            this.view.onPlayTypeChanged(playType);
    }

    @Override
    public void seekTo(int position) {
        if (player != null)
            player.seekTo(position);
    }

    @Override
    public void onProgress() {
        if (this.view != null)
            this.view.onProgressTick();
        // 播放中跳过广告片段
        if (System.currentTimeMillis() - lastAdTime > 3 * 1000 && adSegments != null && adSegments.size() > 0 && (player.isPlaying())) {
            for (int i = 0; i < adSegments.size(); i++) {
                SquareDanceModel square = adSegments.get(i);
                if (!square.isAd()) {
                    continue;
                }

                int current = getDuration();
                if (current >= square.getStart() * 1000 && current <= square.getEnd() * 1000) {
                    player.seekTo((square.getEnd() + 1) * 1000);
                    lastAdTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onPlayError2() {
        if (this.view != null) {
            this.view.onBufferingStarted();
        }
    }

    public void clearSongInfo() {
        this.songInfo = null;
    }

    @Override
    public void onSurfaceCreated() {
        // Replays the cached URL when a surface is created, only if both a player and song info
        // exist.
        if (player != null && songInfo != null && songInfo.getUrl() != null) {
            player.play(songInfo.getUrl(), false);
        }
    }

    @Override
    public void onPrepared2() {

        // Ignored when no player exists.
        if (player != null) {
            if (this.view != null)
                this.view.onBufferingEnded();
            player.start();
            setState(PlayerState.play);
            if (this.view != null)
                this.view.onPlayStarted();
        }
    }

    @Override
    public void start() {
        setState(PlayerState.prepare);
        // Cached info skips the network and goes straight to preparing the player.
        if (songInfo == null) {
            requestSongInfo();
        } else {
            onSongInfoLoaded();
        }
    }

    @Override
    public void stop() {
        // Pauses without releasing, so reset() can resume the same player with start().
        if (player != null) {
            player.pause();
            setState(PlayerState.pause);
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.start();
            setState(PlayerState.play);
        }
    }

    @Override
    public void pause() {
        // Releases rather than pauses, so the next start() replays the URL; the song list request
        // is left running.
        if (songInfoRequest != null) {
            songInfoRequest.cancel(true);
        }
        if (player != null) {
            player.release();
            setState(PlayerState.stop);
        }
    }

    @Override
    public int getPosition() {
        // Returns the player's getDuration(), while getDuration below returns the player's
        // getPosition(); both give 0 with no player.
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : player.getPosition();
    }

    class LyricLoadTask extends AsyncTaskCompat<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return downloadLyric(params);
        }

        /**
         * Hands the lyric string to the cipher's decrypt on the background thread; an IOException
         * is printed and yields null, which is still passed to the view.
         */
        protected String downloadLyric(String... params) {
            String lyric = null;
            try {
                lyric = CipherFactory.getInstance().getCipher()
                        .decrypt(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return lyric;
        }

        @Override
        protected void onPostExecute(String lyric) {
            onLyricLoaded(lyric);
        }

        /**
         * Runs on the UI thread; view is used without a null check.
         */
        protected void onLyricLoaded(String lyric) {
            super.onPostExecute(lyric);
            view.onCpIconChanged(lyric);
        }
    }
}
