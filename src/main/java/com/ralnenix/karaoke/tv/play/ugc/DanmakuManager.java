/*
 * Drives a view from the master.flame.danmaku library so that text messages with avatar images can
 * be added while it plays. The constructor builds one shared configuration and a parser with an
 * empty source. start() hands both to the view. addDanmaku loads the avatar with Universal Image
 * Loader and adds the item once the image arrives, and the remaining methods forward pause,
 * resume, hide and show. Every public method except addDanmaku returns early when the view, parser
 * or configuration is null.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.ralnenix.logging.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.ui.widget.DanmakuTextureView;

public class DanmakuManager {

	private final Paint paint;
	private Context context;
	private master.flame.danmaku.a.f danmakuView;
	private master.flame.danmaku.b.b.a_2 parser;
	private master.flame.danmaku.b.a.a.c danmakuContext;
	private int maxLines;
	/**
	 * addDanmaku stores its content map in the item's e field, so after the second callback clears
	 * it the item no longer references the message or its bitmap.
	 */
	private master.flame.danmaku.b.a.a.b_2.a_2 danmakuListener = new master.flame.danmaku.b.a.a.b_2.a_2() {
		@Override
		public void a(master.flame.danmaku.b.a.d danmakus, boolean fromEnd) {
		}

		@Override
		public void a(master.flame.danmaku.b.a.d danmakus) {
			// drop the attached content map
			danmakus.e = null;
		}
	};

	public DanmakuManager(Context context, master.flame.danmaku.a.f danmakuView) {
		this.context = context;
		this.danmakuView = danmakuView;
		// Must be set before initDanmaku runs, because initDanmaku copies it into the line-limit
		// map.
		maxLines = 3;
		initDanmaku();
		paint = new Paint();
	}

	private void initDanmaku() {
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();

		maxLinesPair.put(1, maxLines); // 设置最大行数

		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// 设置是否禁止重叠
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(4, true);
		overlappingEnablePair.put(5, true);
		danmakuContext = master.flame.danmaku.b.a.a.c.a();
		// The whole configuration is chained on this one context object, which start() later
		// passes to the view together with the parser.
		danmakuContext.a(0, new float[0]).a(false).b(1.8f).a(1.2f)
				.a(new CircleImageDanmaku(context), danmakuListener).a(maxLinesPair)
				.b(overlappingEnablePair);
		// Of the four callbacks only a() has a body, and it calls b() back on the view; the other
		// three events are ignored.
		if (danmakuView != null) {
			danmakuView
					.setCallback(new master.flame.danmaku.a.c.a_2() {

						@Override
						public void a(master.flame.danmaku.b.a.f timer) {
						}

						@Override
						public void b() {
						}

						@Override
						public void a(master.flame.danmaku.b.a.d danmakus) {
						}

						@Override
						public void a() {
							danmakuView.b();
						}
					});
		}
		// empty source; danmakus are added at runtime
		parser = new master.flame.danmaku.b.b.a_2() {
			@Override
			protected master.flame.danmaku.b.a.m b() {
				master.flame.danmaku.b.a.m mDataSource;
				mDataSource = createDanmakus();
				return mDataSource;
			}

			protected master.flame.danmaku.b.a.a.e createDanmakus() {
				return new master.flame.danmaku.b.a.a.e();
			}
		};
		if (danmakuView != null) {
			danmakuView.a(true);
		}
	}

	public void start() {
		if (danmakuView == null || parser == null || danmakuContext == null
				|| danmakuView.a()) {
			return;
		}
		danmakuView.a(parser, danmakuContext);
	}

	/**
	 * Takes an avatar URL and a message. Nothing is added if a() is false at call time, or if the
	 * image load fails or is cancelled.
	 */
	public void addDanmaku(String headImageUrl, final String msg) {
		Logger.error("danmu", "addDanmu----mDanmakuView.isPrepared="+danmakuView.a()+"isViewReady="+((DanmakuTextureView)danmakuView).g());
		if (danmakuView.a()) {
			// The item is taken from the context before the image load starts, but it is filled in
			// only inside the completion callback.
			final master.flame.danmaku.b.a.d danmaku = danmakuContext.u.a(1);
			ImageLoader.getInstance().loadImage(headImageUrl, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					Logger.error("danmu", "ImageLoader----onLoadingStarted");
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Logger.error("danmu", "ImageLoader----onLoadingFailed");
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					Logger.error("danmu",
							"ImageLoader----onLoadingComplete===danmaku==="
									+ danmaku);
					if (danmaku != null) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("content", msg);
						map.put("image", bitmap);
						danmaku.e = map;
						danmaku.b = "";
						danmaku.m = 0;
						danmaku.n = 0;
						danmaku.w = false;
						// getCurrentTime() is read when the image completes, not when addDanmaku
						// was called, so the value passed to d reflects the time after the load
						// finished.
						danmaku.d(danmakuView.getCurrentTime());
						danmaku.k = 0.0f;
						danmakuView.a(danmaku);
					}
				}
			});
		}
	}

	/**
	 * Pauses only while the view is shown; resume likewise acts only while it is shown.
	 */
	public void pause() {
		if (danmakuView == null || parser == null || danmakuContext == null
				|| !danmakuView.isShown()) {
			return;
		}
		danmakuView.e();
	}

	public void resume() {
		if (danmakuView == null || parser == null || danmakuContext == null
				|| !danmakuView.isShown()) {
			return;
		}
		danmakuView.d();
	}

	/**
	 * Unlike pause and resume, hide and show do not check isShown, so they also act on a view that
	 * is not shown.
	 */
	public void hide() {
		if (danmakuView == null || parser == null || danmakuContext == null) {
			return;
		}
		danmakuView.c();
	}

	public void show() {
		if (danmakuView == null || parser == null || danmakuContext == null) {
			return;
		}
		danmakuView.f();
	}

}
