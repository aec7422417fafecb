/*
 * Shows the screen after a recording ends, where the user can play the take back, save and share
 * it, sing again, go to the next song or return to the song list. onCreate finds the controls,
 * reads the record model from the launching intent, inflates a video surface for camera or offline
 * takes and presses play after 200 ms. Playback goes through RecordPlaybackController and saving
 * through RecordSaveHandler. Buttons and voice commands reach the same private actions, which set
 * result codes 1001, 1002 or 1003 and release playback before finishing. A static login-pending
 * flag in RecordUploadController carries a save that needs login across onPause and onResume.
 */
package com.ralnenix.karaoke.tv.recordover;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.player2.PlayerCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.ui.PlayControlTab;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.util.ClientParams;

public class RecordOverActivity extends BaseVoiceControllerActivity
		implements SurfaceHolder.Callback, View.OnClickListener, RecordSaveHandler.SaveListener {

    AudioManager audioManager;
	RecordPlaybackController playbackController;
	SurfaceHolder surfaceHolder;
	RecordSaveHandler recordSaver;

	private TextView titleView;
	private TextView startTimeView;
	private TextView endTimeView;
	private SeekBar progressBar;
	private LinearLayout controlContainer;
	private PlayControlTab playButton;
	private PlayControlTab saveButton;
	private PlayControlTab nextButton;
	private PlayControlTab replayButton;
	private PlayControlTab backButton;
	private Handler handler = new Handler();
	IRecordFinishModel recordModel;
	private SurfaceView surfaceView;
	private boolean isDanceContent;
	private boolean surfaceReady = false;

	/**
	 * Starts this screen for result with request code 100, passing the model under the
	 * "record_model" key that initPlayback reads back.
	 */
	public static void start(Context context, IRecordFinishModel recordModel) {
		Intent intent = new Intent(context, RecordOverActivity.class);
		intent.putExtra("record_model", recordModel);
		ActivityUtils.startActivityForResult2(context, intent, 100);
	}

	private void bindClickListeners() {
		playButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Must run after findViews, since it writes to the replay, title and end time views. Any
	 * content type other than 0 is treated as dance content.
	 */
	private void initPlayback() {
		playbackController = new RecordPlaybackController(this);
		recordSaver = new RecordSaveHandler(this, this);
		recordModel = getIntent().getParcelableExtra("record_model");
		isDanceContent = !(recordModel.getRecordContentType() == 0);
		if (isDanceContent) {
			replayButton.setText(getString(R.string.playDialog_Resing_dance));
		}
		// Only camera or offline takes get a surface; surfaceCreated stores its holder, which
		// togglePlay hands to the player.
		if (recordModel.isCamera() || !recordModel.isOnline()) {
			ViewStub surfaceStub = (ViewStub) findViewById(R.id.play_surface);
			surfaceView = (SurfaceView) surfaceStub.inflate();
			surfaceView.getHolder().addCallback(this);
		}
		if (recordModel != null && recordModel.getSongModel() != null) {
			titleView.setText(recordModel.getSongModel().getName());
		}
		// Total time is in milliseconds: 185000 becomes 185 seconds before formatting.
		endTimeView.setText(CountdownViews.formatDuration((int) recordModel.getRecordTotalTime() / 1000) + "");
		// Presses play once after 200 ms so playback starts without user input, unless the screen
		// is already finishing by then.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					playButton.callOnClick();
				}
			}
		}, 200);
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.tv_record_save_title);
		startTimeView = (TextView) findViewById(R.id.tv_record_save_start);
		endTimeView = (TextView) findViewById(R.id.tv_record_save_end);
		progressBar = (SeekBar) findViewById(R.id.sb_record_save_process);
		controlContainer = (LinearLayout) findViewById(R.id.ll_control_contain);
		playButton = (PlayControlTab) findViewById(R.id.bt_play_control_play);
		saveButton = (PlayControlTab) findViewById(R.id.bt_play_control_save);
		nextButton = (PlayControlTab) findViewById(R.id.bt_play_control_next);
		replayButton = (PlayControlTab) findViewById(R.id.bt_play_control_replay);
		backButton = (PlayControlTab) findViewById(R.id.bt_play_control_back);
		// Save gets the initial focus for remote-control navigation.
		saveButton.requestFocus();
		// With the debug flag on, next and back are hidden and save is moved to the end of the row
		// with the commit-work label.
		if (ConfigFlags.debugEnabled) {
			nextButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			controlContainer.removeView(saveButton);
			controlContainer.addView(saveButton);
			saveButton.setText(getString(R.string.play_dialog_commit_work));
		}

	}

	@Override
	protected void createView() {
	}

	/**
	 * Result 1003 marks the return-to-song-list action for the activity that started this one.
	 */
	private void backToSongList() {
		setResult(1003);
		if (playbackController != null) {
			playbackController.release();
		}
		setResult(1003);
		finish();
	}

	private void replay() {
		setResult(1002);
		if (playbackController != null) {
			playbackController.pause();
			playbackController.release();
		}
		setResult(1002);
		// On devices flagged for delayed finish, and on one listed platform, closing waits 1000 ms
		// after playback is released.
		if (DeviceModelChecker.getInstance().needsDelayedFinish()
				|| ClientServiceLocator.clientType == PlatformType.TV_GZGD_Mstar9380) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		} else {
			finish();
		}
	}

	private void playNext() {
		setResult(1001);
		if (playbackController != null) {
			playbackController.pause();
			playbackController.release();
		}
		setResult(1001);
		if (DeviceModelChecker.getInstance().needsDelayedFinish()
				|| ClientServiceLocator.clientType == PlatformType.TV_GZGD_Mstar9380) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
		} else {
			finish();
		}
	}

	/**
	 * Offline, a dialog is shown and nothing else happens. When not logged in, loginPending is
	 * raised before opening login, so onPause only suspends playback and onResume retries the
	 * save. Otherwise the saver receives the take, and running playback is paused by pressing
	 * play.
	 */
	private void saveAndShare() {
		if (!ClientParams.isNetworkAvailable(RecordOverActivity.this)) {
			DialogHelper.showConfirmDialog(RecordOverActivity.this, getString(R.string.net_disconnect), null);
			return;
		}
		if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
			RecordUploadController.loginPending = true;
			showLogin();
			return;
		}
		recordSaver.onRecordFinished(recordModel, isDanceContent);

		if (playbackController.getPlayState() == PlayerState.play) {
			playButton.callOnClick();
		}
	}

	/**
	 * Play pauses, pause resumes, and any other state starts a fresh playRecord with callbacks
	 * that refresh the button, seek bar and time labels. That includes stop, and the null state a
	 * released controller reports.
	 */
	private void togglePlay() {
		if (playbackController != null) {
			PlayerState playState = playbackController.getPlayState();
			if (playState == PlayerState.play) {
				playbackController.pause();
				updatePlayButton();
			} else if (playState == PlayerState.pause) {
				playbackController.resume();
				updatePlayButton();
			} else {
				playbackController.playRecord(recordModel, new PlayerCallback() {

					@Override
					public void onStop3() {
						// Sets the seek bar range and end label from the controller's duration, in
						// milliseconds and divided by 1000 for display.
						updatePlayButton();
						int duration = playbackController.getDuration();
						progressBar.setMax(duration);
						endTimeView.setText(CountdownViews.formatDuration(duration / 1000) + "");
					}

					@Override
					public void onStart3() {
						int position = playbackController.getPosition();
						progressBar.setProgress(position);
						startTimeView.setText(CountdownViews.formatDuration(position / 1000) + "");
					}

					@Override
					public void onPrepared() {

					}

					@Override
					public void onError() {
						// On error the bar and start label go back to zero.
						updatePlayButton();
						progressBar.setProgress(0);
						startTimeView.setText(CountdownViews.formatDuration(0) + "");
					}

					@Override
					public void onProgress(int percent) {

					}
				}, surfaceHolder);
			}
			updatePlayButton();
		}
	}

	private void showLogin() {

		// Both callbacks are empty; onResume checks the login state when this screen comes back.
		// The mode passed is 1 when AppConfig.loginMode is set, else 0.
		LoginManager.getInstance().loginForResult(RecordOverActivity.this, new LoginCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
			}
		}, AppConfig.loginMode ? 1 : 0);
	}

	/**
	 * Any state other than pause or stop, including play or null, shows the pause icon and label.
	 */
	private void updatePlayButton() {
		PlayerState playState = playbackController.getPlayState();
		if (playState == PlayerState.pause || playState == PlayerState.stop) {
			playButton.setImage(R.drawable.icon_record_save_play);
			playButton.setText(getString(R.string.home_page_play));
		} else {
			playButton.setImage(R.drawable.pause);
			playButton.setText(getString(R.string.ugc_btn_pause));
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void bindViews() {

	}

	@Override
	public void onBackPressed() {
		// Releases playback before finishing; result 1002 is set only on devices that do not need
		// delayed finish.
		if (playbackController != null) {
			playbackController.pause();
			playbackController.release();
		}
		if (!DeviceModelChecker.getInstance().needsDelayedFinish()) {
			setResult(1002);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_play_control_play) {
			togglePlay();
		} else if (id == R.id.bt_play_control_save) {
			saveAndShare();
		} else if (id == R.id.bt_play_control_next) {
			playNext();
		} else if (id == R.id.bt_play_control_replay) {
			replay();
		} else if (id == R.id.bt_play_control_back) {
			backToSongList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_over_layout);
		findViews();
		initPlayback();
		bindClickListeners();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	@Override
	protected void onDestroy() {
		if (playbackController != null) {
			playbackController.pause();
			playbackController.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// While a login is pending, playback is only suspended so this screen stays open behind
		// the login screen; otherwise leaving the screen releases playback and finishes it.
		if (RecordUploadController.loginPending) {
			if (playbackController != null) {
				playbackController.suspend();
			}
			updatePlayButton();
		} else {
			if (playbackController != null) {
				playbackController.release();
			}
			if (!this.isFinishing()) {
				this.finish();
			}
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.error("dev_user", "---onRestart-----isSurfaceCreated=" + surfaceReady);
		// the surface view only exists for camera or offline recordings
		if (!surfaceReady && surfaceView != null) {
			// After the surface was lost while stopped, the holder is fetched again and this
			// activity re-registers, so surfaceCreated can store it and set surfaceReady.
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RecordUploadController.loginPending) {
			// The flag is cleared before the login check, so the save is retried at most once per
			// pending login; if the user did not log in, nothing is saved.
			RecordUploadController.loginPending = false;
			if (ServiceLocator.getLoginModule().isLoggedIn()) {
				if (recordSaver != null && recordModel != null) {
                    // debugEnabled is raised only for the duration of this call and restored to
                    // its previous value after.
                    boolean previousDebug = ConfigFlags.debugEnabled;
                    ConfigFlags.debugEnabled = true;
					try {
						recordSaver.onRecordFinished(recordModel, isDanceContent);
					} finally {
						ConfigFlags.debugEnabled = previousDebug;
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		if (playbackController != null) {
			playbackController.release();
		}
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Playback is released because the media player draws into this surface; the next play
		// press starts over with playRecord.
		surfaceReady = false;
		if (playbackController != null) {
			playbackController.release();
		}
	}

	@Override
	public void onSaved() {
		if (playbackController != null) {
			playbackController.release();
		}
		finish();
	}

	@Override
	public void onStateChanged(boolean connected, boolean wifi) {

	}

	@Override
	public boolean onVoiceCommand(String funcInfo) {
		// Phrases are checked in a fixed order and the first one the command contains runs its
		// action; the play and pause phrases both toggle playback. Unmatched commands go to the
		// base class.
		boolean consumed = true;
		if (funcInfo.contains("播放")) {
			togglePlay();
            return consumed;
        }
		if (funcInfo.contains("暂停")) {
			togglePlay();
            return consumed;
        }
		if (funcInfo.contains("保存并分享")) {
			saveAndShare();
            return consumed;
        }
	    
        if (funcInfo.contains("下一首")) {
			playNext();
            return consumed;
        }
	    
        if (funcInfo.contains("重唱")) {
			replay();
            return consumed;
        }
	    
        if (funcInfo.contains("返回歌单")) {
			backToSongList();
            return consumed;
        }
		return super.onVoiceCommand(funcInfo);
	}

}
