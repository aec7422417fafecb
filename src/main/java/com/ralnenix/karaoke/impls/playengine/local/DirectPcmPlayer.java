/*
 * Drives karaoke playback through the native KaraokeDirectPcm engine. Decoded PCM from Mp4ToPcm
 * reaches the engine through putData2, and the engine reports start, progress and completion back
 * through the DirectPcmListener callbacks. play binds the engine, and onStartPlay calls
 * startPlayback, which sets up resamplers and loop buffers and then starts the engine.
 * showControls starts a thread that copies voice PCM to a temp file; when scoring applies, a
 * second thread scores PCM and posts results through a Handler. Both threads loop while the
 * volatile playing flag is true, so pause ends them.
 */
package com.ralnenix.karaoke.impls.playengine.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.jni.DirectPcmListener;
import com.ralnenix.jni.KaraokeDirectPcm;
import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.impls.util.UserSession;
import com.ralnenix.karaoke.impls.player.engine.Mp4ToPcm.PcmOutputListener;
import com.ralnenix.karaoke.impls.player.engine.PcmEngineBase;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

public class DirectPcmPlayer extends PcmEngineBase implements
		AudioTrack.OnPlaybackPositionUpdateListener,DirectPcmListener,PcmOutputListener{

	/**
	 * Fetched in play; setVolume, pause, showControls and startPlayback call it without a null
	 * check, so play must run first.
	 */
	protected KaraokeDirectPcm directPcm;
	protected volatile boolean playing;
	/**
	 * Scoring loop-buffer handles: zero when scoring is off, set fresh by each startPlayback, and
	 * released by scoreTask when it exits.
	 */
	protected long scoreInBuffer, scoreOutBuffer;
	/**
	 * Static, so all instances share one buffer. It is allocated on the first startPlayback and
	 * only cleared after that; recordTask drains it unless AppConfig.useVoiceBuffer is set.
	 */
	protected static long sharedBuffer;
	/**
	 * Track length rescaled to the engine rate by onProgress; onDirectPcmPlayDone compares the
	 * played sample count against it.
	 */
	protected int totalFrames;

	public DirectPcmPlayer(Context context) {
		super(context);
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public int putData2(byte[] buffer, int max) {
		lastPutResult = KaraokeDirectPcmProxy.getInstance().getProxy()
				.putData(buffer, max);
		return lastPutResult;
	}

	@Override
	public void play() {
		super.play();
		// The engine is looked up again on every play, and this player becomes its listener.
		directPcm = KaraokeDirectPcmProxy.getInstance().getProxy();
		if (directPcm != null) {
			directPcm.setListener(this);
		}
	}

	@Override
	public void setVolume(int volume) {
		int systemVolume = 0;
		// The system volume is passed only in forced-play mode; otherwise the engine gets 0 for
		// it.
		if (OnlinePlayController.forcePlay) {
			if (audioManager != null)
				systemVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		Log.e("wlong", "KaraokeAudioPlayerDirectPcm" + "----" + "setMusicVolume" + "----systemVolume--" + systemVolume);
		directPcm.setPcmVolume(volume, 1, systemVolume);
		super.setVolume(volume);
	}

	@Override
	public void setAutoPlay(boolean enabled) {
		if (directPcm != null) {
			// 伴奏模式
			directPcm.setIsAccompany(enabled ? 0 : 1);
		}
		super.setAutoPlay(enabled);
	}

	@Override
	public void pause() {
		// Clearing playing makes recordTask and scoreTask leave their loops and free their
		// resamplers and buffers.
		playing = false;
		finished = false;
		directPcm.stopPlay();
		super.pause();
		// If showControls never ran, recordTask never started, so its finally block cannot free
		// recordResampler; it is freed here instead.
		if (!ready && sharedBuffer != 0) {
			if (recordResampler != 0) {
				PcmSample.release(recordResampler);
				recordResampler = 0;
			}
		}
	}

	@Override
	public void onProgress(int pos) {
		// Divides pos by 4, then rescales it as /441*(rate/100). For example, pos 176400 gives
		// 44100, and at 48000 Hz that becomes 44100/441*480 = 48000.
		totalFrames = pos / 4;
		if (KaraokeDirectPcmProxy.getInstance().getSampleRate() != 44100) {
			totalFrames = totalFrames / 441
					* (KaraokeDirectPcmProxy.getInstance().getSampleRate() / 100);
		}
	}

	@Override
	public void onStartPlay(int startPos) {
		// Uses integer division: startPos 176400 gives 176400*10/4/441 = 1000.
		setStartValue(startPos * 10 / 2 / 2 / 441);
		onProgress(startPos);
		callback.onPrepared();
		startPlayback();
	}

	@Override
	public void setSpeed(int speed) {
		// Only values in -5..5 that differ from the current level reach the engine as pitch.
		if (level != speed && speed <= 5 && speed >= -5) {
			level = speed;
			if (directPcm != null) {
				directPcm.setPitch(level);
			}
		}
	}

	@Override
	public void onError() {
		if (callback != null) {
			callback.onPlayError();
		}
	}

	@Override
	public void setSeekPosition(int i) {
	}

	public void startPlayback() {
		playing = true;
		// Resamplers from the engine rate to 44100 are built only when the rates differ: one with
		// argument 2 for recording and one with 1 for scoring.
		if (KaraokeDirectPcmProxy.getInstance().getSampleRate() != 44100) {
			recordResampler = PcmSample.init(context, KaraokeDirectPcmProxy
					.getInstance().getSampleRate(), 44100, 2, 5);
			scoreResampler = PcmSample.init(context, KaraokeDirectPcmProxy
					.getInstance().getSampleRate(), 44100, 1, 5);
		}
		if (sharedBuffer == 0) {
			sharedBuffer = LoopBuffer.init(1024 * 1024);
		} else {
			LoopBuffer.clear(sharedBuffer);
		}
		// The score buffers and thread exist only when a score file is present and scoring is
		// supported. Otherwise the handles are zeroed and the unused score resampler is freed.
		if (sscoreLib.hasScoreFile && sscoreLib.isSupportScore) {
			scoreInBuffer = LoopBuffer.init(1024 * 20);
			scoreOutBuffer = LoopBuffer.init(1024 * 20);
			new Thread(scoreTask).start();
		} else {
			scoreInBuffer = 0;
			scoreOutBuffer = 0;
			if (scoreResampler != 0) {
				PcmSample.release(scoreResampler);
				scoreResampler = 0;
			}
		}

		// Without a decoder player, the engine gets zero accompaniment and original buffer
		// handles.
		if (player != null)
			directPcm.startPlay(player.getAccBuffer(), player.getOrgBuffer(), sharedBuffer,
					scoreInBuffer);
		else
			directPcm.startPlay(0, 0, sharedBuffer, scoreInBuffer);
		// Re-applies the accompaniment mode now that the engine is bound.
		setAutoPlay(enabled);
	}

	@Override
	public void showControls() {
		// ready keeps repeated calls from starting a second recording thread.
		if (!ready) {
			new Thread(recordTask).start();
			ready = true;
		}

		directPcm.setIsRec(1);
	}

	@Override
	public void hideControls() {
		if (directPcm != null) {
			directPcm.startAacPcm(1);
		}
	}

	/**
	 * 暂停
	 */
	@Override
	public void lock() {
		if (directPcm != null) {
			directPcm.setPause(1);
		}
	}

	/**
	 * 继续播放
	 */
	@Override
	public void unlock() {
		if (directPcm != null) {
			directPcm.setPause(0);
		}
	}

	/**
	 * Copies 8192-byte chunks into the temp recording file until playing turns false, reading from
	 * the engine's voice buffer or from sharedBuffer. A -1 read sleeps 2 ms and retries. On error,
	 * onError is posted through scoreHandler; the resampler is freed and the file closed either
	 * way.
	 */
	Runnable recordTask = new Runnable() {
		@Override
		public void run() {
			byte[] buffer = new byte[8192];
			byte[] temp = null;
			if (recordResampler != 0) {
				temp = new byte[16384];
			}
			FileOutputStream fos = null;
			int len = 0;
			try {
				fos = new FileOutputStream(new File(
						StoragePaths.getTmpRevFile()));
				while (playing) {
					if (AppConfig.useVoiceBuffer)
						len = directPcm.getVoiceBuffer(buffer, buffer.length);
					else
						len = LoopBuffer.read(buffer, buffer.length,
								sharedBuffer);
					if (len != -1) {
						if (recordResampler != 0) {
							len = PcmSample.doSample(buffer, temp,
									buffer.length, recordResampler);
							fos.write(temp, 0, len);
						} else {
							fos.write(buffer, 0, buffer.length);
						}
					} else {
						Thread.sleep(2);
					}
				}
			} catch (Exception e) {
				Log.e("debug", "--**--**--recordTask--error", e);
				scoreHandler.post(new Runnable() {
					@Override
					public void run() {
						onError();
					}
				});
			} finally {
				try {
					if (recordResampler != 0) {
						PcmSample.release(recordResampler);
						recordResampler = 0;
					}
					Log.e("debug", "--**--**--saveLoopBuffer--release"
							+ sharedBuffer);
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	};

	protected long recordResampler = 0, scoreResampler = 0;
	private boolean finished = false;
	@SuppressLint("HandlerLeak")
	private Handler scoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (callback != null) {
					callback.onScore((short[]) msg.obj, 0);
				}
				break;
			}
		}
	};

	/**
	 * Reads 1024-byte chunks from scoreInBuffer, resamples them if needed, and routes them through
	 * scoreOutBuffer before calling sscoreLib.doScoring. After the loop it frees the resampler and
	 * both score buffers.
	 */
	Runnable scoreTask = new Runnable() {
		@Override
		public void run() {
			byte[] inBuf = new byte[1024];
			byte[] outBuf = new byte[1024 * 4];
			byte[] temp = null;
			if (scoreResampler != 0) {
				temp = new byte[16384];
			}
			int len = 0;
			short[] result = new short[5];
			while (playing) {
				len = LoopBuffer.read(inBuf, inBuf.length, scoreInBuffer);
				if (len != -1) {
					if (callback != null && sscoreLib.hasScoreFile
							&& sscoreLib.isSupportScore) {
						if (scoreResampler != 0) {
							len = PcmSample.doSample(inBuf, temp, inBuf.length,
									scoreResampler);
							LoopBuffer.put(temp, len, scoreOutBuffer);
							len = LoopBuffer.read(outBuf, outBuf.length,
									scoreOutBuffer);
						} else {
							LoopBuffer.put(inBuf, inBuf.length, scoreOutBuffer);
							len = LoopBuffer.read(outBuf, outBuf.length,
									scoreOutBuffer);
						}
						if (len != -1) {
							sscoreLib.doScoring(outBuf, 2048, result);
							Message msg = new Message();
							msg.what = 1;
							// result is reused on every pass, so each message carries its own
							// copy.
							msg.obj = result.clone();
							scoreHandler.sendMessage(msg);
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
			if (scoreResampler != 0) {
				PcmSample.release(scoreResampler);
				scoreResampler = 0;
			}
			LoopBuffer.release(scoreInBuffer);
			LoopBuffer.release(scoreOutBuffer);
		}
	};
	/**
	 * Keeps the mic serial upload to at most once per player.
	 */
	boolean needUpload = true;

	@Override
	public void onDirectPcmPlayDone(int sampleCount) {
		if (callback != null) {
			// finished is set on the first non-zero sampleCount and reset by pause, so onPlaying
			// fires once per play.
			if (!finished && sampleCount != 0) {
				notifyScore();
				finished = true;
				if(needUpload){
					String twx=directPcm.getMicSerialnum();
					if (callback != null && twx != null && !TextUtils.isEmpty(twx)&&needUpload) {
						callback.onMicSerial(twx,UserSession.getInstance().getUserId());
					}
					needUpload=false;
				}
			}
			// For example, 48000 samples at 48000 Hz give 48000*10/480 = 1000.
			setEndValue(sampleCount * 10
					/ (KaraokeDirectPcmProxy.getInstance().getSampleRate() / 100));
			callback.onPositionUpdate();
			// onNearEnd fires on every report within 24000 samples of totalFrames, not just once.
			if (sampleCount >= (totalFrames - 24000)) {
				callback.onNearEnd();
			}
		}
	}


	/**
	 * Last putData2 result; Mp4ToPcm's feeder retries while the value is non-zero.
	 */
	int lastPutResult = -1;

	@Override
	public void onMarkerReached(AudioTrack track) {
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
	}

	public void notifyScore(){
		
		callback.onPlaying();
	}
	
	AudioManager audioManager;

}
