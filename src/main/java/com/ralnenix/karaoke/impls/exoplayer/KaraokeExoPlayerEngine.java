/*
 * Drives a streaming player built from the current item's online URL, and turns its callbacks into
 * PlayerState changes and EngineCallback events. openSource creates an ExoPlayerWrapper with this
 * object and a PlayerEventListener as listeners, prepares it and attaches the SurfaceView's
 * surface. onPlayerStateChanged then maps the reported states to prepare, buffering, play, stop or
 * error, times the load, and starts or stops a 200 ms progress ticker on the Handler. pause tears
 * the player down through releasePlayer, while stop only halts it and reset or start resume it.
 * Several MvControl methods go to the recorder, the scorer or plain fields rather than to the
 * player.
 */
package com.ralnenix.karaoke.impls.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvPlayer;
import com.ralnenix.karaoke.interfaces.mediaplayer.NativeMediaPlayer;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.metadata.GeobMetadata;
import com.google.android.exoplayer.metadata.PrivMetadata;
import com.google.android.exoplayer.metadata.TxxxMetadata;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.util.FileUtils;

import java.util.List;
import java.util.Map;

/**
 * One instance takes the state, origin and data callbacks that openSource registers on the
 * wrapper, plus audio capability changes.
 */
public class KaraokeExoPlayerEngine extends StateHolder<MvLibSongModel> implements ExoPlayerWrapper.OriginListener, ExoPlayerWrapper.DataListener, ExoPlayerWrapper.StateListener, ExoEngineApi, AudioCapabilitiesReceiver.Listener
{
    private Context context;
    ExoPlayerRendererBuilder dataSource;
    ExoPlayerWrapper player;
    /**
     * Set true by stopPlayback; nothing in this class clears it.
     */
    boolean stopping=false;
    protected KaraokeScoreModel scoreModel;
    protected EngineCallback listener;
    private NativeMediaPlayer scorer;
    /**
     * In setMuted, true selects track 0 of renderer type 1 and false selects track 1; isBuffering
     * returns this flag.
     */
    private boolean origin = true;
    /**
     * Tells openSource to call prepare; it is set when a new player is built and again by onError,
     * so a later openSource on the same player prepares it again.
     */
    private boolean needsPrepare;
    /**
     * Start position in ms for a newly built player; releasePlayer resets it to 0 after reading
     * it, so a rebuilt player begins at 0.
     */
    private long position;
    private PlayerEventListener eventListener;
    /**
     * Not assigned in this class, so getVideoHeight returns -1 unless a subclass sets it.
     */
    protected int selectedTrack = -1;
    protected int audioTrack = -1;
    protected MvPlayer recorder;
    private SurfaceView surfaceView;
    private long startTime = 0;
    private long endTime = 0;
    protected boolean loading;
    protected boolean ended;
    /**
     * Guards the recorder stop and onRecordStopped in pause; stopPlayback clears it first, so
     * neither of them runs there.
     */
    boolean pendingRecord;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper; the
     * engine must be built on a thread that has one, and the ticker runs on that thread.
     */
    private Handler handler=new Handler();
    /**
     * Last state received with playWhenReady true; it stays -1 until the first such callback,
     * which keeps the ticker silent.
     */
    private int playbackState=-1;
    /**
     * Holds the value passed to setPitch (default 100), which getAudioTrack returns.
     */
    int volume=100;
    /**
     * Never assigned here, so getTimestamp gives 0 unless a subclass sets it.
     */
    private long currentTime;

   public KaraokeExoPlayerEngine(Context context)
    {
        this.context=context;
        scoreModel=new KaraokeScoreModel();
    }

    @Override
    public void stopPlayback()
    {
        // Cleared before pause so that pause neither stops the recorder nor fires onRecordStopped.
        pendingRecord=false;
        pause();
        stopping=true;
        // Here toggleFullScreen only pauses the recorder, if there is one.
        toggleFullScreen();
    }

    @Override
    public void setPitch(int pitch)
    {
        volume=pitch;
        if (dataSource!=null)    dataSource.setPitch(pitch);
        if (listener!=null)      listener.onPitchChanged();
    }

    @Override
    public int getVideoWidth()
    {
        // Scales the temp file's byte length by 250/44100 in long arithmetic: 441,000 bytes gives
        // 441,000*250/44,100 = 2,500. Multiplying before dividing keeps precision, and the int
        // cast truncates very large results.
        long l = FileUtils.getFileLength(StoragePaths.getTmpRevFile()) * 250L / 44100L;
        return (int) l;
    }

    @Override
    public int getVideoHeight()
    {
        return selectedTrack;
    }


    @Override
    public void setVolume(int volume)
    {

        // Without a scorer the volume is dropped and no onVolumeChanged is sent.
        if (scorer != null)
        {
            scorer.setVolume(volume);
            if (listener!=null)  listener.onVolumeChanged();

        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {

    }

    @Override
    public void setEngineCallback(EngineCallback callback)
    {
        listener=callback;
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onMetadata(Map<String, Object> metadata) {
        // Only logs each ID3 frame; the cast for each known key expects the value to be the
        // matching metadata class, otherwise a ClassCastException is thrown.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if ("TXXX".equals(entry.getKey())) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) entry.getValue();
                Log.i("KaraokeExoPlayerEngine", String.format(
                                "ID3 TimedMetadata %s: description=%s, value=%s",
                                "TXXX", txxxMetadata.description, txxxMetadata.value));
            } else if ("PRIV".equals(entry.getKey())) {
                PrivMetadata privMetadata = (PrivMetadata) entry.getValue();
                Log.i("KaraokeExoPlayerEngine", String.format("ID3 TimedMetadata %s: owner=%s",
                        "PRIV", privMetadata.owner));
            } else if ("GEOB".equals(entry.getKey())) {
                GeobMetadata geobMetadata = (GeobMetadata) entry.getValue();
                Log.i("KaraokeExoPlayerEngine", String.format(
                                "ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                                "GEOB", geobMetadata.mimeType, geobMetadata.filename, geobMetadata.description));
            } else {
                Log.i("KaraokeExoPlayerEngine", String.format("ID3 TimedMetadata %s", entry.getKey()));
            }
        }
    }

    @Override
    public void setLooping(boolean looping)
    {
        if(recorder != null) recorder.setMuted(looping);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        Log.e("Karaoke","playbackState-------"+playbackState);
        // Callbacks with playWhenReady false return before playbackState is stored, so a pause
        // through setPlayWhenReady(false) causes no state change here.
        if (!playWhenReady) {
            return;
        }

        if (playbackState==ExoPlayer.STATE_ENDED) {
            setState(PlayerState.stop);

        }
        this.playbackState=playbackState;
        // numeric playback states as reported by the player wrapper
        switch (playbackState)
        {
            case ExoPlayer.STATE_IDLE:
                stopProgressTicker();
                setState(PlayerState.prepare);
                break;
            case ExoPlayer.STATE_PREPARING:
                // Only a playing engine drops back to prepare; any other state is kept.
                if(getState() == PlayerState.play) setState(PlayerState.prepare);

                break;
            case ExoPlayer.STATE_BUFFERING:
                // Marks the load start that the READY case measures against.
                startTime = System.currentTimeMillis();
                Log.i("TAGF startTime", "startTime= "+startTime);
                if (engine!=null) engine.onBufferingStart();
                if(getState()==PlayerState.play)
                     setState(PlayerState.buffering);
                break;
            case ExoPlayer.STATE_READY:
                if (engine!=null) engine.onBufferingEnd();
                setState(PlayerState.play);
                endTime= System.currentTimeMillis();
                Log.i("TAGF endTime", "endTime= "+endTime);
                // Load time is the READY time minus the last BUFFERING time: buffering at 10,000
                // ms and ready at 10,350 ms reports 350. getItem() must be non-null here.
                if (listener!=null) listener.onLoadTime((getItem()).url, (int)(endTime-startTime));
                if (listener!=null) listener.onPlaying();
                // Starts the ticker; the IDLE and ENDED cases stop it.
                startProgressTicker();
                break;
            case ExoPlayer.STATE_ENDED:
                stopProgressTicker();
                if (listener!=null) listener.onCompletion();
                setState(PlayerState.stop);
                break;
            default:
                // Any state outside the five known ones is treated as an error.
                setState(PlayerState.error);
                break;
        }
    }


    @Override
    public void onError(Exception e)
    {
        // Makes the next openSource call prepare again on the existing player.
        needsPrepare = true;
        Log.e("wlong","ExoPlayer-----onError--"+e.toString());
        if (listener!=null) listener.onError();
    }

    @Override
    public void setMuted(boolean origin)
    {
        this.origin=origin;
        Log.e("wlong","setOrigin-------origin="+origin);
        if(player != null)
        {
            // Switches only when renderer type 1 has exactly two tracks: origin true picks track
            // 0, false picks track 1. With any other count the selection stays as it is, but
            // onOriginChanged still fires.
            if(this.origin && player.getTrackCount(1) == 2)
            {
                player.setSelectedTrack(1, 0);
            }else if(player.getTrackCount(1) == 2)
            {
                player.setSelectedTrack(1, 1);
            }
            if (listener!=null) listener.onOriginChanged();
        }
    }

    @Override
    public void seekTo(int mesc)
    {

        if (player!=null) {
            // With no player the seek is dropped.
            player.seekTo((long) mesc);
        }
    }

    protected void openSource(boolean autoStart)
    {
        // Builds the player once; later calls reuse it until releasePlayer nulls it.
        if (player == null)
        {
            // Without an item or an online URL the method returns: no player is built and the
            // state stays unchanged.
            if(getItem() == null || !getItem().hasOnlinePLayUrl()) return;

            Uri contentUri = Uri.parse(getItem().getOnlinePlayUrl());
            Log.e("wlong","---------property-url:"+contentUri);

            dataSource = new ExoPlayerRendererBuilder(context,"OnlinePlayer", contentUri);
            player = new ExoPlayerWrapper(dataSource);
            player.addListener(this);
            player.setOriginListener((ExoPlayerWrapper.OriginListener)this);
            player.setDataListener((ExoPlayerWrapper.DataListener)this);
            // The seek comes before prepare so that playback begins at position.
            player.seekTo(position);
            needsPrepare = true;
            eventListener = new PlayerEventListener();
            // The event listener's session starts here and ends in releasePlayer, together with
            // the player.
            eventListener.startSession();
            player.addListener(eventListener);
            player.setMetadataListener((ExoPlayerWrapper.MetadataListener) eventListener);
            player.setVideoListener((ExoPlayerWrapper.VideoListener) eventListener);
        }
        if(needsPrepare)
        {
            player.prepare();
            needsPrepare = false;
        }
        // Covers a surface that already exists before the player; surfaceCreated covers the
        // opposite order.
        if(surfaceView != null && surfaceView.getHolder()!=null)
        player.setSurface(surfaceView.getHolder().getSurface());//设置SurfaceView
        // autoStart decides whether playback begins once the player is ready.
        player.setPlayWhenReady(autoStart);
        setState(PlayerState.prepare);
    }



    public void releasePlayer() {
        if (player != null)
        {
            position = player.getCurrentPosition();
            player.release();
            player = null;
            // openSource sets eventListener together with player, so it is non-null here.
            eventListener.endSession();
            if(surfaceView != null) surfaceView.destroyDrawingCache();
            eventListener = null;
            position = 0;
        }
    }

    @Override
    public void seekTo2(int mesc)
    {


    }

    public void createSurface()
    {
        // Creates the view only once; surfaceDestroyed nulls it, so the next start builds a new
        // one.
        if(surfaceView == null)
        {
            surfaceView = new SurfaceView(context);
            surfaceView.setZOrderOnTop(false);
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder)
                {
                    if(player != null) player.setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder)
                {
                    // Drops this callback and the view reference, so the next createSurface makes
                    // a fresh view.
                    surfaceView.getHolder().removeCallback(this);
                    surfaceView.destroyDrawingCache();
                    surfaceView = null;
                }
            });
            // Hands the new view to the callback.
            if (listener!=null) listener.onSurfaceViewCreated(surfaceView);
        }
    }


    @Override
    public void setOffset(int mesc)
    {

    }

    @Override
    public void toggleFullScreen()
    {
        if(recorder != null) recorder.pause();
    }

    @Override
    public void showControls()
    {
        if(recorder != null) recorder.stop();
    }

    @Override
    public void hideControls()
    {
        if(recorder != null) recorder.release();
    }

    @Override
    public boolean isSeekable()
    {
        // Returns false when there is no recorder.
        return recorder == null ? false : recorder.isPrepared();
    }

    @Override
    public void playNext()
    {

    }

    @Override
    public long getTimestamp()
    {
        return currentTime;
    }

    @Override
    public boolean isReady()
    {
        return pendingRecord;
    }

    @Override
    public boolean isBuffering()
    {
        return origin;
    }

    @Override
    public int getKeyLevel()
    {
        // Returns 0 when there is no scorer.
        return scorer==null? 0 : scorer.getBufferSize();
    }

    @Override
    public int getAudioTrack()
    {

        return volume;
    }

    @Override
    public int getSubtitleTrack()
    {
        return audioTrack;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities)
    {
        if (player == null) {
            return;
        }
        // Reads both flags before releasePlayer nulls the player, then rebuilds the player with
        // the same autoStart and restores backgrounded. openSource must build a player here,
        // because player is used right after it.
        boolean backgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        releasePlayer();
        openSource(playWhenReady);
        player.setBackgrounded(backgrounded);
    }

    // reports progress every 200 ms while the player is ready
    private Runnable progressTicker=new Runnable()
    {
   @Override
   public void run()
   {
       if (listener!=null && playbackState==ExoPlayer.STATE_READY)
           listener.onProgress();
       // Removing before reposting keeps only one pending callback; the chain runs until
       // stopProgressTicker, even while onProgress is being skipped.
       handler.removeCallbacks(progressTicker);
       handler.postDelayed(progressTicker,200);
   }
};
    @Override
    public void start()
    {
        ended = false;
        loading = false;
       // With no player, surface and player are built and playback starts automatically; otherwise
       // the existing player is resumed.
       if (player==null){
           createSurface();
           openSource(true);

       }else{
           createSurface();
          // Reuses the player and turns playWhenReady back on. The background flag and engine
          // state are updated as well.
          player.setBackgrounded(false);
          player.setPlayWhenReady(true);
           setState(PlayerState.play);

       }

    }

    public void startProgressTicker() {
        // Removing first means repeated READY callbacks do not start parallel tickers.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    public void stopProgressTicker() {
        handler.removeCallbacks(progressTicker);
    }

    @Override
    public void stop()
    { //a call to pause()
        // Halts playback but keeps the player and its position so reset can resume it; the state
        // becomes pause only when a PlayerControl exists.
        if(player != null)
        {
            player.setPlayWhenReady(false);
            PlayerControl control = player.getPlayerControl();
            if (control!=null){
                control.pause();
                setState(PlayerState.pause);
            }
        }
    }

    @Override
    public void reset()
    {
        // Opens a new player if none exists; otherwise resumes through PlayerControl.
        if (player==null){
            openSource(true);
        }else{
            PlayerControl control = player.getPlayerControl();
            if (control!=null){
                control.start();
                setState(PlayerState.play);
            }
        }

    }

    @Override
    public void pause()
    {
        // Unlike stop, this tears the player down: the state becomes stop, the ticker halts, and
        // releasePlayer discards the position, so the next openSource starts from 0.
        if (player!=null){
            setState(PlayerState.stop);
            stopProgressTicker();
            player.setPlayWhenReady(false);
            player.stop();
            releasePlayer();
            // surfaceView may already be null here if its surface was destroyed.
            if (listener!=null) listener.onSurfaceViewReleased(surfaceView);
        }

        if(pendingRecord)
        {
            if(recorder != null && recorder.isPrepared()) recorder.stop();
        }
        // isReady returns pendingRecord, so this runs under the same condition as the recorder
        // stop above, and after it.
        if(isReady())
        {
            if (listener!=null) listener.onRecordStopped();
            pendingRecord = false;
        }
    }

    @Override
    public int getPosition()
    {
        // Reports the player's total duration, truncated to int, or 0 with no player.
        return player!=null? (int)player.getDuration() : 0;
    }

    @Override
    public int getDuration()
    {
        // Reports the current playback position, truncated to int, or 0 with no player.
        return player==null? 0 : (int)player.getCurrentPosition();
    }
}
