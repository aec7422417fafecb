/*
 * Plays local PCM through an AudioTrack while recording the microphone, with native loop buffers
 * passing data between worker threads. play() creates musicBuffer and voiceBuffer and starts
 * playbackTask, which reads frames from the player's accompany or origin buffer, may pitch-shift
 * them with SoundTouch, plays them and queues them in musicBuffer. showControls() then starts the
 * task that saves musicBuffer to the music file, the recorder that fills voiceBuffer, and the task
 * that saves voiceBuffer to the record file. Every loop runs while the volatile playing flag is
 * set, so pause() ends them all; lock(), unlock() and hideControls() only toggle paused. Track
 * position notifications become times and callbacks.
 */
package com.ralnenix.karaoke.impls.playengine.local;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.ralnenix.karaoke.impls.player.engine.PcmEngineBase;
import com.ralnenix.karaoke.impls.player.engine.Mp4ToPcm.PcmOutputListener;
import com.ralnenix.karaoke.impls.directpcm.player.SoundCardDetector;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.SoundTouch;
import com.talbezo.karaoke.api.StoragePaths;
import com.ralnenix.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class LocalMusicEngine extends PcmEngineBase implements AudioTrack.OnPlaybackPositionUpdateListener, PcmOutputListener {
    protected AudioTrack audioTrack;
    protected AudioRecord audioRecord;
    /**
     * Native loop-buffer handles created in play(); musicBuffer carries the PCM as played and
     * voiceBuffer the microphone PCM, each drained by a save task.
     */
    protected long musicBuffer, voiceBuffer;
    /**
     * Accompaniment length in frames, compared with playPosition to signal the end.
     */
    protected int latency;
    protected int playPosition;
    /**
     * Volatile because every worker thread polls it; clearing it ends all four loops.
     */
    protected volatile boolean playing;
    protected int effect = 0;
    /**
     * While set, playbackTask idles and recordTask throws away microphone reads.
     */
    protected boolean paused = false;
    protected int pitchHandle;

    public LocalMusicEngine(Context context) {
        super(context);
        // The SoundTouch handle is made for 44100 Hz stereo at the current key level and is used
        // by setSpeed and playbackTask.
        pitchHandle = SoundTouch.init(context, 44100, 2, level);
    }

    private void initRecorder() {
        // Any previous recorder is stopped and released first, so a repeat call replaces rather
        // than adds a recorder.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {
        int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize, AudioTrack.MODE_STREAM);
        // A notification every 50 frames drives onPeriodicNotification.
        audioTrack.setPositionNotificationPeriod(50);
        audioTrack.setPlaybackPositionUpdateListener(this);
        audioTrack.play();
        // volume is a percentage: 80 gives a gain of 0.8 on both channels.
        audioTrack.setStereoVolume(volume / 100f, volume / 100f);
        playPosition = 0;
    }

    @Override
    public int putData2(byte[] data, int pos) {
        return 0;
    }

    @Override
    public void play() {
        super.play();
        // playing must be true before the thread starts, or its loop would exit at once.
        playing = true;
        // Both buffers hold 20480 bytes and must exist before showControls starts the tasks that
        // fill and drain them.
        musicBuffer = LoopBuffer.init(20480);
        voiceBuffer = LoopBuffer.init(20480);
        new Thread(playbackTask).start();
    }

    @Override
    public void setVolume(int level) {
        super.setVolume(level);
        if (audioTrack != null) {
            // Before the track exists there is nothing to update; initPlayer applies the volume
            // when it creates the track.
            audioTrack.setStereoVolume(volume / 100f, volume / 100f);
        }
    }

    @Override
    public void pause() {
        // Cleared before super.pause() so the playback, record and save loops end and release
        // their buffers, the track and the recorder.
        playing = false;
        super.pause();
    }

    @Override
    public void onProgress(int position) {
        // Divides by 4, the bytes in one 16-bit stereo frame, so latency is in the same frame
        // units as playPosition.
        latency = position / 4;
    }

    @Override
    public void onStartPlay(int sampleRate) {
        // Bytes to milliseconds: 176400 gives 176400 * 10 / 2 / 2 / 441 = 1000.
        setStartValue((sampleRate * 10) / 2 / 2 / 441);
        onProgress(sampleRate);
        if (callback != null) {
            // onComplete comes before onStart; MvPlayEngine maps them to onPlayPrepared and the
            // play state.
            callback.onComplete();
            callback.onStart();
        }
    }

    @Override
    public void setSpeed(int level) {
        // Only a changed level from -5 to 5 is applied; 6, or a repeat of the current level, is
        // ignored and no callback fires.
        if (this.level != level && level <= 5 && level >= -5) {
            this.level = level;
            SoundTouch.setPitch(this.level, pitchHandle);
            if (callback != null) {
                callback.onError2();
            }
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void setSeekPosition(int seek) {
    }

    @Override
    public void showControls() {
        Log.e("record", "local music start record");
        // The ready flag lets the three threads start only once.
        if (!ready) {
            new Thread(accompanySaveTask).start();
            new Thread(recordTask).start();
            new Thread(voiceSaveTask).start();
            ready = true;
        }
    }

    @Override
    public void hideControls() {
        if (audioTrack != null) {
            // Restarts the track and clears paused, the same flag unlock() clears.
            audioTrack.play();
        }
        paused = false;
    }

    // Reads PCM from the music or voice handle, pitch-shifts it, copies it to musicBuffer and plays it.
    Runnable playbackTask = new Runnable() {

        @Override
        public void run() {
            // Each frame is 1024 bytes, that is 256 stereo 16-bit frames.
            byte[] pcm = new byte[1024];
            byte[] out = new byte[1024];
            long music = player.getAccBuffer();
            long voice = player.getOrgBuffer();
            LoopBuffer.setOutsideBuffer(out, musicBuffer);
            // The thread takes its own reference on each source buffer and gives it back after the
            // loop; voice is 0 when there is no origin buffer and is then left alone.
            LoopBuffer.retain(music);
            if (voice != 0) {
                LoopBuffer.retain(voice);
            }
            initPlayer();
            while (playing) {
                if (paused) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                int len;
                final int frameSize = 1024;
                // With enabled and an origin buffer, the origin is played and the accompaniment
                // skipped by the same 1024 bytes; otherwise the reverse, so both sources keep the
                // same position.
                if (enabled && voice != 0) {
                    if (music != 0) {
                        LoopBuffer.stepRead(frameSize, music);
                    }
                    if (voice != 0) {
                        len = LoopBuffer.read(pcm, frameSize, voice);
                    } else {
                        len = -1;
                    }
                } else {
                    if (voice != 0) {
                        LoopBuffer.stepRead(frameSize, voice);
                    }
                    if (music != 0) {
                        len = LoopBuffer.read(pcm, frameSize, music);
                    } else {
                        len = -1;
                    }
                }

                // -1 means no frame was read; the thread waits 50 ms and tries again.
                if (len != -1) {
                    int samples = 0;
                    int bytes = 0;
                    // Pitch shifting is skipped when getKeyLevel() is 0. If it yields no samples,
                    // the unshifted 1024-byte frame is copied; otherwise only the shifted bytes are used.
                    if (getKeyLevel() != 0) {
                        samples = SoundTouch.doPitch(pcm, out, frameSize, pitchHandle);
                        // Each shifted sample is a 4-byte stereo frame: 256 samples give 1024
                        // bytes.
                        bytes = samples * 4;
                    }
                    if (bytes == 0) {
                        System.arraycopy(pcm, 0, out, 0, frameSize);
                        bytes = frameSize;
                    }
                    // The bytes sent to the track are also queued for accompanySaveTask, so the
                    // saved music matches what was heard, key shift included.
                    LoopBuffer.put(out, bytes, musicBuffer);
                    int pos = 0;
                    // write may take fewer bytes than offered, so it is repeated from pos until
                    // all are written or playing is cleared.
                    while (playing && pos < bytes) {
                        int size = audioTrack.write(out, pos, bytes - pos);
                        pos += size;
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Gives back musicBuffer's reference from play(); accompanySaveTask keeps its own
            // until it ends.
            LoopBuffer.release(musicBuffer);
            LoopBuffer.release(music);
            if (voice != 0) {
                LoopBuffer.release(voice);
            }

            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    };

    // Writes the played PCM from musicBuffer to the music file.
    Runnable accompanySaveTask = new Runnable() {

        @Override
        public void run() {
            FileOutputStream fos = null;
            final int frameSize = 1024;
            // Retained so the buffer stays valid after playbackTask's release, until this task
            // ends.
            LoopBuffer.retain(musicBuffer);
            try {
                byte[] pcm = new byte[frameSize];
                File pcmFile = new File(StoragePaths.getMusicFile());
                // Any earlier file is deleted so each recording starts a fresh file.
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }
                fos = new FileOutputStream(pcmFile);
                while (playing) {
                    int len = LoopBuffer.read(pcm, pcm.length, musicBuffer);
                    // A full 1024-byte frame is written only when read returns 0; any other result
                    // waits 5 ms.
                    if (len == 0) {
                        fos.write(pcm, 0, pcm.length);
                    } else {
                        Thread.sleep(5);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            } finally {
                try {
                    LoopBuffer.release(musicBuffer);
                    fos.close();
                } catch (Exception e) {

                }
            }
        }
    };

    // Captures microphone PCM into voiceBuffer; the data is zeroed when the device check fails.
    Runnable recordTask = new Runnable() {

        @Override
        public void run() {
            initRecorder();
            // Checked once, before the loop starts.
            boolean underSea = SoundCardDetector.isDeviceSupported();
            // 2048 bytes are 1024 mono 16-bit samples, the same size voiceSaveTask reads.
            byte[] buffer = new byte[0x800];
            try {
                while (playing) {
                    int size = audioRecord.read(buffer, 0, buffer.length);
                    // Reads go on while paused or before ready, but those samples are discarded.
                    if (ready && !paused && size > 0) {
                        if (callback != null) {
                            if (!underSea) {
                                for (int i = 0; i < size; i++) {
                                    Arrays.fill(buffer, (byte) 0);
                                }
                            }
                            int pos = -1;
                            while (playing && pos == -1) {
                                // put returns -1 when voiceBuffer is full; the chunk is retried
                                // every 5 ms until it fits or playing is cleared.
                                pos = LoopBuffer.put(buffer, size, voiceBuffer);
                                if (pos == -1) {
                                    Logger.log("record voice fast");
                                    Thread.sleep(5);
                                }
                            }
                        }
                    } else {
                        Thread.sleep(10);
                    }
                }
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Gives back the reference created in play(); voiceSaveTask keeps its own until it
            // ends.
            LoopBuffer.release(voiceBuffer);
        }
    };

    // Writes the recorded PCM from voiceBuffer to the record file.
    Runnable voiceSaveTask = new Runnable() {

        @Override
        public void run() {
            FileOutputStream fos = null;
            final int frameSize = 0x800;
            // Same retain, file reset and full-frame rule as accompanySaveTask, with 2048-byte
            // frames and 1 ms waits.
            LoopBuffer.retain(voiceBuffer);
            try {
                byte[] pcm = new byte[frameSize];
                File pcmFile = new File(StoragePaths.getRecordFile());
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }
                fos = new FileOutputStream(pcmFile);
                while (playing) {
                    int len = LoopBuffer.read(pcm, pcm.length, voiceBuffer);
                    if (len == 0) {
                        fos.write(pcm, 0, pcm.length);
                    } else {
                        Thread.sleep(1);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            } finally {
                try {
                    LoopBuffer.release(voiceBuffer);
                    fos.close();
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    public void lock() {
        paused = true;
    }

    @Override
    public void unlock() {
        paused = false;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        playPosition += 50;
        // Frames to milliseconds at 44100 Hz: 4410 frames give 4410 * 10 / 441 = 100.
        long time = playPosition * 10 / 441;
        setEndValue((int) time);
        if (playing && callback != null) {
            // onRetry fires once playback is within 22050 frames (half a second) of latency, and
            // on every notification after that; onPause goes out on each notification.
            // MvPlayEngine turns them into onPlayFinished and onPlayProgress.
            if (playPosition >= latency - 22050) {
                callback.onRetry();
            }
            callback.onPause();
        }
    }
}
