/*
 * Base activity whose instances join a shared activity stack and a home-key listener list when
 * created, and leave both when destroyed. When the home key is reported, every stacked activity is
 * finished and the process ends. The view hooks are left empty for subclasses to override.
 */
package com.ralnenix.karaoke.base;

import android.os.Bundle;
import android.os.Process;

import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.app.presenter.BasePresenter;

public abstract class KaraokeActivity<T extends BasePresenter> extends
		KaraokeBaseActivity<T> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		HomeKeyManager.getInstance().addListener(homeKeyListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
		HomeKeyManager.getInstance().removeListener(homeKeyListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.error("devlog", "-----KaraokeActivity-----onStop-");
	}

	@Override
	protected void createView() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void bindViews() {
	}

	/**
	 * Held as one field so that the same object is added in onCreate and removed in onDestroy.
	 */
	private HomeKeyManager.HomeKeyListener homeKeyListener = new HomeKeyManager.HomeKeyListener() {
		@Override
		public void onHomeKeyPressed() {
			Logger.error("devlog", "-----onHomeKeyClicked-----KaraokeActivity-");
			ActivityStack.getInstance().finishAll();
			finish();
			UmengAgent.enableReporting(getApplicationContext());
			// Runs only after the stack is cleared and this activity is finished, so the process
			// is killed last.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	};

}
