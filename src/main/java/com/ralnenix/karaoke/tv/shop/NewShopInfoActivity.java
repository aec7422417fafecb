/*
 * Shows a shop item's detail screen. The left side is a scrolling column of images and videos. The
 * right side is either a single image or a QR-code purchase panel with title, price and tips. The
 * model arrives in the intent, or is fetched by id through MallApiImpl, and then showShop binds
 * both sides. Video plays from a cached file named shopVideo<id>.mp4 when one exists, and
 * otherwise from the online url while a download is queued. Preferences record the last queued url
 * for each shop id, so a changed url triggers a new download. D-pad scrolling calls
 * updateVideoVisibility, which plays the video only while it is fully on screen, pauses it
 * elsewhere and stores the position to seek to when rendering restarts.
 */
package com.ralnenix.karaoke.tv.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.impls.download2.ShopVideoDownloader;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.business.mall.impls.DevicesinfoParamas;
import com.talbezo.karaoke.business.mall.impls.MallApiImpl;
import com.talbezo.karaoke.business.mall.impls.ShopInfoRespons;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.model.mall.NewShopLeftModel;
import com.talbezo.karaoke.model.mall.NewShopModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class NewShopInfoActivity extends BaseXmlActivity {

	private LinearLayout scrollContainer;
	private ScrollView scrollView;
	private TextView priceView;
	private TextView titleView;
	private TextView subTitleView;
	private TLCodeView qrCodeView;

	private ProgressBar loadingProgress;

	/**
	 * Set only from the intent extra. When the model is fetched by id this stays null, so
	 * onKeyDown never sets resumePending in that case.
	 */
	private NewShopModel shopModel;

	private ShopVideoView videoView;

	/**
	 * Either the absolute path of the cached file or the remote url. Completion, visibility
	 * changes and onResume all replay from this value.
	 */
	private String currentVideoUrl;

	private ArrayList<NewShopLeftModel> leftModels;

	/**
	 * Playback position, in milliseconds as reported by getCurrentPosition, to seek to after the
	 * next rendering start. 0 means nothing to restore.
	 */
	private int savedPosition;

	/**
	 * Tracks whether the video is currently running, so updateVideoVisibility starts or pauses
	 * only on a change of state.
	 */
	private boolean videoStarted = false;

	private TextView qrTipView;

	private ImageView rightImageView;

	private TextView okButtonTipView;
	/**
	 * Set by OK or Enter, and consumed by the next onResume, which restarts playback.
	 */
	private boolean resumePending = false;

	// 以 "id::url" 逗号分隔的形式保存
	private String encodeMap(TreeMap<Integer,String> treeMap) {
		// Each entry is appended with a trailing comma. For example, {3:"a", 7:"b"} builds
		// "3::a,7::b,".
		String param = "";
		Iterator<Map.Entry<Integer,String>> iterator =  treeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer,String> entry = iterator.next();
			param += (entry.getKey()+ "::" + entry.getValue()+",");
		}
		// Drops the final comma. This needs at least one entry, and the only caller always puts
		// one just before encoding.
		return param.substring(0, param.length() - 1);
	}

	/**
	 * A null or empty string gives an empty map. Pieces without exactly one "::" are skipped. A
	 * later duplicate id overwrites an earlier one. A non-numeric id makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private TreeMap<Integer,String> decodeMap(String param) {
		TreeMap<Integer,String> map = new TreeMap<Integer, String>();
		if (!TextUtils.isEmpty(param)) {
			String[] array = param.split(",");
			if (array.length != 0) {
				for (String str : array) {
					String [] arr = str.split("::");
					if (arr.length==2) {
						map.put(Integer.valueOf(arr[0]), arr[1]);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Passes only the id, which makes onCreate fetch the model from the server.
	 */
	public static void start(Activity context, int id) {
		Intent intent = new Intent(context, NewShopInfoActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	public static void start(Activity context, NewShopModel model) {
		Intent intent = new Intent(context, NewShopInfoActivity.class);
		intent.putExtra("model", model);
		context.startActivity(intent);
	}

	private void showShop(NewShopModel shopModel) {
		bindLeftContent(shopModel);
		bindRightContent(shopModel);
	}

	private void checkAndDownloadVideo(String videoLeftUrl, int shopId) {
		// The map keeps the last url queued for each shop id.
		TreeMap<Integer, String> treeMap = decodeMap(PreferenceHelper.getInstance(this).getString("shopVideoPath", ""));
		Logger.log("jdoe","checkPath   leftUrl :"+videoLeftUrl+ "  ++videoPtah:"+treeMap.get(shopId));
		if (videoLeftUrl != null) {
			// If the url matches the stored one, nothing happens. For example, with stored
			// {5:"u1"} and url "u2" for shop 5, the map becomes {5:"u2"}, "u2" is queued and the
			// string is saved again.
			if (!videoLeftUrl.equals(treeMap.get(shopId))) {
				treeMap.put(shopId, videoLeftUrl);
				ShopVideoDownloader.getInstance(this).enqueue(videoLeftUrl, shopId);
				Logger.log("jdoe","checkPath   不一样，开始下载新的"+videoLeftUrl);
				PreferenceHelper.getInstance(this).putString("shopVideoPath", encodeMap(treeMap));
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.newshopdialog);
		scrollView = (ScrollView) findViewById(R.id.shopinfoscrollview);
		scrollContainer = (LinearLayout) findViewById(R.id.shopinfo_scrollcontainer);
		priceView = (TextView) findViewById(R.id.shopinfoprice);
		titleView = (TextView) findViewById(R.id.shopinfotitle);
		subTitleView = (TextView) findViewById(R.id.shopinfosubtitle);
		qrCodeView = (TLCodeView) findViewById(R.id.shopinfoqrcode);

		// The QR code is drawn in black.
		qrCodeView.setCodeColor(Color.BLACK);

		loadingProgress = (ProgressBar) findViewById(R.id.shopinfoloadingprogress);
		// Hidden at start. The fetch path shows it through showLoading.
		loadingProgress.setVisibility(View.GONE);

		qrTipView = (TextView)findViewById(R.id.qrcode_tip);

		okButtonTipView = (TextView)findViewById(R.id.okbutton_tip);
		rightImageView = (ImageView)findViewById(R.id.totalrightimage);
	}

	/**
	 * Index in leftModels of the most recently bound non-image item.
	 */
	private int videoIndex = 0;

	private void bindLeftContent(NewShopModel shopModel) {
		if (shopModel.left != null) {
			leftModels = shopModel.left;
			// When the only left item has type 1, the source is resolved and a download may be
			// queued. The activity is then closed with finish() and no views are added.
			if (leftModels.size() == 1 && leftModels.get(0).type == 1) {
				videoIndex=0;
				File videoFile = new File(StoragePaths.getRootPath() + "/shopVideo" + shopModel.id + ".mp4");

				if (!videoFile.exists()) {
					currentVideoUrl = leftModels.get(0).url;
					ShopVideoDownloader.getInstance(this).enqueue(currentVideoUrl, shopModel.id);
					Logger.log("jdoe","本地文件不存在，使用在线播放");
				}else{
					currentVideoUrl = videoFile.getAbsolutePath();
					checkAndDownloadVideo(leftModels.get(0).url, shopModel.id);
					Logger.log("jdoe","本地文件存在::"+currentVideoUrl);
				}
				finish();
			} else {
				// Items of type 0 become images. Every other type becomes a video. Each video item
				// replaces videoView and currentVideoUrl, so only the last one is driven by
				// updateVideoVisibility, onResume and the key handling.
				for (int i = 0; i < leftModels.size(); i++) {
					if (leftModels.get(i).type == 0) {
						ImageView imageView = new ImageView(this);
						imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// Caps are scaled by ScreenAdapter. setAdjustViewBounds keeps the aspect
						// ratio within them.
						imageView.setMaxWidth(ScreenAdapter.scaleInt(1256));
						imageView.setMaxHeight(ScreenAdapter.scaleInt(62800));
						imageView.setAdjustViewBounds(true);
						ImageLoader.getInstance().displayImage(leftModels.get(i).url, imageView);
						scrollContainer.addView(imageView);
					} else {
						videoIndex = i;
						RelativeLayout relativeLayout = new RelativeLayout(this);
						relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenAdapter.scaleInt(1256), ScreenAdapter.scaleInt(706)));
						relativeLayout.setBackgroundColor(Color.BLACK);
						scrollContainer.addView(relativeLayout);

						videoView = new ShopVideoView(this);
						LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleInt(1256), ScreenAdapter.scaleInt(706));
						videoView.setLayoutParams(videoParams);
						videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								// Returning true reports every playback error as handled.
								return true;
							}
						});
						// The cache file name depends only on the shop id, so all video items of
						// one shop share one file.
						File videoFile = new File(StoragePaths.getRootPath() + "/shopVideo" + shopModel.id + ".mp4");
						if (!videoFile.exists()) {
							currentVideoUrl = leftModels.get(i).url;
							ShopVideoDownloader.getInstance(this).enqueue(currentVideoUrl, shopModel.id);
							Logger.log("jdoe","本地文件不存在，使用在线播放");
						} else {
							currentVideoUrl = videoFile.getAbsolutePath();
							checkAndDownloadVideo(leftModels.get(i).url,shopModel.id);
							Logger.log("jdoe","本地文件存在::" + currentVideoUrl);
						}

						videoView.setVideoPath(currentVideoUrl);
						videoView.start();
						videoStarted = true;

						// Pauses the video right away if the new view is not fully on screen.
						updateVideoVisibility();

						videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Reloads the same source on completion, so the video loops from
								// the start.
								videoView.setVideoPath(currentVideoUrl);
								videoView.start();
								videoStarted = true;
								updateVideoVisibility();
							}
						});

						videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
									@Override
									public boolean onInfo(MediaPlayer mp, int what, int extra) {
										boolean flag = false;
										// 开始渲染画面后，跳到保存的播放位置
										if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
											// Clearing the value after the seek stops a later loop
											// restart from jumping back to the same position.
											if (savedPosition != 0) {
												videoView.seekTo(savedPosition);
												savedPosition = 0;
											}
											flag = true;
										}
										return flag;
									}
								});
							}
						});

						relativeLayout.addView(videoView);
					}
				}
				// 200 ms later, resets the scroll to the top and checks visibility again.
				MainThreadPoster.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, 0);
						updateVideoVisibility();
					}
				}, 200);
			}
		}
	}

	// 视频完全在屏幕内时播放，否则暂停并记录播放位置
	private void updateVideoVisibility() {
		// The video counts as visible only when its whole height fits inside the display. With a
		// display height of 1080 and a view height of 706, y from 0 to 374 plays, and y of 400
		// pauses. Restarting reloads the path from the beginning, and the seek to savedPosition
		// happens at the rendering start.
		if (videoView != null) {
			int[] location = new int[2];
			videoView.getLocationOnScreen(location);
			int y = location[1];
			Logger.log("jdoe", "videoView Y:" + y + "  ++ videoViewHeight:" + videoView.getHeight() + "++windowHeight:" + getWindowManager().getDefaultDisplay().getHeight());

			if (y >= 0 && y <= getWindowManager().getDefaultDisplay().getHeight() && videoView.getHeight() + y >= 0
					&& y + videoView.getHeight() <= getWindowManager().getDefaultDisplay().getHeight()) {
				if (!videoStarted) {
					videoView.setVisibility(View.VISIBLE);
					videoView.setVideoPath(currentVideoUrl);
					videoView.start();
					videoStarted = true;
				}
			} else {
				if (videoStarted) {
					videoView.setVisibility(View.INVISIBLE);
					videoView.pause();
					savedPosition = videoView.getCurrentPosition();
					videoStarted = false;
				}
			}
		}
	}

	private void bindRightContent(NewShopModel shopModel) {
		if (shopModel.right != null) {
			// Type 0 shows only the image. Any other type hides the image and fills the QR panel.
			if(shopModel.right.type == 0){
				rightImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(shopModel.right.url, rightImageView);
			}else{

				rightImageView.setVisibility(View.GONE);

				qrCodeView.setText(shopModel.right.qrcodeUrl);

				// Text fields change only when the server sends a non-empty value, so otherwise
				// the layout's own text stays. The OK tip becomes visible only when it has text.
				if(!TextUtils.isEmpty(shopModel.right.okButtonTips)){
					okButtonTipView.setText(shopModel.right.okButtonTips);
					okButtonTipView.setVisibility(View.VISIBLE);
				}

				if(!TextUtils.isEmpty(shopModel.right.qrcodeTips)){
					qrTipView.setText(shopModel.right.qrcodeTips);
				}

				if(!TextUtils.isEmpty(shopModel.right.title)){
					titleView.setText(shopModel.right.title);
				}

				if(!TextUtils.isEmpty(shopModel.right.subTitle)){
					subTitleView.setText(shopModel.right.subTitle);
				}

				priceView.setText(String.valueOf(shopModel.right.price));

			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				scrollView.scrollBy(0, ScreenAdapter.scaleInt(540));
				updateVideoVisibility();
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				scrollView.scrollBy(0, -ScreenAdapter.scaleInt(540));
				updateVideoVisibility();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 carries a "position" extra. It is stored for the seek at the next
		// rendering start.
		if (resultCode == 100) {
			savedPosition = data.getIntExtra("position", 0);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// An intent model is used first. Otherwise the id extra is used, with 0 when absent. On
		// failure the server's message is shown through showError.
		shopModel = (NewShopModel) getIntent().getParcelableExtra("model");
		if (shopModel != null) {
			showShop(shopModel);
		} else {
			int id = getIntent().getIntExtra("id", 0);
			showLoading();
			MallApiImpl.getInstance().fetchDevicesInfo(new DevicesinfoParamas(id), new ResultCallback<ShopInfoRespons>() {
				@Override
				public void onSuccess(ShopInfoRespons result) {
					hideLoading();
					showShop(result.info);
				}

				@Override
				public void onFailure(String code, String msg) {
					hideLoading();
					showError(msg);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// OK and Enter are always consumed. They set resumePending only when a video exists, its
		// url is known and the model came from the intent.
		if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
			if (videoView != null && currentVideoUrl != null) {
				if (shopModel != null) {
					resumePending = true;
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null) {
			// Playback restarts only once per OK or Enter press. The visibility check then pauses
			// it again if the view is off screen.
			if (resumePending) {
				resumePending = false;
				videoView.start();
				videoStarted = true;
				updateVideoVisibility();
			}
		}
	}
}
