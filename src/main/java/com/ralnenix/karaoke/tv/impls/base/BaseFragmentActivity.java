/*
 * Routes remote-control keys to one current BaseFragment and lets it decide focus. initContent
 * removes any fragments the manager already holds, creates the page fragment through
 * createFragment and adds it into the root view. dispatchKeyEvent first catches media-next and
 * media-record, then asks handleKey. handleKey maps each key to a fragment method returning a
 * FocusState, and any state other than systemFocus consumes the event. Pause and resume are
 * forwarded to the fragment's onHide and onShow.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.logging.Logger;

import java.util.List;

public abstract class BaseFragmentActivity extends BaseActivity {
	protected BaseFragment currentFragment;

	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	protected abstract BaseFragment createFragment();

	@Override
	public FocusState handleKey(int keyCode, KeyEvent event) {

		// Up, down, enter, home and play/pause act only on ACTION_DOWN. Left and right pass both
		// press and release with the raw event. Back acts on release but returns hasFocus for both
		// halves. Menu and F4 act on press and return hasFocus whatever the fragment returns.
		// Volume keys end in systemFocus.
		Log.e("KeyCode", "onKeyPressed----" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return handleUpKey();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return handleDownKey();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return handleLeftKey(event);
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return handleRightKey(event);
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressedKey();
			}
			return FocusState.hasFocus;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_F4:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				handleMenuKey();
			}
			return FocusState.hasFocus;

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return handleEnterKey();
			}
			break;
		case KeyEvent.KEYCODE_HOME:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return handleHomeKey();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

			}
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				return handlePlayPauseKey();
			}
			break;
		}
		return FocusState.systemFocus;
	}

	/**
	 * Left is handed to the fragment's dispatchKeyDown with the raw event, for press and release
	 * alike.
	 */
	public FocusState handleLeftKey(KeyEvent event) {
		if (currentFragment != null) {
			return currentFragment.dispatchKeyDown(event);
		}

		return FocusState.systemFocus;
	}

	/**
	 * Right is handed to the fragment's dispatchKeyUp with the raw event, for press and release
	 * alike.
	 */
	public FocusState handleRightKey(KeyEvent event) {
		if (currentFragment != null) {
			return currentFragment.dispatchKeyUp(event);
		}

		return FocusState.systemFocus;
	}

	@Override
	public void onBackKey() {
		Logger.log("MainFragment..................onKeyBack...........................");
		// With a fragment present, Back calls its activate instead of finishing; the activity only
		// finishes when no fragment is set.
		if (currentFragment != null) {
			currentFragment.activate();
		} else {
			super.onBackKey();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Media-next and media-record presses go to the fragment's onEnter and onLeave. They are
		// consumed even when no fragment is set.
		if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
					if (currentFragment != null) {
						currentFragment.onEnter();
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
					if (currentFragment != null) {
						currentFragment.onLeave();
					}
					return true;
				}
			}
			// A result of systemFocus lets the event continue to the framework; any other state
			// stops it here.
			FocusState state = handleKey(event.getKeyCode(), event);
			if (state != FocusState.systemFocus) {
				return true;
			}
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Navigator.handleHomeIntent(this);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void onBackPressedKey() {
		onBackKey();
	}

	public FocusState handleUpKey() {
		if (currentFragment != null) {
			return currentFragment.getUpFocus();
		}

		return FocusState.systemFocus;
	}

	public FocusState handleDownKey() {
		if (currentFragment != null) {
			return currentFragment.getDownFocus();
		}

		return FocusState.systemFocus;
	}

	/**
	 * Enter and D-pad centre are answered by the fragment's getLeftFocus.
	 */
	public FocusState handleEnterKey() {
		if (currentFragment != null) {
			return currentFragment.getLeftFocus();
		}

		return FocusState.systemFocus;
	}

	/**
	 * Home is answered by the fragment's getRightFocus.
	 */
	public FocusState handleHomeKey() {
		if (currentFragment != null) {
			return currentFragment.getRightFocus();
		}

		return FocusState.systemFocus;
	}

	@Override
	protected void initContent(int background, int topbar) {
		// Fragments the manager already holds, such as ones restored after the activity is
		// recreated, are removed first. This keeps only the fresh fragment in the container.
		List<Fragment> oldList = getSupportFragmentManager().getFragments();
		FragmentTransaction oldTransaction = getSupportFragmentManager().beginTransaction();
		if (oldList != null && oldTransaction != null) {
			for (Fragment f : oldList) {
				oldTransaction.remove(f);
			}
			oldTransaction.commit();
		}
		// A null result leaves currentFragment unset, so every key handler falls back to
		// systemFocus.
		BaseFragment fragment = createFragment();
		if (fragment != null) {
			setCurrentFragment(fragment);
			ActivityUtils.addFragment(this, fragment, rootView.getViewId());
		}
	}

	/**
	 * Play/pause is answered by the fragment's getChildFocus.
	 */
	public FocusState handlePlayPauseKey() {
		if (currentFragment != null) {
			return currentFragment.getChildFocus();
		}

		return FocusState.systemFocus;
	}

	/**
	 * Menu and F4 are answered by the fragment's getDefaultFocus.
	 */
	public FocusState handleMenuKey() {
		if (currentFragment != null) {
			return currentFragment.getDefaultFocus();
		}

		return FocusState.systemFocus;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentFragment != null) {
			currentFragment.onHide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentFragment != null) {
			currentFragment.onShow();
		}
	}
}
