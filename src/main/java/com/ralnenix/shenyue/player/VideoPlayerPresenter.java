/*
 * Drives video playback for one VideoModel at a time. start fetches the play data through a
 * PlayUrlLoader when none is cached, then applies it to a VideoPlayer and the view. The player's
 * callbacks then move the state through prepare, play, pause and stop, each change being passed to
 * the attached PlayerView. Progress ticks skip the ad segments copied from the fetched VideoInfo,
 * and changing the item clears the cached data and releases the player.
 */
package com.ralnenix.shenyue.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.ralnenix.karaoke.impls.model.SquareDanceModel;
import com.ralnenix.karaoke.impls.playback.AudioPlayer;
import com.ralnenix.karaoke.impls.playback.BasePlayer;
import com.ralnenix.karaoke.impls.playback.VideoPlayer;
import com.ralnenix.karaoke.impls.state.StateHolder;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.shenyue.model2.OnlineVideoInfo;
import com.ralnenix.shenyue.model2.VideoInfo;
import com.ralnenix.shenyue.playurl.PlayUrlLoader;
import com.ralnenix.shenyue.playurl.PlayUrlRequest;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public class VideoPlayerPresenter extends StateHolder<VideoModel> implements AudioPlayer.AudioPlayerListener,
		VideoPlayer.VideoPlayerCallback, PlayerBaseView {

	private BasePlayer player;
	private PlayerView view;
	/**
	 * Time of the last ad skip in ms; 0 lets the first check run at once.
	 */
	private long lastAdTime = 0;
	/**
	 * 广告列表-在线视频专用
	 */
	ArrayList<SquareDanceModel> danceList = new ArrayList<>();

	Context context;
	private int playTypeIndex = 0;

	public VideoPlayerPresenter(Context context) {
		this.context = context;
		if (context != null) {
			// Play type handed to the view on completion, restored from preferences with 0 as the
			// default.
			playTypeIndex = PreferenceHelper.getInstance(context).getInt2("playTypeIndex", 0);
		}

	}

	protected VideoInfo videoInfo;

	/**
	 * 请求播放地址
	 */
	PlayUrlLoader playUrlLoader;

	/**
	 * 获取视频播放链接
	 */
	private void loadVideo() {
		setState(PlayerState.prepare);

		if (playUrlLoader == null) {
			playUrlLoader = new PlayUrlRequest(context);
		}
		else {
			playUrlLoader.onComplete();
		}

		// A zero id falls back to vedioId for the request, but the tag is always the item id.
		playUrlLoader.requestPlayUrl(
				getItem().id == 0 ? getItem().vedioId : getItem().id,
				new TypedCallback<VideoInfo>() {

					@Override
					public void onError(Object arg0) {
						view.showLoading12();
					}

					@Override
					public void onResult(ErrorResult arg0, Object arg1) {

						// This callback marks the error state and hides the loading indicator.
						setState(PlayerState.error);
						if (view != null) {
							view.hideLoading10();
							view.onPrepared();
						}
					}

					@Override
					public void onTypedResult(VideoInfo videoInfo, Object tag) {
						// Drops results for an item that is no longer current, and stores the data
						// only when onComplete returns 1.
						if ((Integer) tag == getItem().id) {
							if (videoInfo.onComplete() == 1) {
								VideoPlayerPresenter.this.videoInfo = videoInfo;
								showVideoInfo();
								if (((OnlineVideoInfo) videoInfo).cpModel != null) {
									view.showLogo(
											((OnlineVideoInfo) videoInfo).cpModel
													.logo);
								}
							}
						}
					}
				}, getItem().id);
	}

	private void showVideoInfo() {
		if (view != null) {
			view.showLoading12();
		}
		applyVideoInfo();
	}

	/**
	 * 设置在线视频数据
	 */
	private void applyVideoInfo() {
		// A new VideoPlayer does not play here; onSurfaceCreated plays the URL later, which relies
		// on videoInfo being set first.
		if (player != null && player instanceof VideoPlayer) {
			player.play(videoInfo.getPlayUrl(), false);
		}
		else {
			player = new VideoPlayer(context, this);
		}
		if (!TextUtils.isEmpty(videoInfo.getBackgroundImage())
				&& videoInfo.getBackgroundImage() != null) {
			view.showBackground(videoInfo.getBackgroundImage());
		}
		else {
			view.showDefaultCover();
		}
		//设置广告列表
		danceList.clear();
		ArrayList<SquareDanceModel> dancelist = videoInfo.getDanceList();
		if (dancelist != null && dancelist.size() > 0) {
			danceList.addAll(dancelist);
		}
	}

	@Override
	public void onBufferProgress(int percent) {
		// Only a full buffer hides the loading indicator; any lower percent shows it.
		if (percent == 100) {
			view.hideLoading10();
		}
		else {
			view.showLoading12();
		}
	}

	@Override
	public void onSurfaceReady(SurfaceView playBackView) {
		if (view != null) {
			view.addPlayView(playBackView);
		}
	}

	@Override
	public void adjustVideoSize(SurfaceView playBackView, int width, int height) {
		if (view != null) {
			view.setPlayViewSize(playBackView, width, height);
		}
	}

	@Override
	protected void setState(PlayerState state) {
		// Forwards only real changes; with no view attached the state itself stays unchanged, not
		// just the notification.
		if (view != null && getState() != state) {
			super.setState(state);
			view.onPrepared();
		}
	}

	public void setView(PlayerView view) {
		this.view = view;
	}

	/**
	 * 设置数据源
	 */
	@Override
	public void setItem(VideoModel model) {
		// A different item, or the first one, drops the cached data and releases the player, so
		// start fetches the new URL.
		if (getItem() == null || getItem().id != model.id) {
			clearVideoInfo();
			pause();
		}
		super.setItem(model);
	}

	public void setPlayTypeIndex(int index) {
		this.playTypeIndex = index;
	}

	//音频区域
	@Override
	public void onPlayCompleted3() {
		if (view != null) {
			view.onProgress(playTypeIndex);
		}
	}

	@Override
	public void onProgress() {
		if (view != null) {
			view.onStart3();
		}
		//判断广告区域
		if ((System.currentTimeMillis() - lastAdTime > 3 * 1000)) {
			if (danceList != null && danceList.size() > 0) {
				if (player.isPlaying()) {//如果正在播放
					for (int i = 0; i < danceList.size(); i++) {
						SquareDanceModel danceModel = danceList.get(i);
						if (danceModel.isAd()) {
							// getPosition returns the current position in ms. An ad from 30 to 45
							// s matches 30000 to 45000 ms and seeks to 46000.
							int position = getPosition();
							if (position >= danceModel.getStart() * 1000 && position <= danceModel.getEnd() * 1000) {
								player.seekTo((danceModel.getEnd() + 1) * 1000);//跳过广告区域
								lastAdTime = System.currentTimeMillis();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPlayError2() {
		if (view != null) {
			view.showPaused();
		}
	}

	@Override
	public void onSurfaceCreated() {
		// Plays the fetched URL on a new surface; nothing plays until videoInfo with a URL exists.
		if (player != null && videoInfo != null && videoInfo.getPlayUrl() != null) {
			player.play(videoInfo.getPlayUrl(), false);
		}
	}

	@Override
	public void onPrepared2() {
		if (player != null) {
			//隐藏缓冲
			if (view != null) {
				view.hideLoading10();
			}
			player.start();
			setState(PlayerState.play);
			//隐藏  播放  背景图
			if (view != null) {
				view.onStop3();
			}
		}
	}

	/**
	 * 开始播放
	 */
	@Override
	public void start() {
		// Cached data is reused; only a cleared videoInfo triggers a new request.
		setState(PlayerState.prepare);
		if (videoInfo == null) {// 重新获取地址
			loadVideo();
		}
		else {
			showVideoInfo();
		}
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void stop() {
		// stop pauses the player without releasing it, so reset can resume it with player.start.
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

	/**
	 * 停止播放
	 */
	@Override
	public void pause() {
		// pause releases the player and reports stop, unlike stop, which only pauses.
		if (player != null) {
			player.release();
			setState(PlayerState.stop);
		}
	}

	@Override
	public void seekTo(final int progress) {
		if (player != null) {
			player.seekTo(progress);
		}
	}

	/**
	 * 获取歌曲总时长
	 */
	@Override
	public int getDuration() {
		// Both this and getPosition return 0 while no player exists.
		return player != null ? player.getDuration() : 0;
	}

	/**
	 * 获取歌曲当前进度
	 */
	@Override
	public int getPosition() {
		return player == null ? 0 : player.getPosition();
	}

	/**
	 * 清空videoInfo，下次开始播放时重新获取地址
	 */
	public void clearVideoInfo() {
		videoInfo = null;
	}
}
