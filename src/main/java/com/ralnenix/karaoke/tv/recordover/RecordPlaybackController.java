/*
 * Plays back a finished recording through two players: a PcmPlayer created up front and, for
 * camera or offline takes with a surface, a media player from PlayerFactory that draws on that
 * surface. When the media player reports prepared, it starts, seeks to any start offset, and then
 * the PcmPlayer is started through startPlayback, at once on listed platforms and after 500 ms
 * elsewhere. PcmPlayer callbacks are forwarded to the PlayerCallback passed to playRecord. release
 * drops both players, and playRecord builds new ones as needed, so one controller can be reused.
 */
package com.ralnenix.karaoke.tv.recordover;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ralnenix.kalaok.play.PlayInterface;
import com.ralnenix.kalaok.play.factory.PlayerFactory;
import com.ralnenix.karaoke.interfaces.player2.PlayerCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.playlist.PlaylistCallback;
import com.ralnenix.karaoke.interfaces.playlist.PlaylistView;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.tv.play.PcmPlayer;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.api.StoragePaths;

public class RecordPlaybackController {
	PlayInterface player;
	PlaylistCallback playerCallback;
	PlaylistView playController;
	PlayerCallback playStateListener;
	Context context;
	int seekOffset = 0;

	public RecordPlaybackController(Context context) {
		this.context = context;
		playController = new PcmPlayer(context);
		createPlaybackCallback();
		playController.setCallback(playerCallback);
	}

	/**
	 * Acts on the PcmPlayer's current state: pause leads to reset, play to stop, and any other
	 * state loads the item, sets shuffle from the flag and starts. Every caller here passes a null
	 * path and false.
	 */
	private void startPlayback(String filePath, boolean orderPlaybackEnabled) {
		PlayerState state = playController.getState();
		if (state == PlayerState.pause) {
			playController.reset();
		} else if (state == PlayerState.play) {
			playController.stop();
		} else {
			playController.setItem(filePath);
			playController.setShuffle(orderPlaybackEnabled);
			playController.start();
		}
	}

	private void createPlayerObserver() {
		playerObserver = new PlayInterface.PlayerStateObserver() {

			@Override
			public void onVideoSizeChanged(int width, int height) {
			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onStartPrepareing() {
			}

			@Override
			public void onStartBuffering() {
			}

			@Override
			public void onStoped() {

			}

			@Override
			public void onPrepared() {
				// Forwards onStop3 first so the screen refreshes its duration and play button.
				if (playStateListener != null) {
					playStateListener.onStop3();
				}
				if (player != null) {
					player.start();
					// Only a positive offset seeks; camera takes set it to 0.
					if (seekOffset > 0) {
						player.seekTo(seekOffset);
					}
				}
				// These platforms start the PcmPlayer immediately; all others wait 500 ms on the
				// main thread.
				if (ClientServiceLocator.clientType == PlatformType.TV_Panda_haisiv600
						|| ClientServiceLocator.clientType == PlatformType.TV_Whaley_haisi_general
						|| ClientServiceLocator.clientType == PlatformType.haisi
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_3751_skyworth_online
						|| ClientServiceLocator.clientType == PlatformType.TV_skyworth_haisi_general
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_3751_skyworth_E6000
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_sc189cn
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_3798_sichuan_unicom
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_3751_skyworth_A55
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_8H91_skyworth_Q8
						|| ClientServiceLocator.clientType == PlatformType.TV_skyworth_haisi_general_dma
						|| ClientServiceLocator.clientType == PlatformType.TV_haisi_3751_skyworth_G9200
						|| ClientServiceLocator.clientType == PlatformType.TV_skyworth_haisi811) {
					if (playController != null) {
						startPlayback(null, false);
					}
					return;
				}
				MainThreadPoster.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (playController != null) {
							startPlayback(null, false);
						}
					}
				}, 500);
			}

			@Override
			public void onSeekCompleted() {
			}

			@Override
			public void onPlayPostionChanged(int position) {
			}

			@Override
			public void onPlayError(int what, String msg) {
			}

			@Override
			public void onPlayCompleted() {
			}

			@Override
			public void onPaused() {
			}

			@Override
			public void onBuffered() {

			}

			@Override
			public void onBufferePersentChanged(int bufferedProgress) {
			}

			@Override
			public void onAudioOutputBuffer(byte[] data) {
			}

			@Override
			public void onPitchChanged() {
			}
		};
	}

	private PlayInterface.PlayerStateObserver playerObserver = null;

	private void createPlaybackCallback() {
		if (playerCallback == null) {
			playerCallback = new PlaylistCallback() {

				@Override
				public void onStart3() {
					if (playStateListener != null) {
						playStateListener.onStart3();
					}
				}

				@Override
				public void onProgress(int progress) {
				}

				@Override
				public void onError() {
					// Forwards the error, then releases both players, so getPlayState returns null
					// and the next play press runs a new playRecord.
					if (playStateListener != null) {
						playStateListener.onError();
					}
					release();
				}

				@Override
				public void onStop3() {
					if (playStateListener != null) {
						playStateListener.onStop3();
					}
				}

				@Override
				public void onPrepared() {
				}
			};

		}
	}

	/**
	 * Calls reset on the PcmPlayer and start on the media player, each only if present.
	 */
	public void resume() {
		if (playController != null) {
			playController.reset();
		}
		if (player != null) {
			player.start();
		}
	}

	/**
	 * Does nothing for a null model. Camera or offline takes with a holder go through the media
	 * player, whose prepared callback then starts the PcmPlayer; other takes start the PcmPlayer
	 * directly. The media player and its observer are created once and reused until release.
	 */
	public void playRecord(IRecordFinishModel recordModel, PlayerCallback listener, SurfaceHolder surfaceHolder) {
		if (recordModel != null) {
			playStateListener = listener;
			if (playController == null) {
				playController = new PcmPlayer(context);
				createPlaybackCallback();
				playController.setCallback(playerCallback);
			}
			// A null holder, as before surfaceCreated has run, falls back to the PcmPlayer alone.
			if ((recordModel.isCamera() || !recordModel.isOnline()) && surfaceHolder != null) {
				if (player == null) {
					player = PlayerFactory.getInstance(context).createMediaPlayer();
					if (playerObserver == null) {
						createPlayerObserver();
					}
					player.setPlayerStateObserver(playerObserver);
				}
				player.setDisplay(surfaceHolder);
				// Camera takes play the camera file from the start; offline takes play the song's
				// MV file from the recording start time.
				if (recordModel.isCamera()) {
					seekOffset = 0;
					player.setDataSource(StoragePaths.getCamFile());
				} else {
					seekOffset = (int) recordModel.getRecordStartTime();
					player.setDataSource(recordModel.getSongModel().downloadModel.mvPath);
				}
				player.prepareAsync();
			} else {
				startPlayback(null, false);
			}
		}
	}

	public void pause() {
		if (playController != null) {
			playController.stop();
		}
		if (player != null) {
			player.pause(false);
		}
	}

	/**
	 * Both fields become null, so later calls skip them until playRecord builds new players.
	 */
	public void release() {
		if (playController != null) {
			playController.pause();
			playController = null;
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Makes the same calls as pause; the screen uses it while a login is pending.
	 */
	public void suspend() {
		if (playController != null) {
			playController.stop();
		}
		if (player != null) {
			player.pause(false);
		}
	}

	public int getDuration() {
		if (playController != null) {
			return playController.getPosition();
		}
		return 0;
	}

	public int getPosition() {
		if (playController != null) {
			return playController.getDuration();
		}
		return 0;
	}

	/**
	 * Returns null once released; callers treat that as neither play nor pause.
	 */
	public PlayerState getPlayState() {
		if (playController != null) {
			return playController.getState();
		}
		return null;
	}
}
