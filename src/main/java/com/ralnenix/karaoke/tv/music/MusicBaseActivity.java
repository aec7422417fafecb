/*
 * Sets up the shared song-page layout: the assistant QR code, the tip text and the button bar. It
 * registers this activity with four singletons: the external storage manager and home-key manager
 * in initViews, and the download controller and selected-music table in onCreate. onDestroy
 * removes all four, so each registration needs a matching removal. Pressing home finishes the
 * activity, and the observer and view callbacks are left empty for subclasses to override.
 */
package com.ralnenix.karaoke.tv.music;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.advertisement.BaseMarketingAdvertisementActivity;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.app.presenter.BasePresenter;

public abstract class MusicBaseActivity<T extends BasePresenter> extends BaseMarketingAdvertisementActivity<T>
		implements SelectedMusicDb.CountListener, LoadingView, MvLibObserver {
	protected AssistantQrCodeView assistantCodeView;
	protected MusicBaseButtonsView buttonsView;
	protected TextView tipSupportView;

	/**
	 * Kept in a field so that onDestroy removes the very instance that initViews added.
	 */
	private HomeKeyManager.HomeKeyListener homeKeyListener;

	@Override
	protected String getAdCategory() {
		return AdPosition.SONGS.getCode();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.fragment_music_base);
		assistantCodeView = (AssistantQrCodeView) findViewById(R.id.assistan_code);
		assistantCodeView.setVisibility(View.VISIBLE);

		tipSupportView = (TextView) findViewById(R.id.tip_support);
		buttonsView = (MusicBaseButtonsView) findViewById(R.id.buttons);

		ExternalStorageManager2.getInstance().addListener(this);

		// Created here rather than inline in the addListener call so the same object can be passed
		// to removeListener later.
		homeKeyListener = new HomeKeyManager.HomeKeyListener() {
			@Override
			public void onHomeKeyPressed() {
				Logger.error("wlong", "MusicBaseActivity---onHomeKeyClicked-");
				finish();
			}
		};
		HomeKeyManager.getInstance().addListener(homeKeyListener);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadController.getInstance(this).setObserver(this);
		// createOriginalTable() is called again in onDestroy, and removal only works if both calls
		// reach the same listener list.
		SelectedMusicDb.createOriginalTable().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HomeKeyManager.getInstance().removeListener(homeKeyListener);
		DownloadController.getInstance(this).removeObserver(this);
		SelectedMusicDb.createOriginalTable().removeListener(this);
		ExternalStorageManager2.getInstance().removeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Empty hooks from the observer and view interfaces that subclasses may override.
	 */
	@Override
	public void onPause2() {
	}

	@Override
	public void onStart2() {
	}

	@Override
	public void onStop2() {
	}

	@Override
	public void showLoading5() {
	}

	@Override
	public void hideLoading5() {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void onCountChanged(int num) {
	}

	@Override
	public void onRetry() {
	}

}
