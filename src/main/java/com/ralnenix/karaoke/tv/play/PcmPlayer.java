/*
 * Plays the raw PCM file at StoragePaths.getTmpRevFile() through an AudioTrack, reading it on a
 * background PlaybackThread while the outer class keeps the state and reports events. start opens
 * the file, derives its duration from its byte count and starts a fresh thread. pause, resume and
 * stop act on that thread and post messages to a main-looper handler, which turns them into
 * PlaylistCallback calls on the main thread. The thread's position listener updates positionMs,
 * and reaching end of file posts msgStop. setSource, setShuffle, finish and seekTo do nothing.
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talbezo.karaoke.api.StoragePaths;
import com.ralnenix.logging.Logger;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.playlist.PlaylistCallback;
import com.ralnenix.karaoke.interfaces.playlist.PlaylistView;

import java.io.FileInputStream;
import java.io.IOException;

public class PcmPlayer implements PlaylistView {

	PlaylistCallback callback;
	PlayerState state = PlayerState.error;
	PlaybackThread playbackThread;
	String filePath;
	FileInputStream	 inputStream;
	int durationMs = -1;
	int positionMs = 0;
	Context context;

	private final int msgStop = 100;
	private final int msgStart = 101;
	private final int msgProgress = 102;

	private final int msgStateChanged = 103;

	/**
	 * Each message maps to one callback: msgStop also sets state to stop and calls onError,
	 * msgStart calls onStart3, msgProgress calls onStop3 and msgStateChanged calls onPrepared.
	 * Each case does nothing when no callback is set.
	 */
	Handler handler =new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgStop:

				state = PlayerState.stop;
				if (callback != null) {
					callback.onError();
				}
				break;
			case msgStart:
				if (callback != null) {
					callback.onStart3();
				}
				break;
			case msgProgress:
				if (callback != null) {
					callback.onStop3();
				}
				break;
			case msgStateChanged:
				if (callback != null) {
					callback.onPrepared();
				}
				break;
			}
		}
	};

	public PcmPlayer(Context context) {
		this.context = context;

	}

	@Override
	public String getItem() {
		return getFilePath();
	}

	@Override
	public void setCallback(PlaylistCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setSource(String path) {
	}

	@Override
	public void setShuffle(boolean shuffle) {

	}

	@Override
	public void start() {

		// Any previous thread is stopped and its AudioTrack released before a new one is made, so
		// repeated start calls do not leave two tracks playing.
		if (playbackThread != null) {
			playbackThread.release();
		}

		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		inputStream = null;
		try {
			// The multiply is done in long so large files cannot overflow int. For example,
			// 1,764,000 bytes give 1,764,000 × 1000 / 44100 / 4 = 10,000 ms. If the file is
			// missing or unreadable, inputStream stays null and no thread starts.
			inputStream = new FileInputStream(StoragePaths.getTmpRevFile());
			// 44.1 kHz, 16-bit stereo: 4 bytes per frame
			durationMs = (int) (inputStream.available() * 1000L / 44100L / 4L);
			handler.sendEmptyMessage(msgProgress);
		} catch (Exception e) {
			inputStream = null;
		}
		// state becomes play only when the file was opened.
		if (inputStream != null) {
			playbackThread = new PlaybackThread(inputStream);
			playbackThread.start();
			state = PlayerState.play;
			handler.sendEmptyMessage(msgStateChanged);
		}
	}

	@Override
	public void pause() {
		// Only a playing player can be paused; in any other state the call is ignored.
		if (state == PlayerState.play) {
			if (playbackThread != null) {
				playbackThread.pause();
				state = PlayerState.pause;

				handler.sendEmptyMessage(msgStateChanged);
			}
		}
	}

	@Override
	public void resume() {
		Logger.debug("KaraokePriview", "KaraokePriview Play resumPlay");
		// Needs an earlier start; before that, and after stop, playbackThread is null.
		if (playbackThread != null) {
			playbackThread.resumePlayback();
			state = PlayerState.play;
			handler.sendEmptyMessage(msgStateChanged);
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void stop() {

		// Stopping discards the thread, so resume does nothing until start is called again.
		if (playbackThread != null) {
			playbackThread.release();
			playbackThread = null;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		inputStream = null;
		state = PlayerState.stop;

		handler.sendEmptyMessage(msgStateChanged);
	}

	@Override
	public int getDuration() {
		// Returns positionMs, the played time kept by the thread's position listener.
		return positionMs;
	}

	@Override
	public int getPosition() {
		// -1 means no duration has been derived yet. The file is then opened and measured with the
		// same formula as start, and the new stream replaces inputStream. If the file cannot be
		// opened, -1 is returned.
		if (durationMs == -1) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			inputStream = null;
			try {
				inputStream = new FileInputStream(StoragePaths.getTmpRevFile());
				durationMs = (int) (inputStream.available() * 1000L / 44100L / 4L);
				handler.sendEmptyMessage(msgProgress);
			} catch (Exception e) {
				inputStream = null;
			}
		}

		return durationMs;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public PlayerState getState() {
		return state;
	}

	@Override
	public void seekTo(int position) {

	}

	/**
	 * Owns one AudioTrack that streams 44.1 kHz 16-bit stereo. running and paused are written from
	 * the caller's thread and read by the loop in run.
	 */
	class PlaybackThread extends Thread {
		boolean running = true;
		boolean paused = false;
		AudioTrack audioTrack;
		FileInputStream stream;
		protected int playedMs;

		public PlaybackThread(FileInputStream stream) {
			this.stream = stream;
			int minBufferSize = AudioTrack.getMinBufferSize(44100,
					AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT);

			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					AudioFormat.ENCODING_PCM_16BIT,
					minBufferSize, AudioTrack.MODE_STREAM);
			// The period is counted in frames, so the listener fires every 50 frames.
			audioTrack
					.setPositionNotificationPeriod(50);
			audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
				@Override
				public void onPeriodicNotification(AudioTrack track) {
					// playedMs actually counts frames, 50 per notification; multiplying by 10 /
					// 441 equals frames × 1000 / 44100, so 44100 frames give a positionMs of 1000.
					playedMs += 50;
					positionMs = playedMs * 10 / 441;
					if (running) {
						if (callback != null) {
							callback.onStart3();
							Log.v("AudioTrack", "AudioTrack : postion:" + positionMs);
						}
					}
				}

				@Override
				public void onMarkerReached(AudioTrack track) {
				}
			});
		}

		public void pause() {
			paused = true;
			if (audioTrack != null)
				audioTrack.pause();
		}

		/**
		 * Nulling the stream and clearing running end the loop in run. After release the
		 * AudioTrack cannot play again, and calling play on it throws IllegalStateException.
		 */
		public void release() {
			this.stream = null;

			running = false;

			audioTrack.stop();
			audioTrack.release();
		}

		public void resumePlayback() {
			paused = false;
			audioTrack.play();
		}

		@Override
		public void run() {

			byte[] bytes = new byte[1024];
			audioTrack.play();
			while (running) {
				// While paused, the loop checks again every 50 ms without reading, so the file
				// position is kept.
				if (paused) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if (stream != null) {
					try {
						int size = stream.read(bytes, 0, bytes.length);
						if (size > 0) {
							Log.v("PCMPlayer", "AudioTrack is playing :" + bytes.length + "," + size);
							int offset = 0;
							// AudioTrack.write in stream mode may take fewer bytes than offered,
							// so the rest is retried every 10 ms until all are written or running
							// is cleared.
							while (running && offset != size) {
								int len = audioTrack.write(bytes, offset, size - offset);

								if (len > 0) {
									offset += len;
								}
								if (offset != size) {
									try {
										Thread.sleep(10);
										Log.v("PCMPlayer", "AudioTrack over playing sleep ");
									} catch (Exception e) {
										Log.v("PCMPlayer", "AudioTrack over playing exception ");
									}
								}

							}

						} else {
							// A read of -1 or 0 ends playback. The stop message is posted only if
							// the thread was still running and a callback is set, so a release
							// does not report a stop.
							if (running) {
								state = PlayerState.stop;
								if (callback != null) {

									handler.sendEmptyMessage(msgStop);
								}
							}
							running = false;
							Log.v("PCMPlayer", "AudioTrack over playing :" + bytes.length);

						}
						continue;
					} catch (IOException e) {
						e.printStackTrace();
						running = false;
					}
				}
				// Reached only when the stream is null, as after release, or after an IOException.
				break;
			}
		}
	}
}
