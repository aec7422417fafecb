/*
 * Abstract FragmentActivity base that builds its UI in code rather than from a layout. onCreate
 * creates a LocalDao and removes the title bar. It installs a full-size RelativeView root with a
 * fixed id and the app background, then calls onPreCreate, initContent and onPostCreate in that
 * order. Last, it registers the activity on ActivityStack, and onDestroy removes it again.
 * handleKey turns a released Back key into onBackKey, which finishes the activity unless a
 * subclass overrides it.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.ActivityStack;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;

public abstract class BaseActivity extends FragmentActivity{

	protected RelativeView rootView;
	protected int statusBarHeight;
	protected LocalDao activityHelper;

	protected abstract void initContent(int background, int topbar);

	public void onPreCreate() {

	}

	public void onPostCreate() {

	}

	public void onBackKey() {
		ActivityUtils.finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.v("Activity", "Base Activity onCreate " + this + " Process id:" + Process.myPid());

		activityHelper = new LocalDao(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = new RelativeView(this);

		// A fixed id lets subclasses use the root as a fragment container; BaseFragmentActivity
		// adds its fragment under rootView.getViewId().
		rootView.setViewId(251658257);
		rootView.setBackgroundResource(R.drawable.app_bg);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(rootView.getView(), params);
		// The value comes from ScreenUtils.getScreenWidth and is passed on as initContent's first
		// argument.
		statusBarHeight = ScreenUtils.getScreenWidth(this);

		onPreCreate();

		initContent(statusBarHeight, -1);

		onPostCreate();

		// The activity is pushed only after its content has been built, so the stack never holds a
		// half-initialised instance.
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}


	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public FocusState handleKey(int keyCode, KeyEvent event)
	{
		// Every key other than Back, and the press half of Back, return systemFocus. Only the
		// release of Back triggers onBackKey.
		FocusState eventCode = FocusState.systemFocus;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			Logger.log("MainFragment..................onKeyPressed..........................");
			eventCode = FocusState.hasFocus;

			onBackKey();

		}
		return eventCode;
	}

}
