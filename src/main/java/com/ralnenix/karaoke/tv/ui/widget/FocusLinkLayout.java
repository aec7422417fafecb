package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;

/**
 * Turns off animation on the menu buttons and links left and right focus in a chain: record,
 * pause, switch, repeat, origin. Record's left target is tone. Targets use each button's
 * getId().
 */
public class FocusLinkLayout extends KaraokeMenu {
	public FocusLinkLayout(Context context) {
		super(context);
		recordButton.setVisibleOrGone(false);
		cameraButton.setVisibleOrGone(false);
		effectButton.setVisibleOrGone(false);
		scoreButton.setVisibleOrGone(false);
		toneButton.setVisibleOrGone(false);
		settingButton.setVisibleOrGone(false);

		recordButton.getView2().setNextFocusLeftId(toneButton.getId());
		recordButton.getView2().setNextFocusRightId(pauseButton.getId());

		pauseButton.getView2().setNextFocusLeftId(recordButton.getId());
		pauseButton.getView2().setNextFocusRightId(switchButton.getId());

		switchButton.getView2().setNextFocusLeftId(pauseButton.getId());
		switchButton.getView2().setNextFocusRightId(repeatButton.getId());

		repeatButton.getView2().setNextFocusLeftId(switchButton.getId());
		repeatButton.getView2().setNextFocusRightId(originButton.getId());

		originButton.getView2().setNextFocusLeftId(repeatButton.getId());

		// The right target of origin depends on songListButton visibility at construction and is
		// not updated afterwards.
		if (songListButton.isVisible()) {
			originButton.getView2().setNextFocusRightId(songListButton.getId());
		} else {
			originButton.getView2().setNextFocusRightId(addSongListButton.getId());
		}

	}
}
