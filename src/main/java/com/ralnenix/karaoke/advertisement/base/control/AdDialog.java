/*
 * Full-screen dialog that shows one ad, either as an image in the ImageView or as media played on
 * the SurfaceView through an AdController, with a countdown overlay on top. init() resets the
 * flags, inflates the layout and wires the views. It then calls setupPlayer(), which lets the
 * subclass create its views and player and registers callbacks that route player events to
 * showImage, loadPendingImage, the countdown and finishAd. The paths that end the ad all report to
 * the AdListener: no ad, countdown finish, playback completion or error, auto-close after a key or
 * VIP click, and a 5-second load timeout. The imageAllowed flag decides whether image callbacks
 * take effect.
 */
package com.ralnenix.karaoke.advertisement.base.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.ad.base.R;
import com.ralnenix.karaoke.advertisement.base.AdImageListener;
import com.ralnenix.karaoke.advertisement.base.AdListener;
import com.ralnenix.karaoke.advertisement.base.AdPlaybackListener;
import com.ralnenix.karaoke.advertisement.base.AdView;
import com.ralnenix.karaoke.advertisement.base.state.AdStatus;
import com.ralnenix.karaoke.advertisement.base.widget.AdCountdownView;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;
import me.lxw.dtl.view.ScreenAdapter;

public abstract class AdDialog extends Dialog implements AdView {

	SurfaceView surfaceView;

	protected KaraokeImageView imageView;

	protected AdCountdownView countdownView;

	protected AdListener listener;

	protected AdController player;

	protected Context context;

	private String imageUrl;

	protected ImageView toviewButton;

	public AdDialog(@NonNull Activity activity) {
		super(activity, R.style.ad_dialog);
		context = activity;
	}

	/**
	 * Set when the surface is created and cleared when it is destroyed; while it is null, media
	 * cannot start.
	 */
	protected SurfaceHolder surfaceHolder;

	private void updateCountdown() {
		if (countdownView != null) {
			// A non-zero pendingCountdown replaces the ad's displayTime once, then goes back to 0
			// so the next call uses displayTime again.
			if (pendingCountdown != 0) {
				countdownView.setLongtime(pendingCountdown);
				pendingCountdown = 0;
			} else {
				countdownView.setLongtime(player.getCurrentAd().displayTime);
			}
			adShown = true;
			// The VIP badge is hidden only when the config shows VIP ads but not normal ones and
			// auto-close is on; a null player.data keeps it visible.
			if (player.data != null && player.data.config.isShowVipAd() && !player.data.config.isShowNormalAd() && autoClose) {
				countdownView.setVipImageViewVisible(false);
			} else {
				countdownView.setVipImageViewVisible(true);
			}
			countdownView.setVisibility(View.VISIBLE);
		}
	}

	private void loadPendingImage() {
		// Surface and URL arrive from separate callbacks in either order, and each of them calls
		// here, so whichever comes last starts playback; the isPlaying check prevents a second
		// start.
		if (surfaceHolder != null && !TextUtils.isEmpty(imageUrl) && !player.isPlaying()) {
			player.playVideo(imageUrl, surfaceHolder);
		}
	}

	/**
	 * setupPlayer passes this to the player only once, at init, so setAutoClose must come before
	 * init for the player to see it; the countdown and auto-close checks read it live.
	 */
	protected boolean autoClose;

	protected boolean adShown = false;

	/**
	 * Countdown length for the next updateCountdown in place of the ad's displayTime; 0 means
	 * none.
	 */
	protected int pendingCountdown = 0;


	protected boolean imageAllowed = true;

	@Override
	public AdView init() {
		adShown = false;
		imageAllowed = true;
		// The layout must exist before setupPlayer, because its callbacks use the views found
		// here.
		inflateLayout(R.layout.init_advertisement_layout);
		setupPlayer();
		return this;
	}

	@Override
	public AdView setListener(AdListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public AdView setAutoClose(boolean auto) {
		autoClose = auto;
		return this;
	}


	protected void inflateLayout(int resource) {
		setContentView(ScreenAdapter.inflate(resource, (ViewGroup) null));
		surfaceView = (SurfaceView) findViewById(R.id.play_surfaceview);

		// Puts the surface above the window and lets it be translucent, so the media shows over
		// the dialog's own views.
		surfaceView.setZOrderOnTop(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (holder != null) {
					surfaceHolder = holder;
					loadPendingImage();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Clearing imageUrl as well keeps a URL received for the old surface from being
				// played on a new one.
				surfaceHolder = null;
				imageUrl = null;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});

		imageView = (KaraokeImageView) findViewById(R.id.image_view);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick();
			}
		});
		toviewButton = (ImageView) findViewById(R.id.toview_button);
		if (AppConfig.hideToviewButton) {
			toviewButton.setVisibility(View.GONE);
		}
		countdownView = (AdCountdownView) findViewById(R.id.ad_countdown_view);
		if(countdownView != null)
			countdownView.setAdCountdownListenner(new AdCountdownView.CountdownListener() {
				@Override
				public void onFinish() {
					// Reports success, then clears the image, the controller's current ad and
					// adShown, so a later ad starts from empty.
					finishAd(true);
					imageView.setImageDrawable(null);
					player.currentAd = null;
					adShown = false;
				}

				@Override
				public void onVipClick() {
					scheduleAutoClose();
				}
			});

	}

	protected void showImage(String url) {
		// Images that arrive while imageAllowed is false are dropped, not queued, and no countdown
		// starts for them.
		if (imageAllowed) {
			imageView.setVisibility(View.VISIBLE);
			imageView.loadImage(url, R.drawable.default_image);
			updateCountdown();
		}
	}

	protected void finishAd(boolean success) {
		// Without a listener nothing happens, so adShown and imageUrl are reset only when the end
		// is actually reported.
		if (listener != null) {
			adShown = false;
			listener.onAdFinished(success);
			imageUrl = null;
		}
	}

	@Override
	public void resume() {
		imageAllowed = true;
	}

	/**
	 * The counterpart of resume(): images are held back until then.
	 */
	public void pauseAd() {
		imageAllowed = false;
	}

	@Override
	public void close() {
		imageAllowed = false;
		dismiss();
	}

	protected boolean checkNetwork() {
		if (!ClientParams.isNetworkAvailable(getContext())) {
			finishAd(false);
			return false;
		}
		return true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		player.release();
		if (countdownView != null) {
			countdownView.setSwitch(false);
			countdownView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called first in setupPlayer; the player field must be set by the time this returns, since
	 * the next lines use it.
	 */
	protected abstract void initViews();

	protected void setupPlayer() {
		initViews();
		player.setContext(context);
		player.setVipMode(autoClose);
		player.setCallback(new AdImageListener() {
			@Override
			public void onNoAd() {
				finishAd(false);
			}

			@Override
			public void onImageReady(String url) {
				showImage(url);
			}
		});
		player.setViewListener(new AdPlaybackListener() {

			@Override
			public void onPlayCompleted2() {
				finishAd(true);
			}

			@Override
			public void onVideoSizeChanged2(int width, int height) {
				// Height fills the screen and width follows the aspect: with a 1080 screen, a
				// 1920x1080 video gets 1920 and a 640x480 one gets 1440. An unknown size falls
				// back to 4:3 (1440) when width > height, otherwise to 3:4 (810), which covers
				// both being 0.
				int screenHeight = ScreenUtils.getScreenHeight(context);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutParams.height = screenHeight;
				if (height > 0 && width > 0) {
					layoutParams.width = screenHeight * width / height;
				} else {
					if (width > height) {
						layoutParams.width = screenHeight * 4 / 3;
					} else {
						layoutParams.width = screenHeight * 3 / 4;
					}
				}
				surfaceView.setLayoutParams(layoutParams);

			}

			@Override
			public void onImageUrl(String url) {
				// The ImageView is hidden because this URL plays on the SurfaceView instead.
				if (imageAllowed) {
					if (imageView != null) {
						imageView.setVisibility(View.GONE);
					}
					imageUrl = url;
					loadPendingImage();
				}
			}

			@Override
			public void onPlay() {
				updateCountdown();
			}

			@Override
			public void onError() {
				finishAd(true);
			}

			@Override
			public void onBuffering() {
				if (listener != null)
					listener.pauseAd();
			}

			@Override
			public void onBuffered2() {
				if (listener != null)
					listener.resumeAd();
			}
		});
	}

	protected void scheduleAutoClose() {
		// Only in auto-close mode; ends the ad with success one second later, posted on the
		// ImageView's queue.
		if (autoClose && imageView != null) {
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishAd(true);
				}
			}, 1000);
		}
	}

	protected void scheduleTimeout() {
		if (imageView != null) {
			imageView.postDelayed(new Runnable() {

				@Override
				public void run() {
					// An ad still loading or buffering after 5 s is reported finished straight to
					// the listener, so adShown and imageUrl stay as they are.
					if (player != null && (player.state == AdStatus.LOADING || player.state == AdStatus.BUFFERING)) {
						if (listener != null) {
							listener.onAdFinished(true);
						}
					}
				}
			}, 5000);
		}
	}


	public abstract void onAdClick();


	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// BACK and BACKSLASH both count as back; super still receives every key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BACKSLASH:
			if (listener != null)
				listener.onBackPressed();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (adShown) {
				scheduleAutoClose();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		// Reset after showing, so adShown becomes true only once updateCountdown runs for this
		// showing.
		adShown = false;
	}
}
