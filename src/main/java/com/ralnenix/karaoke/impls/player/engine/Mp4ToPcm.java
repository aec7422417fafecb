/*
 * Decodes an accompaniment MP4 and an optional original-vocal MP4 into PCM, each on its own
 * thread, into two static LoopBuffer handles that other components read. Each AacDecodeTask
 * converts and optionally resamples frames, then writes them, blocking while its buffer is full.
 * Once both tracks, or the lone accompaniment, have produced data, the main-thread handler calls
 * the listener's onStartPlay. With AppConfig.useVoiceBuffer, a PcmFeeder thread also pushes PCM to
 * the listener; stop sets the shared stopped flag that ends every loop.
 */
package com.ralnenix.karaoke.impls.player.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.karaoke.feature.AppConfig;
import com.talbezo.karaoke.util.FileUtils;
import com.ralnenix.libs.AACDecoderListener;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;

public class Mp4ToPcm {

	/**
	 * Counts first-data notifications toward 2. It starts at 1 when there is no original track, so
	 * one notification is enough.
	 */
	private int channelCount = 0;
	private volatile boolean stopped = false;

	/**
	 * 实时输出PCM数据
	 */
	public static interface PcmOutputListener {
		int putData2(byte[] data, int length);

		void onProgress(int pos);

		void onStartPlay(int startPos);

		void onError();
	}

	/**
	 * MP4转PCM数据
	 * 
	 * @param context
	 *            上下文
	 * @param accPath
	 *            伴奏音频(MP4)
	 * @param orgPath
	 *            原唱音频(MP4)
	 * @param sampleRate
	 *            输出PCM采样率
	 * @param listener
	 *            输出PCM监听
	 */
	public Mp4ToPcm(Context context, String accPath, String orgPath,
			int sampleRate, PcmOutputListener listener) {
		Log.e("wlong", "MP4ToPCM" + "--accPath" + accPath);
		Log.e("wlong", "MP4ToPCM" + "--orgPath" + orgPath);

		// A missing accompaniment file reports onError and returns before any decoder, buffer or
		// thread is set up.
		if (!FileUtils.fileExists(accPath)) {
			listener.onError();
			return;
		}
		this.callback = listener;
		this.sampleRate = sampleRate;

		accDecoder = AudioDecoder.init(context, accPath, info);
		// AudioDecoder.init fills info. Only an info[0] of 1 or 2 is accepted; onDecodeing reads
		// info[0] later and the handler reads info[2].
		if (info[0] != 1 && info[0] != 2) {
			listener.onError();
			if (accDecoder!=-1) {
				AudioDecoder.release(accDecoder);
			}
			return;
		}
		// The buffers are static, so a later instance reuses and clears the 1 MB buffer instead of
		// allocating another.
		if (accBuffer == 0) {
			accBuffer = LoopBuffer.init(1024 * 1024);
		} else {
			LoopBuffer.clear(accBuffer);
		}

		accTask = new AacDecodeTask(accDecoder, accBuffer, context);
		accTask.setStartListener(new DecodeStartListener() {
			@Override
			public void onFirstData() {
				handler.sendEmptyMessage(2);
			}
		});

		if (!TextUtils.isEmpty(orgPath)) {

			// The original track's info goes to a throwaway array, so both tasks convert according
			// to the accompaniment's info[0].
			orgDecoder = AudioDecoder.init(context, orgPath, new int[5]);
			if (orgBuffer == 0) {
				orgBuffer = LoopBuffer.init(1024 * 1024);
			} else {
				LoopBuffer.clear(orgBuffer);
			}
			Log.e("wlong", "MP4ToPCM" + "--orgPcmHandle" + orgBuffer);
			orgTask = new AacDecodeTask(orgDecoder, orgBuffer, context);
			orgTask.setStartListener(new DecodeStartListener() {
				@Override
				public void onFirstData() {
					handler.sendEmptyMessage(2);
				}
			});
		} else {
			channelCount = 1;
			// With no original track, a leftover org buffer is only cleared, so orgBuffer can stay
			// non-zero.
			if (orgBuffer != 0) {
				LoopBuffer.clear(orgBuffer);
			}
		}

		startThreads();
		if (AppConfig.useVoiceBuffer) {
			feeder = new PcmFeeder();
			new Thread(feeder).start();
		}
	}

	private void startThreads() {
		if (orgTask != null) {
			new Thread(orgTask).start();
		}
		new Thread(accTask).start();
	}

	public long getAccBuffer() {
		return accBuffer;
	}

	/**
	 * Synchronized with stop. It matches the handle against either decoder, releases it and zeroes
	 * the field so stop skips it.
	 */
	public synchronized void releaseDecoder(long handle) {
		if (accDecoder != 0 && handle == accDecoder) {
			AudioDecoder.release(accDecoder);
			accDecoder = 0;
			accTask = null;
		} else if (orgDecoder != 0 && handle == orgDecoder) {
			AudioDecoder.release(orgDecoder);
			orgDecoder = 0;
			orgTask = null;
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public long getOrgBuffer() {
		return orgBuffer;
	}

	public synchronized void stop() {
		this.stopped = true;
		Log.e("wlong", "----------Mp4ToPcM" + "--stop" + "--isStop=" + stopped);
		if (accDecoder != 0)
			AudioDecoder.stop(accDecoder);
		if (orgDecoder != 0)
			AudioDecoder.stop(orgDecoder);
	}

	private int sampleRate = 44100;
	private PcmOutputListener callback;
	private long orgDecoder;
	private long accDecoder;
	public static long orgBuffer, accBuffer;

	private AacDecodeTask orgTask, accTask;
	private PcmFeeder feeder;
	int[] info = new int[5];

	private interface DecodeStartListener {
		void onFirstData();
	}

	/**
	 * One decode thread per track: AudioDecoder.decode calls onDecodeing for each frame and
	 * onDecodeEnd at the end.
	 */
	class AacDecodeTask implements AACDecoderListener, Runnable {

		private long decoder, buffer;
		private long resampler;
		private DecodeStartListener startListener;
		private int outLength;
		private boolean started;
		private byte[] scratch;
		private byte[] resampled;

		private int frameCount;

		private AacDecodeTask(long decoder, long buffer, Context context) {
			this.decoder = decoder;
			this.buffer = buffer;
			scratch = new byte[8192];
			outLength = 0;
			resampler = 0;
			// A resampler from 44100 to the requested rate is set up only when the rates differ;
			// its output array is then 16384 bytes.
			if (sampleRate != 44100) {
				resampler = PcmSample.init(context, 44100, sampleRate, 2, 5);
			}
			if (resampler != 0)
				resampled = new byte[16384];
			else
				resampled = new byte[8192];
		}

		private void setStartListener(DecodeStartListener listener) {
			this.startListener = listener;
		}

		@Override
		public void onDecodeEnd(long handle) {
			if (resampler != 0)
				PcmSample.release(resampler);
			
			if(!stopped){
			if (buffer == accBuffer && callback != null) {
				// Only the accompaniment task reports progress, as frameCount*4096: 100 frames
				// give 409600.
				callback.onProgress(frameCount * 4096);
			}
			}
		}

		@Override
		public void onDecodeing(long handle, byte[] data, int length) {
			if (buffer == accBuffer)
				frameCount++;

			try {
				// When info[0] is 1, AudioUtil.stereoMono writes the frame into scratch and the
				// length doubles.
				if (info[0] == 1) {
					AudioUtil.stereoMono(data, scratch, length, 1);
					length *= 2;
				} else
					System.arraycopy(data, 0, scratch, 0, length);
				outLength = 0;
				if (resampler != 0) {
					outLength = PcmSample.doSample(scratch, resampled, length,
							resampler);
				} else {
					System.arraycopy(scratch, 0, resampled, 0, length);
					outLength = length;
				}
				// put returns non-zero while the chunk does not fit, so the thread retries every
				// 10 ms until it fits or stop is called.
				while (!stopped
						&& LoopBuffer.put(resampled, outLength, buffer) != 0) {
					Thread.sleep(10);
				}

			} catch (Exception e) {
			}

			// First data is signalled once per task, even if the write threw.
			if (!started) {
				started = true;
				if (startListener != null)
					startListener.onFirstData();
			}
		}

		@Override
		public void run() {
			try {
				AudioDecoder.decode(decoder, this);

			} catch (Exception e) {
				// After an exception, onDecodeEnd still runs, so the resampler is released and
				// progress reported; the decoder is released either way.
				onDecodeEnd(decoder);
			}
			releaseDecoder(decoder);
		}

	}

	boolean paused = false;

	class PcmFeeder implements Runnable {

		private int bufferSize = 8192;
		private byte[] buffer, copy;

		public PcmFeeder() {
			super();
			this.buffer = new byte[bufferSize];
			this.copy = new byte[bufferSize];
		}

		/**
		 * Each pass reads 8192 bytes from one buffer and advances the other by the same amount
		 * with stepRead, keeping the two aligned. When paused or when orgBuffer is 0 it reads org;
		 * otherwise it reads acc. A -1 read sleeps 10 ms.
		 */
		public void run() {
			while (!stopped) {
				try {
					int pcmLength = 0;
					if (paused || orgBuffer == 0) {
						if (accBuffer != 0)
							LoopBuffer.stepRead(bufferSize, accBuffer);
						if (orgBuffer != 0) {
							pcmLength = LoopBuffer.read(buffer, bufferSize,
									orgBuffer);
						} else {
							pcmLength = -1;
						}
					} else {
						if (orgBuffer != 0) {
							LoopBuffer.stepRead(bufferSize, orgBuffer);
						}
						if (accBuffer != 0) {
							pcmLength = LoopBuffer.read(buffer, bufferSize,
									accBuffer);
						} else {
							pcmLength = -1;
						}
					}

					if (pcmLength != -1) {
						// The chunk is copied, then offered again every 10 ms until putData2
						// returns 0 or stop is called.
						System.arraycopy(buffer, 0, copy, 0, bufferSize);
						while (!stopped) {
							if (callback.putData2(copy, bufferSize) != 0) {
								Thread.sleep(10);
								continue;
							}
							break;
						}
					} else {
						try {
							Thread.sleep(10);
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Mp4ToPcm.this.releaseDecoder((Long) msg.obj);
				break;
			case 2:
				// Runs on the main looper, so the counter is only touched there. onStartPlay gets
				// info[2]*4096 when the count reaches 2.
				channelCount++;
				if (channelCount == 2 && callback != null)
					callback.onStartPlay(info[2] * 4096);
				break;
			}
		}

	};

}
