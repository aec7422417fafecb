/*
 * Drives karaoke playback of a song list, choosing for each song between a local player for
 * downloaded songs and an online player for streamed ones, and routing engine events back into the
 * view. load() sets up the state and calls loadSelectedSong(). That call either fetches an online
 * URL (fetchSongUrl), downloads score or lyric files on background threads (downloadScore,
 * downloadMv), or goes straight to checkPayment(). checkPayment() then starts downloaded songs in
 * startPlay() and hands online songs to the view. During playback, onPlayTick applies deferred
 * volume, pitch and effect settings and can start recording, while the main-looper handler watches
 * for stalls. setView() must come before load(), because nearly every path dereferences the view;
 * release() undoes the registrations made in load().
 */
package com.ralnenix.karaoke.impls.category;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.jni.KaraokeDirectPcm;
import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.DownloadEnums.DownloadType;
import com.ralnenix.karaoke.DownloadEnums.StorageType;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.business.transport.Base642;
import com.ralnenix.karaoke.impls.exoplayer.engine.KaraokeExoPlayerEngine;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlaybackEngine;
import com.ralnenix.karaoke.impls.exoplayer.engine.PlayerEngine;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.interfaces.callback2.ActionCallback;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongDetail;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.model.PitchScore;
import com.ralnenix.karaoke.interfaces.mv.EngineCallback;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.interfaces.player.ExtendedView;
import com.ralnenix.karaoke.interfaces.player.MvLibScreen;
import com.ralnenix.karaoke.interfaces.player.Notifier;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.lyric.LyricView;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerInfo;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerListener;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerView;
import com.ralnenix.karaoke.interfaces.ui.player.control.SongInfo;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.ShowType;
import com.ralnenix.karaoke.util.SingedSongDao;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.libs.sscoreLib;
import com.ralnenix.resources.R;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.PhoneNumBindResponse;
import com.talbezo.karaoke.business.login.impls.PhoneVerificationCheckResponse;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.business.ugc.impls.SendPlayLogParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.crypto.Des3Cipher;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class OnlinePlayController implements PlaybackEngine, ExtendedView, MvLibScreen, MessageListener {
    public static boolean forcePlay = false;
    /**
     * Static, so it is shared by every controller instance; onPlayTick honours it only while
     * autoRecord is 0, and clears it at the end of any tick that runs to completion.
     */
    public static boolean forceRecord = false;
    /**
     * Holds the last level chosen by chooseResolution (15, 16 or 17); changeResolution compares
     * the requested UI index against it so that it can skip a reload to the level already in use.
     */
    int resolutionLevel;
    private KaraokeDirectPcm directPcm;
    private PreferenceHelper prefs;
    /**
     * Assigned only by setView; load(), the panel setup and most engine callbacks dereference it
     * without a null check, so it must be set before load().
     */
    MvLibScreen.MvLibScreenListener view;
    /**
     * Taken from view.getSongs() in load; setPlayList clears and refills this same list object
     * instead of replacing it, so the reference the view returned stays in use.
     */
    ArrayList<MvLibSongModel> playList;
    /**
     * localPlayer serves songs whose download status is done, and onlinePlayer serves everything
     * else; both are obtained lazily from the view in initPlayers.
     */
    MvControl localPlayer;
    MvControl onlinePlayer;
    /**
     * Points at localPlayer or onlinePlayer and is switched by loadSelectedSong and
     * resolveSongSource before any start; the panels, ticks and callbacks always act on whichever
     * player it holds at that moment.
     */
    MvControl currentPlayer;
    PlayerControl2 audioPanel;
    PlayerView effectPanel;
    /**
     * pitch is persisted under "pitch" and is applied again by onPlayTick after each start;
     * playIndex indexes playList and is recomputed whenever the current song changes.
     */
    public int pitch, playIndex;
    ActionCallback playListener;
    IRecordFinishModel recordModel;
    MvLibSongModel currentSong;
    public SongInfo scoreView;
    /**
     * micVolume and musicVolume are cached 0 to 100 levels, persisted under "micVolume" and
     * "musicVolume"; audioEffect is persisted under "audioEffectnew", and the value 100 is passed
     * to audioPanel.setPlayMode instead of being sent to the player as an offset.
     */
    int micVolume, musicVolume, audioEffect;
    boolean cameraEnabled;
    /**
     * Decides whether onRecordFinished builds a record; startPlay sets it true, and every stop,
     * skip or resolution change clears it first so that an interrupted take is not saved.
     */
    public boolean recordSave;
    LyricView lyricView;
    /**
     * Set when a resolution change or stopPlay interrupts an active recording; the next qualifying
     * onPlayTick starts recording again and then clears it together with forceRecord.
     */
    private boolean switchPending = false;
    /**
     * The two timestamps bracket one playback, from onPlayStart to onPlayEnd; their difference in
     * milliseconds is the duration reported through onPlayLog.
     */
    private long startMillis = 0L;
    private long endMillis = 0L;
    /**
     * Set by resumePlay, which runs on the UI side, and read by the tick callback, so it is
     * volatile; it is cleared once a tick has acted on it.
     */
    private volatile boolean playRequested = false;
    private boolean firstStart = true;
    protected boolean loading = false;
    /**
     * Local path of the downloaded score file for the current song; null or empty makes startPlay
     * turn score support off.
     */
    private String scorePath = null;
    /**
     * Local path of the ".arc" file written by downloadMv; startPlay reads it as encrypted lyrics
     * for online songs.
     */
    private String mvPath = null;
    /**
     * Counts startPlay calls that found no playable source; at 5 it resets and sends the view
     * back, and below that the controller skips to the next song. It is reset only when it reaches
     * 5.
     */
    int retryCount = 0;
    /**
     * When set, leaving a song deletes it from the selected-song table and from playList, and
     * playNextSong restarts at index 0 instead of advancing.
     */
    boolean singleLoop = false;
    /**
     * Limits the low-storage toast to once per song, because onPlayTick would otherwise repeat it
     * on every tick; startPlay clears it.
     */
    boolean storageWarned = false;
    /**
     * Makes onPlayEnd send one play log per startPlay.
     */
    boolean reportPending = true;
    /**
     * True while a song URL request is in flight; selectSong and playNextSong return early while
     * it is set, and every outcome of fetchSongUrl clears it again.
     */
    boolean fetchingUrl = false;
    boolean recordAllowed = true;
    public boolean recordFinished = false;
    /**
     * When true, setMicVolume and setMusicVolume scale the requested level by the system
     * music-stream volume and write it to the PCM proxy instead of the player.
     */
    private boolean autoVolume = false;
    /**
     * Shared by both panels; dismissing either one reopens playListener, and nothing happens while
     * playListener is null.
     */
    DismissCallback panelListener = new DismissCallback() {
        @Override
        public void onDismiss2() {
            if (playListener != null) {
                playListener.open();
            }
        }
    };
    /**
     * The callback names do not match their payloads: onStart carries the pitch, onPause the music
     * volume, onProgress the mic volume and onComplete the effect value. Each handler applies its
     * value and then notifies the view of the settings change.
     */
    private PlayerListener audioListener = new PlayerListener() {
        @Override
        public void onStart(int volume) {
            // Applied to the player at once, persisted, and cached in pitch, so the deferred
            // re-apply in onPlayTick after the next start uses the new value.
            currentPlayer.setPitch(volume);
            if (prefs != null) {
                prefs.putInt("pitch", volume);
            }
            pitch = volume;
            view.onSettingsChanged();
        }

        @Override
        public void onPause(int volume) {
            Logger.log("kplayer", "controller0-----onMusicVoiceChanged=" + volume);
            setMusicVolume(volume);
            view.onSettingsChanged();
        }

        @Override
        public void onProgress(int volume) {
            setMicVolume(volume);
            view.onSettingsChanged();
        }

        @Override
        public void onComplete(int value) {
            audioEffect = value;
            // For 100 only the cached value changes; any other value is sent as an offset to the
            // player immediately.
            if (value != 100) {
                currentPlayer.setOffset(value);
            }
            view.onSettingsChanged();
        }
    };
    /**
     * These flags are set true by startPlay; onPlayTick then re-applies volumes once getDuration
     * exceeds 50, the effect once it exceeds 1000 and the pitch once it exceeds 3000, each only
     * once. For example, a tick reading 1200 applies the volumes and the effect, while the pitch
     * still waits.
     */
    private boolean pitchPending = true;
    private boolean effectPending = true;
    private boolean volumePending = true;
    /**
     * initPlayers registers this single callback on both players, so every handler reads
     * currentPlayer instead of the player that raised the event.
     */
    EngineCallback playerListener = new EngineCallback() {
        @Override
        public void onPlayerStateChanged() {
            PlayerState playerState = currentPlayer.getState();
            view.setPresenter(playerState);
        }

        @Override
        public void onTimeUpdate(int currentPosition) {

        }

        @Override
        public void onRemoveView(View view) {
            if (OnlinePlayController.this.view != null) {
                OnlinePlayController.this.view.removeView(view);
            }
        }

        @Override
        public void onPitchScore(PitchScore song) {
            scoreView.setSong(song);
        }

        // The request is sent without waiting for its result, and both outcomes are ignored; the
        // position and song id are read from currentPlayer when the callback fires.
        @Override
        public void onPlayLog(String url, int duration) {
            UgcBusiness.getInstance().sendPlayLog(new SendPlayLogParams(url, duration,
                    currentPlayer.getPosition(), currentPlayer.getItem().getId(), 1), new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons result) {

                }

                @Override
                public void onFailure(String errCode, String errMsg) {

                }
            });
        }

        // prefs is fetched lazily here because this callback can arrive before initVolumes has
        // cached it.
        @Override
        public void onPlayTimeSaved(String serialnum, String playtime) {
            if (prefs == null) {
                prefs = view.getPreferenceHelper();
            }
            try {
                prefs.putString("playtime", String.valueOf(playtime));
                // The serial number is trimmed and stored encrypted with Des3Cipher; any failure
                // in the encryption or the write is printed and otherwise dropped.
                prefs.putString("serialnum", Des3Cipher.encrypt(serialnum.trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs once per player tick and feeds the getDuration value to the view, then re-applies
        // deferred settings and decides whether to start recording.
        @Override
        public void onPlayTick() {
            int duration = currentPlayer.getDuration();
            view.onCount(duration);
            // volumePending is cleared only after both levels have been sent, so the pair is
            // applied together exactly once per start.
            if (duration > 50 && volumePending) {
                setMusicVolume(musicVolume);
                setMicVolume(micVolume);
                volumePending = false;
            }
            // The pitch waits longer than the other settings, until getDuration passes 3000.
            if (duration > 3000 && pitchPending) {
                currentPlayer.setPitch(pitch);
                pitchPending = false;
            }
            if (duration > 1000 && effectPending) {
                effectPending = false;
                if (audioEffect == 100) {
                    audioPanel.setPlayMode(100);
                } else {
                    currentPlayer.setOffset(audioEffect);
                }
            }
            if (sscoreLib.hasScoreFile && sscoreLib.isSupportScore) {
                scoreView.setDuration(duration);
            }
            // Recording is attempted only when one of these triggers holds: autoRecord is 0 with
            // forceRecord set, a resume request, a pending switch, or the debug flag. The player
            // must also be in play or prepare state.
            if (((autoRecord == 0 && forceRecord) || playRequested || switchPending || ConfigFlags.debugEnabled)
                    && (currentPlayer.getState() == PlayerState.play || currentPlayer.getState() == PlayerState.prepare)
                    && duration >= 0) {
                // isReady is what isRecording reports, so a tick that finds a recording already
                // running stops here without clearing any trigger.
                if (currentPlayer.isReady()) {
                    recordAllowed = false;
                    return;
                }
                // A pending switch is consumed before the storage checks, so it triggers at most
                // one recording attempt.
                if (switchPending) {
                    forceRecord = false;
                    switchPending = false;
                }
                if (storageWarned) {
                    return;
                }
                // After the first failure storageWarned stays true, and later ticks return at the
                // check above without toasting again until the next startPlay.
                if (!StorageUtils.hasEnoughSpace(250L)) {
                    storageWarned = true;
                    view.showToast(context.getResources()
                            .getString(R.string.onlinePlay_StorageNoFreeSpace));
                    return;
                }
                // Recording starts only when a microphone serial number is known; otherwise the
                // view shows a dialog and the debug flag is cleared, so the debug trigger does not
                // reopen the dialog on every tick.
                if (!TextUtils.isEmpty(directPcm.getMicSerialnum())) {
                    currentPlayer.startRecording();
                } else {
                    view.showDialog();
                    ConfigFlags.debugEnabled = false;
                }
                playRequested = false;
            }
            // Reached only by ticks that did not return early, so a forceRecord request can
            // survive ticks that bailed out.
            forceRecord = false;
        }

        @Override
        public void onViewAdded(View view) {
            if (OnlinePlayController.this.view != null) {
                OnlinePlayController.this.view.addView(view);
                OnlinePlayController.this.view.onRefresh();
            }
        }

        // The value from getPosition is what is passed on as the duration, and the stored effect
        // is applied as soon as the player is ready, before the deferred re-apply in onPlayTick.
        @Override
        public void onPrepared() {
            int position = currentPlayer.getPosition();
            view.onDurationChanged(position);
            if (audioEffect == 100) {
                if (audioPanel != null) {
                    audioPanel.setPlayMode(100);
                }
            } else {
                currentPlayer.setOffset(audioEffect);
            }
        }

        @Override
        public void onShowView(View view) {
            OnlinePlayController.this.view.showView(view);
        }

        // Closes both panels and any open presenter and song-list dialogs before advancing, so
        // that no dialog stays bound to the song that is leaving.
        @Override
        public void onDismissAll() {
            if (effectPanel != null) {
                effectPanel.dismiss();
            }
            if (audioPanel != null) {
                audioPanel.dismiss();
            }
            if (OnlinePlayController.this.view.getPlayPresenter() != null) {
                OnlinePlayController.this.view.getPlayPresenter().dismiss();
            }
            if (OnlinePlayController.this.view.getSongListDialog() != null) {
                OnlinePlayController.this.view.getSongListDialog().dismiss();
            }
            playNextSong();
        }

        @Override
        public void onHideView(View view) {
            OnlinePlayController.this.view.hideView(view);
        }

        // Both the pitch panel and the volume panel are moved to the player's current key level.
        @Override
        public void onSyncPanel() {
            effectPanel.setVisible(currentPlayer.getKeyLevel());
            audioPanel.seekTo(currentPlayer.getKeyLevel());
        }

        // The isBuffering value is persisted as "isOrigin"; startPlay reads it back to call
        // setMuted on the next song, so the choice carries over between songs.
        @Override
        public void onChorusChanged() {
            PreferenceHelper.getInstance(context).putBoolean("isOrigin", currentPlayer.isBuffering());
            view.setEnabled(currentPlayer.isBuffering());
        }

        // Reads the level back from the player rather than trusting the cached value, then clamps
        // it to 0 to 100, persists it and moves the panel, so a reading of 120 is stored and shown
        // as 100.
        @Override
        public void onMusicVolumeChanged() {
            musicVolume = getMusicVolume();
            Logger.log("kplayer", "controller---setMusicVolume=onMusicVolumeChanged======" + musicVolume);
            if (musicVolume < 0) {
                musicVolume = 0;
            }
            if (musicVolume > 100) {
                musicVolume = 100;
            }
            view.getPreferenceHelper().putInt("musicVolume", musicVolume);
            audioPanel.setProgress(musicVolume);
        }

        @Override
        public void onMicVolumeChanged() {
            micVolume = getMicVolume();
            if (micVolume < 0) {
                micVolume = 0;
            }
            if (micVolume > 100) {
                micVolume = 100;
            }
            view.getPreferenceHelper().putInt("micVolume", micVolume);
            audioPanel.setVolume(micVolume);
        }

        // The player reports the effect through getSubtitleTrack; it is persisted under the same
        // key that initVolumes reads.
        @Override
        public void onEffectChanged() {
            audioEffect = currentPlayer.getSubtitleTrack();
            view.getPreferenceHelper().putInt("audioEffectnew", audioEffect);
            audioPanel.setPlayMode(audioEffect);
        }

        @Override
        public void onStopRequested() {
            // Cleared before pausing, so an onRecordFinished that follows skips saveRecord.
            recordSave = false;
            if (currentPlayer != null) {
                currentPlayer.pause();
                if (currentPlayer.isSeekable()) {
                    currentPlayer.showControls();
                }
            }
            if (OnlinePlayController.this.view != null) {
                OnlinePlayController.this.view.onClose();
            }
        }

        @Override
        public void onRecordRequested() {
            if (view != null) {
                view.onShowRecord();
            }
        }

        // Whether the camera was on is captured at the start of recording from isSeekable and
        // stored later in the record model.
        @Override
        public void onRecordStarted() {
            cameraEnabled = currentPlayer.isSeekable();
            view.showToast(context.getResources().getString(R.string.onlinePlay_StartRecord));
            view.setChecked(true);
            if (OnlinePlayController.this.view != null) {
                OnlinePlayController.this.view.onStart();
            }
        }

        // The record is built only if recordSave is still true at this point, after which the view
        // is told to tear down its recording state.
        @Override
        public void onRecordFinished() {
            Log.v("krecord", "KaraokeOnlinePlayController onRecordFinished recordSave: " + recordSave + "  listener:  " + view);
            view.setChecked(false);
            if (recordSave) {
                saveRecord();
            }
            if (OnlinePlayController.this.view != null) {
                OnlinePlayController.this.view.onDestroy();
            }
        }

        @Override
        public void onDetailRequested() {
            view.onShowDetail();
        }

        // An aborted take resets cameraEnabled to true.
        @Override
        public void onRecordAborted() {
            cameraEnabled = true;
            if (view != null) {
                view.onEmpty();
            }
        }
    };
    /**
     * Read only by switchNextSong: when false, the finished song is not followed automatically.
     */
    boolean autoNext = true;
    /**
     * Loaded in startPlay from the "autoRecord" preference, default 1; only the value 0 lets
     * forceRecord trigger recording in onPlayTick.
     */
    private int autoRecord = 0;
    /**
     * Set by loadSelectedSong from the chosen source and copied into the record model by
     * saveRecord.
     */
    boolean isOnline = true;
    // 272 counts stalled-playback ticks up to 50; any other message resets the counter
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each 272 re-posts itself after 1000 ms, after first clearing the queue so that only
            // one is pending, so the counter rises about once a second. The counter is static on
            // KaraokeExoPlayerEngine and therefore shared. After about 50 such seconds the view is
            // marked busy and the watchdog stops.
            if (msg.what == 272) {
                if (KaraokeExoPlayerEngine.errorCount < 50) {
                    KaraokeExoPlayerEngine.errorCount++;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(272, 1000L);
                } else if (KaraokeExoPlayerEngine.errorCount >= 50) {
                    view.hideLoading();
                    view.setBusy(true);
                    KaraokeExoPlayerEngine.errorCount = 0;
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                view.setBusy(false);
                view.hideLoading();
                KaraokeExoPlayerEngine.errorCount = 0;
                handler.removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * The first onPlayStart after startPlay only clears the busy state, and later starts arm the
     * stall watchdog.
     */
    boolean startupPending = true;
    /**
     * Receives the binding-status query made after a successful login or bind; the success text
     * goes to view.onCategory and the failure message to view.onItemAction with 0.
     */
    private ResultCallback<BaseHttpRespons> loginCallback = new ResultCallback<BaseHttpRespons>() {
        @Override
        public void onSuccess(BaseHttpRespons baseHttpRespons) {
            view.onCategory(baseHttpRespons.text);
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            view.onItemAction(0, errMsg);
        }
    };
    Context context;
    public AudioManager audioManager;

    /**
     * The application context is kept so the controller does not hold an Activity, while the audio
     * service is looked up on the context passed in.
     */
    public OnlinePlayController(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Needs directPcm, so it can only run after load(). With neither a mic serial nor device info
     * the policy is set to 2 directly; otherwise MicLogManager reports a processingType that
     * becomes the policy, and shows its text when the "showMicTip" preference is 1.
     */
    private void syncMicPolicy() {
        String originSerialnum = directPcm.getMicSerialnum();
        String originMicInfo = directPcm.getMicDeviceInfo();
        final MicLogManager micLogManager = new MicLogManager(context, new Notifier() {
            @Override
            public void notifyInfo(int processingType, String source, String text) {
                Log.e("MicLog", "isCanKSing------result---UpdateMicCode---------processingType------" + processingType);
                Log.e("MicLog", "isCanKSing-----result---UpdateMicCode---------text------" + text);
                directPcm.setMicPolicy(processingType);
                if (PreferenceHelper.getInstance(context).getInt2("showMicTip", 0) == 1 && view != null) {
                    view.onKeyword(text);
                }
            }

            @Override
            public void notifyMessage(String message) {

            }
        });
        if (TextUtils.isEmpty(originSerialnum) && TextUtils.isEmpty(originMicInfo)) {
            directPcm.setMicPolicy(2);
        } else {
            Log.e("MicLog", "updateMic---------MICSATATUS_2------2");
            micLogManager.updateMic(originSerialnum, originMicInfo);
        }
    }

    /**
     * The player reports the music level through getAudioTrack; 0 is returned when there is no
     * player.
     */
    public int getMusicVolume() {
        if (currentPlayer != null) {
            return currentPlayer.getAudioTrack();
        }
        return 0;
    }

    /**
     * UI indices 4, 3 and 2 correspond to levels 17, 16 and 15. Asking for the level already in
     * use returns with no reload, so index 3 while resolutionLevel is 16 does nothing.
     */
    public void changeResolution(int index) {

        if (index == 4 && resolutionLevel == 17) {
            return;
        }

        if (index == 3 && resolutionLevel == 16) {
            return;
        }

        if (index == 2 && resolutionLevel == 15) {
            return;
        }

        // The cached online URL is dropped, so loadSelectedSong must request a new one for the
        // newly chosen download type.
        currentSong.resetOnlineUrlModel();

        if (index == 4) {
            view.getMvLibController().setDownloadType(DownloadType.download_type_4k);
            view.showToast("正在切换至4k，请稍侯");
        } else if (index == 3) {
            view.getMvLibController().setDownloadType(DownloadType.download_type_hd);
            view.showToast("正在切换至高清，请稍侯");
        } else if (index == 1) {
            view.getMvLibController().setDownloadType(DownloadType.download_type_normal);
            view.showToast("正在切换至普清，请稍侯");
        } else {
            view.getMvLibController().setDownloadType(DownloadType.download_type_sd);
            view.showToast("正在切换至标清，请稍侯");
        }

        // An active recording is flagged so onPlayTick restarts it on the new stream, and
        // recordSave is cleared so the interrupted take is not saved.
        if (currentPlayer.isReady()) {
            switchPending = true;
        }

        recordSave = false;

        currentPlayer.pause();

        loadSelectedSong();


    }

    /**
     * The target is clamped to the range 0 to getPosition(), and a result of 0 becomes 5000. For
     * example, -300 becomes 0 and then 5000, while 8000 with getPosition() at 6000 becomes 6000.
     */
    public void seekTo(int progress, boolean isCameraPlus) {


        int position = progress;
        if (position < 0) {
            position = 0;
        }

        if (position > currentPlayer.getPosition()) {
            position = currentPlayer.getPosition();
        }

        if (position == 0) {
            position += 5000;
        }
        currentPlayer.seekTo(position);
    }

    // 15 = normal, 16 = HD, 17 = 4K
    private int chooseResolution(MvLibSongModel item) {
        // The level falls back to the best the song offers. For example, a 4K request for a song
        // with isHdOnlineAccompany set but not isFhdOnlineAccompany gives 16, and any type other
        // than 4K or HD gives 15.
        int resolutionRatio = 15;
        DownloadType downloadType = view.getMvLibController().getDownloadType();
        if (downloadType == DownloadType.download_type_4k) {
            if (item.isFhdOnlineAccompany == 1) {
                resolutionRatio = 17;
            } else if (item.isHdOnlineAccompany == 1) {
                resolutionRatio = 16;
            }
        } else if (downloadType == DownloadType.download_type_hd && item.isHdOnlineAccompany == 1) {
            resolutionRatio = 16;
        }

        resolutionLevel = resolutionRatio;

        boolean isOnlineAccompanyEnabled = item.isOnlineAccompany == 1;
        boolean isEnableDownloadHD = item.isHdOnlineAccompany == 1;
        boolean isEnableDownload4K = item.isFhdOnlineAccompany == 1;

        // The availability flags and the scroll position (4, 3 or 2, the same indices
        // changeResolution takes) keep the quality selector in step with the level just chosen.
        if (view != null) {
            view.setQualityOptions(isOnlineAccompanyEnabled, isEnableDownloadHD, isEnableDownload4K);
            if (resolutionLevel == 17) {
                view.onScroll(4);
            } else {
                if (resolutionLevel == 16) {
                    view.onScroll(3);
                } else {
                    view.onScroll(2);
                }
            }
        }
        return resolutionRatio;
    }

    public interface PlayCallback {
        void onValueChanged(int value);
    }

    /**
     * Removes the song by identity from the selected-song table and from playList and tells the
     * view; playIndex is not adjusted here, so callers recompute or reset it.
     */
    public void removeCurrentSong() {
        Logger.log("removeSelectSong--------------------------------");
        if (currentSong != null) {
            SelectedMusicDb.createOriginalTable().deleteSong(this.currentSong);
            this.view.onSongSelected(this.currentSong);
            Logger.log("removeSelectSong--------------------------before------playList.size() :" + this.playList.size());
            // The size check only skips the remove on an empty list, where removing would have no
            // effect anyway.
            if (this.playList.size() > 0) {
                this.playList.remove(this.currentSong);
            }
            Logger.log("removeSelectSong--------------------------after------playList.size() :" + this.playList.size());
        }
    }

    /**
     * Follows the same source decision as loadSelectedSong, but without prepareSong or the
     * no-online-source check. For downloaded songs it also verifies external storage and mvPath,
     * and takes the score URL from songUrlModel.
     */
    private void resolveSongSource() {
        if (currentSong == null) {
            view.showToast(context.getString(R.string.play_error));
            return;
        }

        if (currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
            currentPlayer = onlinePlayer;
            if (!currentSong.hasOnlinePLayUrl()) {
                fetchingUrl = true;
                fetchSongUrl();
            } else {
                checkPayment();
            }
        } else {
            if (StorageType.storage_external == currentSong.downloadModel.getStorageType()
                    && !StorageUtils.hasExternalStorage()) {
                view.onCancel();
                return;
            }
            if (this.currentSong.downloadModel.mvPath == null || this.currentSong.downloadModel.mvPath.isEmpty()) {
                this.view.showToast(this.context.getString(R.string.karaoke_no_source));
                return;
            }
            // The online engine's surface is removed before switching, so it does not stay
            // attached while the local player takes over.
            if ((this.currentPlayer == this.onlinePlayer) && ((this.currentPlayer instanceof KaraokeExoPlayerEngine))) {
                ((KaraokeExoPlayerEngine) this.currentPlayer).removeSurfaceView();
            }
            this.currentPlayer = this.localPlayer;
            // A score download ends in checkPayment on the main thread, which is why this branch
            // returns instead of calling it directly.
            if ((this.currentSong.songUrlModel != null) && (this.currentSong.songUrlModel.hasScoreUrl())) {
                String scoreUrl = this.currentSong.songUrlModel.getScoreUrl();
                if (!TextUtils.isEmpty(scoreUrl)) {
                    downloadScore(scoreUrl);
                    return;
                }
            } else {
                this.scorePath = null;
                sscoreLib.hasScoreFile = false;
            }
            checkPayment();
        }
    }

    /**
     * The main dispatcher: it picks the player and then continues through one of fetchSongUrl,
     * downloadScore or checkPayment, each of which eventually reaches checkPayment. A null song
     * shows an error and leaves the screen, provided the view exists.
     */
    private void loadSelectedSong() {
        if ((this.currentSong == null) && (this.view != null)) {
            this.view.showToast(this.context.getString(R.string.play_error));
            this.view.onBack();
            return;
        }
        ServiceLocator.getUserInfoModule().prepareSong(this.currentSong);
        if (this.currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
            // A song that is not downloaded and has none of the three online flags set cannot play
            // at all, so it is announced and skipped.
            if ((this.currentSong.isOnlineAccompany == 0) && (this.currentSong.isHdOnlineAccompany == 0) && (this.currentSong.isFhdOnlineAccompany == 0)) {
                ToastHelper.showAppMessage(context, String.format(context.getString(R.string.karaoke_no_online_source), currentSong.getName()));
                playNextSong();
                return;
            }
            this.currentPlayer = this.onlinePlayer;
            this.isOnline = true;
            if (!this.currentSong.hasOnlinePLayUrl()) {
                this.fetchingUrl = true;
                fetchSongUrl();
            } else if ((this.currentSong.songUrlModel.hasScoreUrl()) && (!TextUtils.isEmpty(this.currentSong.songUrlModel.getScoreUrl()))) {
                downloadScore(this.currentSong.songUrlModel.getScoreUrl());
            } else {
                this.scorePath = null;
                checkPayment();
            }
        } else {
            if ((this.currentPlayer == this.onlinePlayer) && ((this.currentPlayer instanceof KaraokeExoPlayerEngine))) {
                ((KaraokeExoPlayerEngine) this.currentPlayer).removeSurfaceView();
            }
            this.currentPlayer = this.localPlayer;
            this.isOnline = false;
            // Element 4 of the download URL array is used as the score URL for downloaded songs.
            String scoreUrl = this.currentSong.downloadModel.getUrl()[4];
            if (!TextUtils.isEmpty(scoreUrl)) {
                downloadScore(scoreUrl);
                return;
            }
            this.scorePath = null;
            checkPayment();
        }
    }

    /**
     * Reads the whole file into one buffer sized by available() and decodes it with the platform
     * default charset; an IOException yields null.
     */
    private String readFileText(String filePath) {
        String fileContent = null;
        try {
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            fileContent = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * Close failures are only printed, so this can run in a finally block after the stream has
     * already been closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // a camera is detected by probing /dev/video0 to /dev/video9
    public static boolean hasCamera() {
        boolean hasCamera = false;
        for (int i = 0; i < 10; i++) {
            String videoPath = "/dev/video" + i;
            File file = new File(videoPath);
            if (file != null && file.exists()) {
                hasCamera = true;
                break;
            }
        }
        return hasCamera;
    }

    /**
     * Reports the score view's visibility, or false before initScoreView has found a view.
     */
    public boolean isScoreOn() {
        if (scoreView != null) {
            return scoreView.isVisible();
        }
        return false;
    }

    /**
     * Runs on a new thread: it deletes any earlier file at the target path and streams the URL
     * into it in 2048-byte chunks, with errors only printed. It then continues on the main thread
     * with checkPayment whether or not the copy succeeded.
     */
    private void downloadMv(final String mvUrl) {
        mvPath = StoragePaths.getMusicDir() + currentSong.getId() + ".arc";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(mvPath);
                if (file != null && file.exists()) {
                    file.delete();
                }

                // After the delete above this check normally passes, so the file is downloaded
                // again on every call.
                if (!file.exists()) {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        is = new URL(mvUrl).openConnection().getInputStream();
                        byte[] buffer = new byte[2048];
                        os = new FileOutputStream(file.getPath());

                        int len = -1;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }

                        os.close();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(os);
                        closeQuietly(is);
                    }
                }

                // The path is stored as trcPath, and the mvPath field keeps the same value for the
                // online-lyrics branch in startPlay.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        currentSong.downloadModel.trcPath = mvPath;
                        checkPayment();
                    }
                });
            }
        }
        ).start();
    }

    /**
     * Works like downloadMv, writing "_score.dat" under the music directory and ending in
     * checkPayment on the main thread even after a failed copy; startPlay then checks that the
     * file is readable.
     */
    private void downloadScore(final String filePath) {
        scorePath = StoragePaths.getMusicDir() + currentSong.getId() + "_score.dat";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(scorePath);

                if (file.exists()) {
                    file.delete();
                }

                InputStream is = null;
                OutputStream os = null;
                try {

                    is = new URL(filePath).openConnection().getInputStream();
                    byte[] buffer = new byte[2048];
                    os = new FileOutputStream(file.getPath());

                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(os);
                    closeQuietly(is);
                }

                // scorePath was assigned before the thread started, so startPlay sees the path
                // even though the model is updated only here.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        currentSong.downloadModel.scorePath = scorePath;
                        checkPayment();
                    }
                });
            }
        }
        ).start();
    }

    /**
     * Success is ignored; on failure the view is reset through onInit and the error text is shown.
     */
    private void sendVerifyCode(final String phone) {
        LoginServiceManager.getInstance().requestVerificationCode(phone, 3, new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
            }

            @Override
            public void onFailure(String errCode, String errInfo) {
                if (view != null && context != null) {
                    view.onInit();
                    ToastHelper.showAppMessage(context, errInfo);
                }
            }
        });
    }

    /**
     * Requires a score file from the last startPlay.
     */
    public void toggleScore() {
        if (!sscoreLib.hasScoreFile) {
            view.showToast(context.getResources().getString(R.string.onlinePlay_CannotSupportScore));
            return;
        }
        // Passing the current visibility to setHidden flips it, and setRefreshing receives the new
        // visibility.
        boolean visiable = scoreView.isVisible();
        scoreView.setHidden(visiable);
        scoreView.requestLayout();
        view.setRefreshing(!visiable);
    }

    /**
     * isReady marks an active recording, and while one runs with the camera in use (isSeekable)
     * the camera cannot be changed. Without recording, the request goes to switchCamera.
     */
    public void toggleCamera() {
        if (currentPlayer.isReady()) {
            if (currentPlayer.isSeekable()) {
                view.showToast(context.getResources()
                        .getString(R.string.karaokePlayController_CannotCloseCameraWhileRecording));
                return;
            }
            boolean hasCamera = hasCamera();
            if (hasCamera) {
                view.onLoadMore();
                return;
            }
            view.showToast(context.getString(R.string.karaokePlayController_NoCameraFound));
        } else {
            switchCamera();
        }
    }

    /**
     * The player's isReady is used as the recording flag throughout this class.
     */
    public boolean isRecording() {
        if (currentPlayer != null) {
            return currentPlayer.isReady();
        }
        return false;
    }

    /**
     * The player reports the mic level through getVideoHeight; the value is cached, so the last
     * known level is returned when there is no player.
     */
    public int getMicVolume() {
        if (currentPlayer != null) {
            micVolume = currentPlayer.getVideoHeight();
        }
        return micVolume;
    }

    public void changeResolution2Placeholder() {
    }

    /**
     * Selecting the song that is already current only hides the category view.
     */
    public void selectSong(MvLibSongModel item) {
        if ((currentSong != null) && (currentSong == item)) {
            this.view.onHideCategory();
            return;
        }
        // In single-loop mode the outgoing song is deleted from the list before the switch, so
        // playIndex is computed against the shortened list.
        if ((currentSong != null) && (currentSong != item) && (singleLoop)) {
            removeCurrentSong();
        }
        currentSong = item;
        playIndex = playList.indexOf(currentSong);
        if (playIndex < 0) {
            playIndex = 0;
        }
        recordSave = false;
        // The selection is recorded even while a URL fetch is running, but loading waits; the
        // pending fetch's callbacks read currentSong and so act on the new selection.
        if (fetchingUrl) {
            return;
        }
        if ((scoreView != null) && (scoreView.isVisible())) {
            scoreView.setHidden(true);
            if (view != null) {
                view.setRefreshing(false);
            }
        }
        if (view != null) {
            view.onCount(0);
        }
        if ((currentPlayer != null) && (currentPlayer.isReady()) && (recordSave)) {
            currentPlayer.pause();
            return;
        }
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
        loadSelectedSong();
    }

    /**
     * Must be called before load() and any other method, since they read the view without checking
     * it.
     */
    public void setView(MvLibScreen.MvLibScreenListener listener) {
        view = listener;
    }

    /**
     * errorData is matched as a fragment of the accompaniment path of the song that currentPlayer
     * is playing. Only a match stops saving, pauses playback if it is playing, and leaves the
     * screen; errors for other paths are ignored.
     */
    @Override
    public void showError(String errorData) {
        if (currentPlayer != null) {
            if (currentPlayer.getItem() != null) {
                if (currentPlayer.getItem().downloadModel != null) {
                    if (currentPlayer.getItem().downloadModel.accompanyPath != null) {
                        boolean isCurrentSong = currentPlayer.getItem().downloadModel.accompanyPath.contains(errorData);
                        if (isCurrentSong) {
                            if (currentPlayer.getState() == PlayerState.play) {
                                recordSave = false;
                                if (currentPlayer != null) {
                                    currentPlayer.pause();
                                }
                            }
                            view.onBack();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Without a logged-in delegate the phone and code are used to log in; otherwise they bind the
     * number. Both successful paths then query the binding status through loginCallback.
     */
    public void bindPhone(final String phone, String phoneSecurityCode) {
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            LoginServiceManager.getInstance().phoneLogin(phone, phoneSecurityCode, new ResultCallback<BaseHttpRespons>() {
                @Override
                public void onSuccess(BaseHttpRespons response) {
                    if (response.result == 1) {
                        ToastHelper.showAppMessage(context, response.text);
                        // 根据登陆状态查询绑定状态
                        LoginServiceManager.getInstance().queryBindingStatus(loginCallback);
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    ToastHelper.showAppMessage(context, errMsg);
                }
            });
        } else {
            LoginServiceManager.getInstance().bindPhoneNumber(phone, phoneSecurityCode, new ResultCallback<PhoneNumBindResponse>() {
                @Override
                public void onSuccess(PhoneNumBindResponse result) {
                    if (result.result == 1) {
                        // This error code, together with result 1, is routed to view.onItemAction
                        // with action 3 instead of a toast.
                        if (result.errCode == 10110001) {
                            view.onItemAction(3, result.getText());
                        } else {
                            ToastHelper.showAppMessage(context, result.text);
                            LoginServiceManager.getInstance().queryBindingStatus(loginCallback);
                        }
                    } else {
                        ToastHelper.showAppMessage(context, context.getResources()
                                .getString(R.string.login_yzm_empty_tip));
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    ToastHelper.showAppMessage(context, errMsg);
                }
            });
        }
    }

    /**
     * Call after load(), which provides the list. The existing list is emptied and refilled in
     * place, and playIndex becomes -1 if the current song is not in the new list.
     */
    public void setPlayList(ArrayList<MvLibSongModel> playList) {
        if (this.playList != null && this.playList.size() > 0) {
            this.playList.clear();
        }
        this.playList.addAll(playList);
        this.playIndex = this.playList.indexOf(this.currentSong);
    }

    /**
     * Only a PlayerEngine accepts the flag, which is forwarded to setPlayWhenReady; other player
     * types ignore it.
     */
    public void setRecordMode(boolean isBackCamera) {
        if (currentPlayer instanceof PlayerEngine) {
            ((PlayerEngine) currentPlayer).setPlayWhenReady(isBackCamera);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void load() {
        // directPcm is fetched first because syncMicPolicy and onPlayTick dereference it.
        directPcm = KaraokeDirectPcmProxy.getInstance().getProxy();
        playList = view.getSongs();
        // The view's selected index is used as the start index, with negatives clamped to 0.
        playIndex = view.getSelectedIndex();
        if (playIndex < 0) {
            playIndex = 0;
        }
        if (playList.size() > 0) {
            currentSong = playList.get(playIndex);
        }
        // This registration is removed again in release and toggleRecording.
        ExternalStorageManager2.getInstance().addRemovalListener(this);
        initScoreView();
        initPlayers();
        initVolumes();
        initPanels();
        // Dropping any cached online URL forces a fresh fetch for the first song. The init calls
        // above have to finish first, since loadSelectedSong relies on the players, prefs and
        // panels.
        if (this.currentSong != null) {
            this.currentSong.resetOnlineUrlModel();
        }
        loadSelectedSong();
        // A login limit hides the player and a binding limit shows the category view; release
        // clears this listener.
        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
            @Override
            public void onLoginLimited() {
                view.onHidePlayer();
            }

            @Override
            public void onBindingLimited() {
                view.onShowCategory();
            }
        });
    }

    /**
     * With autoVolume the level is scaled by the system music-stream volume. For example, a stream
     * at 6 of 15 gives a ratio of 40, so a volume of 80 sends 32 on channel 0. The unscaled 80 is
     * what gets persisted and shown on the panel.
     */
    public void setMicVolume(int volume) {
        Log.e("kplayer", "setMicVolume---isAutoVolum=" + autoVolume);
        Log.e("kplayer", "setMicVolume---voice=" + volume);
        if (autoVolume) {
            if (view.getContext() != null) {
                AudioManager am = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
                int currSysvolume = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前系统音量
                int totalSysvolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 系统最大音量
                // Integer arithmetic truncates twice: the ratio to whole percent and the scaled
                // level to a whole number.
                int ratio = currSysvolume * 100 / totalSysvolume;
                Log.e("kplayer", "setMicVolume---currSysvolume=" + currSysvolume);
                Log.e("kplayer", "setMicVolume---totalSysvolume=" + totalSysvolume);
                Log.e("kplayer", "setMicVolume---ratio=" + ratio);
                int newVolume = volume * ratio / 100;
                Log.e("kplayer", "setMicVolume---volume=" + newVolume);
                KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(newVolume, 0, 0);
                if (view != null) {
                    view.getPreferenceHelper().putInt("micVolume", volume);
                }
                if (audioPanel != null) {
                    audioPanel.setVolume(volume);
                }
            }
        } else {
            // Without autoVolume the level goes to the player; nothing is persisted here, because
            // onMicVolumeChanged does that when the player reports the change back.
            if (currentPlayer != null) {
                currentPlayer.setMicVolume(volume);
            }
        }
    }

    /**
     * The verification code is requested whatever the check returns.
     */
    public void verifyPhone(final String phone) {
        LoginServiceManager.getInstance().checkPhoneVerification(phone, new ResultCallback<PhoneVerificationCheckResponse>() {
            @Override
            public void onSuccess(PhoneVerificationCheckResponse result) {
                sendVerifyCode(phone);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                sendVerifyCode(phone);
            }
        });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Mirrors setMicVolume, but it writes channel 1 of the PCM proxy and the "musicVolume" key,
     * and uses setVolume on the player.
     */
    public void setMusicVolume(int volume) {
        Log.e("kplayer", "setMusicVolume---isAutoVolum=" + autoVolume);
        Log.e("kplayer", "setMusicVolume---voice=" + volume);
        if (autoVolume) {
            if (view.getContext() != null) {
                AudioManager am = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
                int currSysvolume = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前系统音量
                int totalSysvolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 系统最大音量
                int ratio = currSysvolume * 100 / totalSysvolume;
                Log.e("kplayer", "setMusicVolume---currSysvolume=" + currSysvolume);
                Log.e("kplayer", "setMusicVolume---totalSysvolume=" + totalSysvolume);
                Log.e("kplayer", "setMusicVolume---ratio=" + ratio);
                // Example: a system ratio of 50 and a volume of 70 give 35.
                int newVolume = volume * ratio / 100;
                Log.e("kplayer", "setMusicVolume---volume=" + newVolume);
                KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(newVolume, 1, 0);
                if (view != null) {
                    view.getPreferenceHelper().putInt("musicVolume", volume);
                }
                if (audioPanel != null) {
                    audioPanel.setProgress(volume);
                }
            }
        } else {
            if (currentPlayer != null) {
                currentPlayer.setVolume(volume);
            }
        }
    }

    public void setSingleLoop(boolean singleLoop) {
        this.singleLoop = singleLoop;
    }

    public MvControl getCurrentPlayer() {
        return currentPlayer;
    }

    public void setAutoVolume(boolean autoVolume) {
        this.autoVolume = autoVolume;
    }

    /**
     * Stops saving and pauses first, so no record is built during teardown; after that every
     * registration made by load, initPlayers and initVolumes is undone.
     */
    public void release() {
        recordSave = false;
        if (currentPlayer != null) {
            currentPlayer.pause();
            if (currentPlayer.isSeekable()) {
                currentPlayer.showControls();
            }
        }
        // The callback is detached before finish() on each player.
        if (localPlayer != null) {
            localPlayer.setEngineCallback(null);
            localPlayer.finish();
        }
        if (onlinePlayer != null) {
            onlinePlayer.setEngineCallback(null);
            onlinePlayer.finish();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (audioPanel != null) {
            audioPanel.setPlayerListener(null);
            audioPanel.setDismissCallback(null);
        }
        TvConfigManager.getInstance().clearLimitListener();
        ExternalStorageManager2.getInstance().removeRemovalListener(this);
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /**
     * The score view starts hidden, and toggleScore is the only way to show it.
     */
    protected void initScoreView() {
        if (view != null) {
            scoreView = view.getScoreView();
            if (scoreView != null) {
                scoreView.setHidden(true);
            }
        }
    }

    /**
     * A false argument reloads the current song from its source instead of advancing.
     */
    public void skipOrReload(boolean next) {
        if (next) {
            playNextSong();
        } else {
            if (currentPlayer != null) {
                currentPlayer.pause();
            }
            loadSelectedSong();
        }
    }

    /**
     * The pitch panel gets a PlayerInfo that reads currentPlayer on each call, so it follows
     * player switches without being rebound.
     */
    protected void initPanels() {
        effectPanel = view.getPitchPanel();
        effectPanel.setDismissCallback(panelListener);
        effectPanel.setInfo(new PlayerInfo() {
            @Override
            public MvControl getInfoPanel() {
                return currentPlayer;
            }

            @Override
            public void setIndex(int value) {
                currentPlayer.setPitch(value);
            }
        });
    }

    /**
     * The view is refreshed before the flag changes, and playback is paused whatever the new value
     * is.
     */
    public void setRecordSave(boolean state) {
        if (view != null) {
            view.onRefresh();
        }
        recordSave = state;
        if (currentPlayer != null) {
            currentPlayer.isReady();
            currentPlayer.pause();
        }
    }

    /**
     * Must run before any volume callback, since it caches prefs for audioListener. The defaults
     * come from DirectPcm, with 11 for the effect and 0 for the pitch.
     */
    protected void initVolumes() {
        audioPanel = view.getVolumePanel();
        audioPanel.setDismissCallback(panelListener);
        audioPanel.setPlayerListener(audioListener);
        prefs = view.getPreferenceHelper();
        Logger.log("kplayer", "-controller------DirectPcm.defaultMicVolume---=" + DirectPcm.defaultMicVolume);
        micVolume = prefs.getInt2("micVolume", DirectPcm.defaultMicVolume);
        musicVolume = prefs.getInt2("musicVolume", DirectPcm.defaultMusicVolume);
        audioEffect = prefs.getInt2("audioEffectnew", 11);
        Logger.log("kplayer", "-controller------effect---=" + audioEffect);
        Logger.log("kplayer", "-controller------musicVolume---=" + musicVolume);
        Logger.log("kplayer", "-controller------micVolume---=" + micVolume);
        pitch = prefs.getInt2("pitch", 0);
    }

    /**
     * Each player is obtained from the view only once, but this controller and the shared callback
     * are registered again on every call.
     */
    protected void initPlayers() {
        if (localPlayer == null) {
            localPlayer = view.getMicPresenter();
        }
        localPlayer.setEngineCallback(playerListener);
        localPlayer.setEngine(this);
        if (onlinePlayer == null) {
            onlinePlayer = view.getOnlinePresenter();
        }
        onlinePlayer.setEngine(this);
        onlinePlayer.setEngineCallback(playerListener);
    }

    /**
     * While a saved recording is running this only pauses and does not advance. Otherwise it
     * handles single-loop removal, waits out a pending URL fetch, resets the score view and
     * counter, moves the index and loads the song.
     */
    public void playNextSong() {
        if ((currentPlayer != null) && (currentPlayer.isReady()) && (recordSave)) {
            currentPlayer.pause();
            return;
        }
        // An empty list leaves the screen, and this check comes before any removal.
        if (this.playList.size() == 0) {
            this.view.onBack();
            return;
        }

        // In single-loop mode the finished song is deleted and the index restarts at 0, so the
        // next song is the first remaining one.
        if (this.currentSong != null && singleLoop) {
            this.removeCurrentSong();
            Logger.log("removeSelectSong-----------------nextSong---------------");
        }

        if (fetchingUrl) {
            return;
        }
        if ((this.scoreView != null) && (this.scoreView.isVisible())) {
            this.scoreView.setHidden(true);
            if (this.view != null) {
                this.view.setRefreshing(false);
            }
        }
        if (this.view != null) {
            this.view.onCount(0);
        }
        // The index moves only when a player exists, and it wraps at the end; for example, with 3
        // songs index 2 goes to 3 and then wraps to 0.
        if (singleLoop) {
            if (currentPlayer != null) {
                currentPlayer.pause();
                playIndex = 0;
            }
        } else {
            if (currentPlayer != null) {
                currentPlayer.pause();
                playIndex++;
            }
            if (playIndex >= playList.size()) {
                playIndex = 0;
            }
        }
        // Java precedence groups this as (size non-zero and index in range) or view null.
        if ((playList.size() != 0) && (playIndex < playList.size()) || (view == null)) {
            currentSong = playList.get(playIndex);
            loadSelectedSong();
        } else {
            view.onBack();
        }
    }

    /**
     * recordSave is cleared both directly and through setRecordSave, which also refreshes the view
     * and pauses. Without autoNext only the single-loop removal happens, and no new song starts.
     */
    public void switchNextSong() {
        recordSave = false;
        setRecordSave(false);
        if (autoNext) {
            playNextSong();
            return;
        }
        if (currentSong != null && singleLoop) {
            this.removeCurrentSong();
            Logger.log("removeSelectSong-----------------switchNextSong---------------");
        }
    }

    /**
     * prepareSong runs before the null check.
     */
    public void checkPayment() {
        Log.e("kplayer", "--------checkNeedPay----------------------");
        ServiceLocator.getUserInfoModule().prepareSong(currentSong);
        if (currentSong == null) {
            return;
        }
        // Only downloaded songs start here; online songs are handed to view.onLoadMore2 with the
        // song id instead of starting here.
        if (currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
            view.onLoadMore2(currentSong.getId());
        } else {
            startPlay();
        }
    }

    /**
     * Re-arms the per-song state (startup flag, mic policy, autoRecord, pending settings, report
     * and storage flags) and starts currentPlayer, then sets up lyrics and score. It may instead
     * skip to the next song or leave the screen when no source exists.
     */
    public void startPlay() {
        Log.e("kplayer", "--------controller----startPlay------------------");
        startupPending = true;
        syncMicPolicy();
        // The preference is read again on each start, with 1 as the default.
        autoRecord = PreferenceHelper.getInstance(view.getContext()).getInt2("autoRecord", 1);
        recordAllowed = true;

        // For the local player this request only fetches the provider logo for the cover, at fixed
        // level 15; the playback source does not change.
        if (this.currentPlayer == localPlayer) {
            MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(currentSong.getId()
                    , 15, currentSong.getFromId()), new ResultCallback<SongUrlRespons>() {
                @Override
                public void onSuccess(SongUrlRespons result) {
                    if (result.cpModel != null) {
                        if (!TextUtils.isEmpty(result.cpModel.logo)) {
                            view.setCover(result.cpModel.logo);
                        }
                    }
                }

                @Override
                public void onFailure(String errCode, String errMsg) {

                }
            });
        }

        // Neither a download nor an online URL exists. While the screen is not finishing, five
        // such songs in a row send the view back, and fewer skip to the next song.
        if ((this.currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) && (!this.currentSong.hasOnlinePLayUrl())) {
            ToastHelper.showAppMessage(this.context, this.context.getString(R.string.karaoke_no_source));
            this.retryCount += 1;
            // The retry path runs when the view or its context is missing, when the context is not
            // an Activity, or when the Activity is not finishing; a finishing Activity just
            // returns.
            if ((this.view == null) || (this.view.getContext() == null) || (!(this.view.getContext() instanceof Activity)) || (!((Activity) this.view.getContext()).isFinishing())) {
                if (this.retryCount >= 5) {
                    this.retryCount = 0;
                    if (this.view != null) {
                        this.view.onBack();
                    }
                    return;
                }
                playNextSong();
                return;
            }
            return;
        }

        // Downloaded songs always proceed, and online songs proceed only when
        // handleUnbindAndUnLogin(true) returns false.
        if ((this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) || (!TvConfigManager.getInstance().handleUnbindAndUnLogin(true))) {
            SingedSongDao.createOriginalTable().addSingedMusic(this.currentSong, ShowType.SHOW_TYPE_MVLIB_SONG.getValue());
            this.view.onPageChanged(this.playIndex);
            this.cameraEnabled = false;
            this.view.setChecked(false);
            if ((this.playList == null) || (this.playList.size() == 0)) {
                return;
            }
            // Per-song flags are reset here: one play log, one storage warning, and saving enabled
            // for this take.
            this.reportPending = true;
            this.storageWarned = false;
            this.recordSave = true;
            this.currentPlayer.setItem(this.currentSong);
            this.view.getLyricView().setSongName(this.currentSong.name);
            showNextSongHint();
            // The "isOrigin" choice saved by onChorusChanged is re-applied through setMuted on
            // every start.
            boolean isOrigin = PreferenceHelper.getInstance(this.context).getBoolean2("isOrigin", false);
            this.currentPlayer.setMuted(isOrigin);
            this.currentPlayer.start();
            // The levels are sent now and are re-sent by onPlayTick once playback has advanced,
            // with the effect left entirely to the tick or to onPrepared.
            this.pitchPending = true;
            this.volumePending = true;
            setMicVolume(this.micVolume);
            setMusicVolume(this.musicVolume);
            this.effectPending = true;
            if (this.view != null) {
                this.view.setPresenter(PlayerState.play);
                this.view.getPitchPanel().setVisible(this.currentPlayer.getKeyLevel());
            }
            boolean savedIsOnline = (this.currentSong.hasOnlinePLayUrl()) && (this.currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) && ((this.currentSong.isAudioOriginalCopyright == 0) || (this.currentSong.isAudioAccompanyCopyright == 0));

            // A downloaded song also counts when either its origin path or its accompaniment path
            // is empty.
            savedIsOnline = (savedIsOnline) || ((this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) && ((TextUtils.isEmpty(this.currentSong.downloadModel.originPath)) || (TextUtils.isEmpty(this.currentSong.downloadModel.accompanyPath))));

            // The four branches amount to onSongState(savedIsOnline, downloaded, song). For
            // example, a downloaded song missing its origin path gives (true, true).
            if (this.view != null) {
                if (savedIsOnline) {
                    if (this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) {
                        this.view.onSongState(true, true, this.currentSong);
                    } else {
                        this.view.onSongState(true, false, this.currentSong);
                    }
                } else if (this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) {
                    this.view.onSongState(false, true, this.currentSong);
                } else {
                    this.view.onSongState(false, false, this.currentSong);
                }
            }
            // Any failure while reading, decrypting or decoding lyrics is printed and playback
            // continues without lyrics.
            try {
                // A downloaded song without an mvPath takes its lyrics from trcPath, decrypted
                // with Des3Cipher.decryptWithKey and then Base64-decoded.
                if ((TextUtils.isEmpty(this.currentSong.downloadModel.mvPath)) && (this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done)) {
                    this.view.prepareLyric();
                    String content = Des3Cipher.decryptWithKey(readFileText(this.currentSong.downloadModel.trcPath), "");
                    String lyric = new String(Base642.decode(content));
                    this.lyricView = this.view.getLyricView();
                    this.lyricView.setLrc(lyric);
                    this.lyricView.setPlayer(this.currentPlayer);
                    this.lyricView.show();
                } else {
                    if ((!TextUtils.isEmpty(this.currentSong.getOnlinePlayUrl())) && (this.currentSong.isMVCopyright == 0) && (this.currentSong.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done)) {
                        this.view.prepareLyric();
                        String content = Des3Cipher.decryptWithKey(readFileText(this.mvPath), "");
                        String lyric = new String(Base642.decode(content));
                        this.lyricView = this.view.getLyricView();
                        this.lyricView.setLrc(lyric);
                        this.lyricView.setPlayer(this.currentPlayer);
                        this.lyricView.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Downloaded songs that did not fetch a score this time fall back to the score path
            // stored in their download model.
            if ((this.currentSong.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) && (TextUtils.isEmpty(this.scorePath))) {
                this.scorePath = this.currentSong.downloadModel.scorePath;
            }

            // The score is enabled only when the library supports scoring and the path names a
            // readable regular file, and the result is left in the static hasScoreFile flag that
            // onPlayTick and toggleScore read.
            if ((TextUtils.isEmpty(this.scorePath)) || (!sscoreLib.isSupportScore)) {
                sscoreLib.hasScoreFile = false;
            } else {
                File file = new File(this.scorePath);
                if ((file != null) && (!file.isDirectory()) && (file.isFile()) && (file.exists()) && (file.canRead())) {
                    sscoreLib.hasScoreFile = true;
                    this.scoreView.setArtist(this.scorePath);
                } else {
                    sscoreLib.hasScoreFile = false;
                }
            }
        }
    }

    /**
     * A single song gets a no-next-song prompt; otherwise the name of the following song is shown,
     * wrapping around. For example, in [A, B, C] with C playing, the hint names A.
     */
    public void showNextSongHint() {
        if (this.playList.size() == 1) {
            this.view.getNoticeText().setText2("没有下一首，请点歌");
        } else if ((this.playList.size() > 0) && (this.playIndex < this.playList.size())) {
            // The position is found by identity with indexOf rather than taken from playIndex.
            int index = this.playList.indexOf(this.currentSong);
            if (index < this.playList.size() - 1) {
                this.view.getNoticeText().setText2("下一首：" + this.playList.get(index + 1).name);
            } else if (index == this.playList.size() - 1) {
                this.view.getNoticeText().setText2("下一首：" + this.playList.get(0).name);
            }
        }
    }

    /**
     * Called from onRecordFinished only while recordSave holds. It fills the model from
     * currentPlayer and the score view and passes it to the view.
     */
    protected void saveRecord() {
        recordFinished = true;
        recordModel = new RecordFinishModel();
        recordModel.setIsOnline(isOnline);
        recordModel.setSongModel(currentPlayer.getItem());
        recordModel.setCameraBoolean(cameraEnabled);
        recordModel.setChorusBoolean(currentPlayer.isBuffering());
        recordModel.setRecordStartTime(currentPlayer.getTimestamp());
        // The player's getVideoWidth supplies the recorded length; togglePlayPause compares the
        // same value against 1000.
        int totalTime = currentPlayer.getVideoWidth();
        recordModel.setRecordTotalTime(totalTime);
        recordModel.setQingchangBoolean(false);
        recordModel.setScoreAverage(this.scoreView.getTitle());
        recordModel.setTotalScore(this.scoreView.getRating());
        if (view != null) {
            view.onRecordFinished(recordModel);
        }
    }

    /**
     * Chooses the resolution, optionally fills in missing song details, then requests the URL for
     * the current download type. The detail request runs alongside the URL request and is not
     * awaited.
     */
    public void fetchSongUrl() {
        if (currentSong != null) {
            chooseResolution(currentSong);
        }

        // Details are fetched only for a song with a non-zero id whose name or singer is empty;
        // failures are ignored.
        if ((currentSong != null) && (currentSong.id != 0)
                && ((TextUtils.isEmpty(currentSong.name)) || (TextUtils.isEmpty(currentSong.getSinger())))) {
            ServiceLocator.getSongModule().fetchSongDetail(currentSong.id, new
                    TypedCallback<MvLibSongDetail>() {
                        @Override
                        public void onTypedResult(MvLibSongDetail result, Object context) {
                            currentSong.name = result.getName3();
                            currentSong.setSinger(result.getSong().getSinger());
                            currentSong.isAudioOriginalCopyright = result.getSong().isAudioOriginalCopyright;
                            currentSong.isMVCopyright = result.getSongId();
                        }

                        @Override
                        public void onResult(ErrorResult er, Object context) {
                        }

                        @Override
                        public void onError(Object context) {

                        }
                    }, null);
        }

        // currentSong is dereferenced here without a null check, so callers set it first.
        DownloadType downloadType = view.getMvLibController().getDownloadType();
        view.setBusy(false);
        MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(currentSong, downloadType), new ResultCallback<SongUrlRespons>() {
            @Override
            public void onSuccess(SongUrlRespons result) {
                Log.e("kplayer", "--------controller----getSongUrl------onSucCallBack------------");
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                    }
                });
                // Result 0 is a failure with a message for the user, shown as a toast on the main
                // thread.
                if (result.result == 0) {
                    fetchingUrl = false;
                    final String errMsg = result.getText();
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            ToastHelper.showAppMessage(view.getContext(), errMsg);
                        }
                    });
                    return;
                }
                // Result 10 hands its message to view.onQuery instead of a toast.
                if (result.result == 10) {
                    fetchingUrl = false;
                    final String errMsg = result.getText();
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            if (view != null) {
                                view.onQuery(errMsg);
                            }
                        }
                    });
                    return;
                }
                // The cover and the URL parse run outside the posted runnables, on whatever thread
                // delivers the callback.
                if (result.cpModel != null) {
                    if (!TextUtils.isEmpty(result.cpModel.logo)) {
                        view.setCover(result.cpModel.logo);
                    }
                }
                currentSong.parserOnlineJsonUrl(result.json);
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        fetchingUrl = false;
                        // Only a non-empty lyric URL triggers the MV download; an empty one falls
                        // through to the score step.
                        if ((currentSong.isMVCopyright == 0) && (currentSong.songUrlModel != null) && (currentSong.songUrlModel.hasLyricUrl())) {
                            String mvListUrl = currentSong.songUrlModel.getNewLyricUrl();
                            if (!TextUtils.isEmpty(mvListUrl)) {
                                downloadMv(mvListUrl);
                                return;
                            }
                        }
                        // When songUrlModel lacks a score URL the score state is cleared; a
                        // present but empty URL leaves scorePath untouched and goes on to
                        // checkPayment.
                        if ((currentSong != null) && (currentSong.songUrlModel != null) && (currentSong.songUrlModel.hasScoreUrl())) {
                            String scoreUrl = currentSong.songUrlModel.getScoreUrl();
                            if (!TextUtils.isEmpty(scoreUrl)) {
                                downloadScore(scoreUrl);
                                return;
                            }
                        } else {
                            scorePath = null;
                            sscoreLib.hasScoreFile = false;
                        }
                        checkPayment();
                    }
                });
            }

            // A network failure only clears the fetch flag and the loading view, so playback does
            // not continue until something calls loadSelectedSong again.
            @Override
            public void onFailure(String errCode, String errMsg) {
                fetchingUrl = false;
                if (view != null) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Recording without the camera only updates the view. Recording with the camera stops saving,
     * resets the player, unmutes it and unregisters the storage listener. When not recording, the
     * player is reset and the view is cleared.
     */
    public void toggleRecording() {
        if (currentPlayer != null && currentPlayer.isReady()) {
            if (!currentPlayer.isSeekable()) {
                view.setVisible(false);
                view.setRecording(false);
            } else {
                recordSave = false;
                if (view != null) {
                    view.setVisible(true);
                }
                currentPlayer.setLooping(false);
                currentPlayer.pause();
                currentPlayer.reset();
                currentPlayer.setMuted(false);
                ExternalStorageManager2.getInstance().removeRemovalListener(this);
            }
        } else {
            // currentPlayer is used here without the null check made in the branch above.
            currentPlayer.reset();
            if (view != null) {
                view.setVisible(false);
            }
            view.setRecording(false);
        }
    }

    /**
     * startMillis is reset on every start, so the reported duration covers only the last stretch
     * before onPlayEnd.
     */
    @Override
    public void onPlayStart() {
        // After the first start, each further start arms the stall watchdog with message 272.
        if (startupPending) {
            startupPending = false;
            view.setBusy(false);
        } else if (handler != null) {
            handler.sendEmptyMessage(272);
        }
        startMillis = System.currentTimeMillis();
    }

    /**
     * Message 288, like any message other than 272, clears the busy state and stops the watchdog.
     * The play log then reports the milliseconds since the last onPlayStart, for example 180000
     * for three minutes.
     */
    @Override
    public void onPlayEnd() {
        view.hideLoading();
        if (handler != null) {
            handler.sendEmptyMessage(288);
        }
        if (reportPending) {
            reportPending = false;
            endMillis = System.currentTimeMillis();
            playerListener.onPlayLog(currentSong.getOnlinePlayUrl(), (int) (endMillis - startMillis));
        }
    }

    /**
     * With a camera present the view is switched, and the controls follow isSeekable; without one
     * only a toast appears.
     */
    public void switchCamera() {
        if (hasCamera()) {
            view.onShowDetail2();
            if (currentPlayer.isSeekable()) {
                currentPlayer.showControls();
            } else {
                currentPlayer.hideControls();
            }
            if (scoreView != null) {
                scoreView.requestLayout();
            }
        } else {
            view.showToast(context.getResources()
                    .getString(R.string.karaokePlayController_NoCameraFound));
        }
    }

    /**
     * Stops the player outright and unmutes it.
     */
    public void stopCamera() {
        currentPlayer.stop();
        currentPlayer.setMuted(false);
    }

    /**
     * playRequested makes the next qualifying tick try to start recording, and the mute state
     * follows isBuffering, as onChorusChanged persists it.
     */
    public void resumePlay() {
        playRequested = true;
        currentPlayer.start();
        currentPlayer.setMuted(currentPlayer.isBuffering());
        view.setPresenter(PlayerState.play);
        view.setEnabled(false);
    }

    /**
     * An active recording is flagged for restart, saving stops, and checkPayment restarts the
     * current song: a downloaded song starts again, and an online one goes back to the view.
     */
    public void stopPlay() {
        if (currentPlayer.isReady()) {
            switchPending = true;
        }
        recordSave = false;
        currentPlayer.pause();
        // checkPayment, not loadSelectedSong, so no new URL or file download happens.
        checkPayment();
    }

    /**
     * Unlike skipOrReload(false), this skips prepareSong and the online-availability check, and
     * does not pause first.
     */
    public void reloadSongSource() {
        resolveSongSource();
    }

    /**
     * The state is read once before resume, so a paused player resumes and also falls into the
     * recording branch below.
     */
    public void togglePlayPause() {
        PlayerState playerState = currentPlayer.getState();
        if (!isRecording()) {
            if (playerState == PlayerState.pause) {
                currentPlayer.resume();
                view.setPresenter(PlayerState.play);
            }
            // Recording starts from play, buffering or pause once storage passes the 250L check;
            // any other state reports that the data is not ready.
            if ((playerState == PlayerState.play) || (playerState == PlayerState.buffering)
                    || (playerState == PlayerState.pause)) {
                if (!StorageUtils.hasEnoughSpace(250L)) {
                    view.showToast(context.getResources()
                            .getString(R.string.onlinePlay_StorageNoFreeSpace));
                    return;
                }

                currentPlayer.startRecording();
            } else {
                view.showToast(context.getResources()
                        .getString(R.string.onlinePlay_DataNotReady));
            }
        } else if (currentPlayer.getVideoWidth() > 1000) {
            // While recording, a press pauses only once getVideoWidth, the recorded length,
            // exceeds 1000.
            currentPlayer.pause();
        }
    }
}
