package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;

/**
 * Turns off animation on the menu buttons and links left and right focus in a chain: record,
 * pause, switch, repeat, origin. Record's left target is tone. Targets use each button's
 * getZIndex().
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

		recordButton.getView2().setNextFocusLeftId(toneButton.getZIndex());
		recordButton.getView2().setNextFocusRightId(pauseButton.getZIndex());

		pauseButton.getView2().setNextFocusLeftId(recordButton.getZIndex());
		pauseButton.getView2().setNextFocusRightId(switchButton.getZIndex());

		switchButton.getView2().setNextFocusLeftId(pauseButton.getZIndex());
		switchButton.getView2().setNextFocusRightId(repeatButton.getZIndex());

		repeatButton.getView2().setNextFocusLeftId(switchButton.getZIndex());
		repeatButton.getView2().setNextFocusRightId(originButton.getZIndex());

		originButton.getView2().setNextFocusLeftId(repeatButton.getZIndex());

		// The right target of origin depends on songListButton visibility at construction and is
		// not updated afterwards.
		if (songListButton.isVisible()) {
			originButton.getView2().setNextFocusRightId(songListButton.getZIndex());
		} else {
			originButton.getView2().setNextFocusRightId(addSongListButton.getZIndex());
		}

	}
}
