/*
 * Plays karaoke PCM through the native player held by KaraokeDirectPcmProxy and reports volume,
 * accompaniment, progress, score and completion to an AudioPlayerListener. The expected call order
 * is pause() to fetch the native player and register this object as its listener, then seekTo and
 * setBufferSize for an optional range, then setVolume(length) to start playback, and finally
 * prepare() to stop playback and free buffers. startPlayback sets up native loop buffers: the
 * static playBuffer and, when scoring is available, rawBuffer and scoreBuffer. A score thread
 * scores rawBuffer data on the main thread's behalf, and reset() starts a record thread that
 * writes PCM to a file. The native side calls onDirectPcmPlayDone with the played frame count,
 * which drives play time, progress and completion.
 */
package com.ralnenix.karaoke.impls.directpcm.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.jni.DirectPcmListener;
import com.ralnenix.jni.KaraokeDirectPcm;
import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.sscoreLib;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.util.UserSession;
import com.ralnenix.karaoke.interfaces.mediaplayer.NativeMediaPlayer;
import com.ralnenix.karaoke.interfaces.playercontrol.AudioPlayerListener;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 卡拉OK专用Pcm播放器
 */
public class KaraokePcmPlayer implements DirectPcmListener, NativeMediaPlayer {

	protected Context context;

	/**
	 * Native player fetched in pause(); startPlayback, prepare, reset and setAudioOutputChannel
	 * need it to be set already.
	 */
	protected KaraokeDirectPcm pcmPlayer;

	protected AudioPlayerListener playerCallback;

	/**
	 * Playback range handed to startPlay, set by setBufferSize and seekTo; the range is used only
	 * when both ends are nonzero.
	 */
	protected long startPosition;
	protected long endPosition;

	/**
	 * Volatile because the record and score threads poll it to decide when to leave their loops;
	 * startPlayback sets it and prepare clears it.
	 */
	protected volatile boolean running;
	/**
	 * 重采样器
	 */
	protected long stereoSampleHandle = 0;
	/**
	 * A value of zero means no resampler is needed, because the native rate is already 44100. The
	 * stereo handle serves the record thread and the mono handle serves the score thread.
	 */
	protected long monoSampleHandle = 0;
	/**
	 * 播放用的缓冲
	 */
	protected static long playBuffer;

	/**
	 * Loop buffer that queues mono PCM waiting to be scored; it is 0 when scoring is off.
	 */
	protected long scoreBuffer;

	private int startOffset;
	/**
	 * Milliseconds played, computed in onDirectPcmPlayDone and cleared by prepare.
	 */
	private int playTime;
	/**
	 * Loop buffer passed to startPlay as its fourth argument and read by the score thread; it is 0
	 * when scoring is off.
	 */
	private long rawBuffer;
	/**
	 * Track length in frames, derived in setTotalFrames; the completion checks in
	 * onDirectPcmPlayDone compare against it.
	 */
	protected int totalFrames;
	/**
	 * Together with stallCount, tracks whether the frame count has stopped advancing near the end
	 * of the track.
	 */
	private int lastFrame;
	private int stallCount;

	/**
	 * Set once the first nonzero frame count has reported playback ready, so that report happens
	 * once per playback; prepare clears it.
	 */
	private boolean completionReported = false;

	/**
	 * 伴奏标志，设置到播放器时取反
	 */
	protected boolean accompany = false;

	/**
	 * Kept within -5..5 by setPitch.
	 */
	protected int pitch = 0;

	protected int volume = 100;

	AudioManager audioManager;

	public KaraokePcmPlayer(Context context) {
		this.context = context;
		// The AudioManager is read in setAudioTrack for the current music stream volume.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int getVolume() {
		return volume;
	}

	@Override
	public int putData(byte[] buffer, int length) {
		// Goes through the proxy singleton instead of the cached pcmPlayer, so it does not depend
		// on pause() having run.
		return KaraokeDirectPcmProxy.getInstance().getProxy().putData(buffer, length);
	}

	protected void setStartOffset(int offset) {
		startOffset = offset;
	}

	@Override
	public void seekTo(long endOffset) {
		// Only stores the range end used by startPlayback; while it is 0, setLooping does nothing.
		this.endPosition = endOffset;
	}

	@Override
	public void setListener(AudioPlayerListener listener) {
		this.playerCallback = listener;
	}

	@Override
	public void setLooping(boolean looping) {
		// Ignored until an end position is set. The native flag is the inverse of accompany: true
		// sends 0 and false sends 1.
		if (endPosition == 0)
			return;
		accompany = looping;
		if (playerCallback != null) {
			playerCallback.onAccompanyChanged();
		}
		if (pcmPlayer != null)
			pcmPlayer.setIsAccompany(accompany ? 0 : 1);
	}

	/** Chooses the audio output the PCM is played on (by its number on the device). */
	public void setOutputChannel(int channel) {
		// Uses the proxy singleton, whereas setAudioOutputChannel needs pcmPlayer to be set.
		KaraokeDirectPcmProxy.getInstance().getProxy().setAudioOutputChannel(channel);
	}

	@Override
	public int getPlayTime() {
		return playTime;
	}

	protected void setPlayTime(int offset) {
		playTime = offset;
	}

	@Override
	public void setBufferSize(long startOffset) {
		// Stores the range start used by startPlayback; no buffer is resized here.
		this.startPosition = startOffset;
	}

	@Override
	public int getPitch() {
		return pitch;
	}

	@Override
	public void setAudioTrack(int volume) {

		// Stores the volume and passes it to the native player. The third argument is the current
		// music stream level when OnlinePlayController.forcePlay is set, and 0 otherwise. The
		// listener is then notified.
		this.volume = volume;
		int userVolume = 0;

		if (OnlinePlayController.forcePlay == true) {
			userVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}

		KaraokeDirectPcmProxy.getInstance().getProxy().setPcmVolume(volume, 1, userVolume);

		if (playerCallback != null) {
			playerCallback.onVolumeChanged();
		}
	}

	public void startPlayback() {
		// Clears completion tracking so the new run can report completion again.
		lastFrame = 0;
		finished = false;
		stallCount = 0;
		running = true;

		// When the proxy's sample rate is not 44100, resamplers to 44100 are created: a 2-channel
		// one for recording and a 1-channel one for scoring.
		if (KaraokeDirectPcmProxy.getInstance().getSampleRate() != 44100) {
			stereoSampleHandle = PcmSample.init(context, KaraokeDirectPcmProxy.getInstance().getSampleRate(), 44100, 2, 5);
			monoSampleHandle = PcmSample.init(context, KaraokeDirectPcmProxy.getInstance().getSampleRate(), 44100, 1, 5);
		}

		// playBuffer is static, so it is allocated once with size 1024 * 1024 and only cleared on
		// later runs, until prepare frees it and sets it back to 0.
		if (playBuffer == 0) {
			playBuffer = LoopBuffer.init(1024 * 1024);
		} else {
			LoopBuffer.clear(playBuffer);
		}

		// Score buffers exist only when a score file is present and scoring is supported. The
		// score thread starts only when useVoiceBuffer is off; otherwise prepare frees these
		// buffers.
		if (sscoreLib.hasScoreFile && sscoreLib.isSupportScore) {
			rawBuffer = LoopBuffer.init(1024 * 20);
			scoreBuffer = LoopBuffer.init(1024 * 12);
			if (!AppConfig.useVoiceBuffer) {
				new Thread(scoreRunnable).start();
			}
		} else {
			rawBuffer = 0;
			scoreBuffer = 0;
		}

		// Both range ends must be nonzero for a range to play. For example, start 0 with end 5000
		// falls back to 0, 0.
		if (endPosition != 0 && startPosition != 0) {
			pcmPlayer.startPlay(startPosition, endPosition, playBuffer, rawBuffer);
		} else {
			pcmPlayer.startPlay(0, 0, playBuffer, rawBuffer);
		}
		// Re-applies the accompany flag to the freshly started native player; this step is skipped
		// while endPosition is 0.
		this.setLooping(accompany);
	}

	public void setAudioOutputChannel(int i) {
		pcmPlayer.setAudioOutputChannel(i);
	}

	@Override
	public void reset() {

		// Starts the record thread at most once until pause() clears recordStarted, then switches
		// native recording on.
		if (!recordStarted) {
			new Thread(recordRunnable).start();
			recordStarted = true;
		}
		pcmPlayer.setIsRec(1);
	}

	/**
	 * Example: 1,764,000 bytes of 44100 Hz stereo gives 441,000 frames, which is ten seconds.
	 */
	public void setTotalFrames(int totalMillis) {

		// KaraokeExoPlayerEngine passes the PCM length in bytes, 4 per stereo 16-bit frame.
		totalFrames = totalMillis / 4;
	}

	Runnable recordRunnable = new Runnable() {
		@Override
		public void run() {
			// The record thread copies 8192-byte blocks into the file from
			// StoragePaths.getTmpRevFile() until running is cleared. It takes them from the native
			// voice buffer when useVoiceBuffer is set, and from playBuffer otherwise.
			byte[] bufs = new byte[8192];

			byte[] outBuf = null;
			FileOutputStream fos = null;
			if (stereoSampleHandle != 0) {
				// The resampler output holds 16384 bytes, twice the input block.
				outBuf = new byte[16384];
			}
			try {
				fos = new FileOutputStream(new File(StoragePaths.getTmpRevFile()));
				while (running) {
					boolean eof;
					if (AppConfig.useVoiceBuffer) {
						eof = (pcmPlayer.getVoiceBuffer(bufs, bufs.length) == -1);
					} else {
						eof = (LoopBuffer.read(bufs, bufs.length, playBuffer) == -1);
					}
					if (!eof) {
						if (stereoSampleHandle != 0) {
							// Only the byte count that doSample returns is written.
							fos.write(outBuf, 0, PcmSample.doSample(bufs, outBuf, bufs.length, stereoSampleHandle));
						} else {
							fos.write(bufs, 0, bufs.length);
						}
					} else {
						// A -1 read is treated as no data yet, so the thread sleeps 1 ms and polls
						// again rather than exiting.
						Thread.sleep(1);
					}
				}
			} catch (Exception e) {

			} finally {
				try {
					// The record thread releases the stereo resampler itself, which is why prepare
					// keeps it while recordStarted is set. Exceptions from closing are ignored.
					if (stereoSampleHandle != 0) {
						PcmSample.release(stereoSampleHandle);
					}
					fos.close();
				} catch (Exception e2) {
				}
			}
		}
	};

	/**
	 * Set by reset once its record thread is launched and cleared by pause. While it is set,
	 * prepare leaves playBuffer and the stereo resampler for that thread.
	 */
	protected boolean recordStarted;
	/**
	 * Makes onPlaybackComplete fire once per playback; startPlayback resets it.
	 */
	private boolean finished = false;

	/**
	 * 处理PCM馈送到评分算法
	 */
	Runnable scoreRunnable = new Runnable() {
		@Override
		public void run() {
			// The score thread reads 1024-byte blocks from rawBuffer, resamples them to mono 44100
			// when needed, and queues them in scoreBuffer. It then scores every 4096-byte block
			// scoreBuffer can supply.
			byte[] bufs = new byte[1024];
			byte[] bufs2 = new byte[4096];
			byte[] outBuf = null;
			LoopBuffer.setOutsideBuffer(bufs2, rawBuffer);

			if (monoSampleHandle != 0) {
				outBuf = new byte[16384];
			}
			try {
				// This array is reused for every block; the clone below isolates each result.
				short[] scoreResult = new short[5];

				while (running) {
					boolean eof = (LoopBuffer.read(bufs, bufs.length, rawBuffer) == -1);

					if (!eof) {
						// 评分算法
						if (playerCallback != null && sscoreLib.hasScoreFile && sscoreLib.isSupportScore) {
							if (monoSampleHandle != 0) {
								LoopBuffer.put(outBuf, PcmSample.doSample(bufs, outBuf, bufs.length, monoSampleHandle), scoreBuffer);
							} else {
								LoopBuffer.put(bufs, bufs.length, scoreBuffer);
							}

							if (LoopBuffer.read(bufs2, bufs2.length, scoreBuffer) != -1) {
								// The count 1024 * 2 = 2048 is the number of 16-bit samples in the
								// 4096-byte block.
								sscoreLib.doScoring(bufs2, 1024 * 2, scoreResult);

								Message msg = new Message();
								msg.what = 1;
								// A copy of scoreResult is posted, so the next block cannot
								// overwrite what the main thread reads.
								msg.obj = scoreResult.clone();

								messageHandler.sendMessage(msg);
							}
						}

					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			// After the loop, this thread frees the mono resampler and both score buffers, because
			// prepare frees them only when useVoiceBuffer is set.
			if (monoSampleHandle != 0) {
				PcmSample.release(monoSampleHandle);
				monoSampleHandle = 0;
			}

			LoopBuffer.release(rawBuffer);
			LoopBuffer.release(scoreBuffer);
		}
	};

	/**
	 * Bound to the main looper, so onScore runs on the main thread. Only message 1, carrying a
	 * short[] score, is handled, and 0 is passed as the second argument.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				short[] score = (short[]) msg.obj;
				if (playerCallback != null) {
					playerCallback.onScore(score, 0);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Cleared once a mic serial number has been delivered, and never set again, so the number is
	 * reported at most once per instance.
	 */
	boolean serialPending=true;

	@Override
	public void pause() {
		// Clearing recordStarted lets the next reset() start a new record thread and lets prepare
		// free playBuffer. The native player is fetched and this object is registered as its
		// listener.
		recordStarted = false;
		pcmPlayer = KaraokeDirectPcmProxy.getInstance().getProxy();
		Log.e("Karaoke", "prepare------directPcm=" + pcmPlayer);
		if (pcmPlayer != null) {
			pcmPlayer.setListener(this);
		}
	}

	@Override
	public void setVolume(int totalMillis) {
		// The argument is the track length in bytes (see setTotalFrames); it is stored as
		// startOffset and converted to totalFrames. A listener must already be set.
		setStartOffset(totalMillis);
		setTotalFrames(totalMillis);

		playerCallback.onPlaybackStarting();

		startPlayback();
	}

	@Override
	public void startAacPcm() {
		if (pcmPlayer != null) {
			pcmPlayer.startAacPcm(1);
		}
	}

	@Override
	public void setSpeed(int offset) {
		// Seeks the native player; does nothing before pause() has fetched it.
		if (pcmPlayer != null) {
			pcmPlayer.seekPlay(offset);
		}
	}

	@Override
	public void stop() {
		// Pauses native playback with setPause(1) without freeing anything; release() sends 0 to
		// resume it.
		if (pcmPlayer != null) {
			pcmPlayer.setPause(1);
		}
	}

	@Override
	public void setPitch(int pitch) {
		// Equal values and values outside -5..5 are ignored. For example, 6 leaves the pitch
		// unchanged.
		if (this.pitch == pitch) {
			return;
		}
		if (pitch > 5 || pitch < -5) {
			return;
		}
		this.pitch = pitch;
		if (pcmPlayer != null) {
			pcmPlayer.setPitch(this.pitch);
		}
	}

	@Override
	public void release() {
		if (pcmPlayer != null) {
			pcmPlayer.setPause(0);
		}
	}

	@Override
	public void prepare() {
		// Clearing running first makes the record and score threads leave their loops.
		running = false;
		completionReported = false;
		startOffset = 0;
		playTime = 0;
		pcmPlayer.stopPlay();
		// While a record thread exists, playBuffer and the stereo resampler stay allocated for it.
		if (!recordStarted && playBuffer != 0) {
			LoopBuffer.release(playBuffer);
			playBuffer = 0;
		}
		if (!recordStarted) {
			if (stereoSampleHandle != 0) {
				PcmSample.release(stereoSampleHandle);
				stereoSampleHandle = 0;
			}
		}
		// With useVoiceBuffer set no score thread runs, so its buffers and the mono resampler are freed here.
		if (AppConfig.useVoiceBuffer) {
			if (rawBuffer != 0) {
				LoopBuffer.release(rawBuffer);
				rawBuffer = 0;
			}
			if (scoreBuffer != 0) {
				LoopBuffer.release(scoreBuffer);
				scoreBuffer = 0;
			}
			if (monoSampleHandle != 0) {
				PcmSample.release(monoSampleHandle);
				monoSampleHandle = 0;
			}
		}
	}

	@Override
	public void onDirectPcmPlayDone(int alreadyPlayFrames) {

		if (playerCallback != null) {
			// The first callback with a nonzero frame count reports playback ready and, while
			// serialPending is set, tries to deliver the mic serial number with the current user
			// id.
			if (!completionReported && alreadyPlayFrames != 0) {
				onPlaybackReady();
				completionReported = true;
				if(serialPending){
					String serialnum=pcmPlayer.getMicSerialnum();
					
					if (playerCallback != null && serialnum != null && !TextUtils.isEmpty(serialnum) && serialPending) {
						
						  playerCallback.onMicSerialnum(serialnum, UserSession.getInstance().getUserId());
						  serialPending=false;
					}
				}
			}
			// Converts frames to milliseconds as frames*10 / (rate/100). At 48000 Hz, 96000 frames
			// give 960000 / 480 = 2000 ms.
			setPlayTime((alreadyPlayFrames * 10) / (KaraokeDirectPcmProxy.getInstance().getSampleRate() / 100));
			playerCallback.onProgress();

			// Completion checks start three seconds of frames before the end. At 44100 Hz with
			// totalFrames 441000 they begin at frame 308700. Completion fires at frame 418950,
			// half a second before the end, or after more than 10 callbacks in a row with an
			// unchanged count.
			if (alreadyPlayFrames >= (totalFrames - KaraokeDirectPcmProxy.getInstance().getSampleRate() * 3)) {
				if (lastFrame != alreadyPlayFrames) {
					lastFrame = alreadyPlayFrames;
					stallCount = 0;
				} else {
					stallCount++;
				}

				if (stallCount > 10) {
					if (!finished) {
						finished = true;
						playerCallback.onPlaybackComplete();
					}
				} else {
					if (!finished && alreadyPlayFrames >= totalFrames - KaraokeDirectPcmProxy.getInstance().getSampleRate() / 2) {
						finished = true;
						playerCallback.onPlaybackComplete();
					}
				}

			}
		}
	}

	/**
	 * Requires a listener; onDirectPcmPlayDone calls this only after its own null check.
	 */
	public void onPlaybackReady() {
		playerCallback.onPlaybackReady();
	}

}
