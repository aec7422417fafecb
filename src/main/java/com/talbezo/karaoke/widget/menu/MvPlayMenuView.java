/*
 * Shows a player control row of six MenuItemViews plus a ProgressAndTime2 bar, and turns button
 * input into PlayControlListener calls. Previous, play/pause, next and loop react to clicks. Seek
 * back and seek forward react instead to Enter or D-pad centre through onKey. onFocusChange swaps
 * each button between its focused and normal drawable and text colour, reading the shared playing
 * and looping flags for the two stateful buttons. It also remembers the last focused button so
 * setVisibility can give it focus again. With no listener set, presses change nothing but focus.
 */
package com.talbezo.karaoke.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.widget.progressbar.ProgressAndTime2;

public class MvPlayMenuView extends RelativeLayout implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener {

	MenuItemView prevButton;
	MenuItemView backButton;
	MenuItemView pauseButton;
	MenuItemView forwardButton;
	MenuItemView nextButton;
	MenuItemView loopButton;
	ProgressAndTime2 seekBar;

	/**
	 * Last button to gain focus. It is set in onFocusChange and never cleared, so once any button
	 * has had focus it stays non-null.
	 */
	View focusedView;

	/**
	 * Picks the pause or play icon and label. It starts true and is updated by setPlayStatus or by
	 * the result of the listener's onTogglePlay.
	 */
	private boolean playing = true;
	private boolean looping = false;

	PlayControlListener listener;

	public MvPlayMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MvPlayMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.mv_play_menu, this);

		prevButton = (MenuItemView) findViewById(R.id.dance_play_pre);
		backButton = (MenuItemView) findViewById(R.id.dance_play_back);
		pauseButton = (MenuItemView) findViewById(R.id.dance_play_pause);
		forwardButton = (MenuItemView) findViewById(R.id.dance_play_for);
		nextButton = (MenuItemView) findViewById(R.id.dance_play_next);
		loopButton = (MenuItemView) findViewById(R.id.dance_play_loop);
		seekBar = (ProgressAndTime2) findViewById(R.id.seek);

		// The bar starts at 0 and disabled, so it only shows values pushed through setProgress and
		// setDuration.
		seekBar.setProgress(0);
		seekBar.setEnabled(false);

		prevButton.setOnClickListener(this);
		// Back and forward get a key listener rather than a click listener, so they fire on each
		// key-down of Enter or D-pad centre. A held key sends repeated key-downs and so keeps
		// seeking.
		backButton.setOnKeyListener(this);
		nextButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		forwardButton.setOnKeyListener(this);
		loopButton.setOnClickListener(this);

		prevButton.setOnFocusChangeListener(this);
		backButton.setOnFocusChangeListener(this);
		nextButton.setOnFocusChangeListener(this);
		pauseButton.setOnFocusChangeListener(this);
		forwardButton.setOnFocusChangeListener(this);
		loopButton.setOnFocusChangeListener(this);

		// 焦点在首尾按钮之间循环
		prevButton.setNextFocusLeftId(loopButton.getId());
		loopButton.setNextFocusRightId(prevButton.getId());
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// 恢复上次获得焦点的按钮
		if (focusedView != null) {
			focusedView.requestFocus();
		}
	}

	public void setListener(PlayControlListener listener) {
		this.listener = listener;
	}

	/**
	 * ProgressAndTime2 divides these values by 1000 for its time labels. Call setDuration first,
	 * because SeekBar clamps progress to its max.
	 */
	public void setProgress(int current) {
		if (seekBar != null) {
			seekBar.setProgress(current);
		}
	}

	public void setDuration(int duration) {
		if (seekBar != null) {
			seekBar.setMax(duration);
		}
	}

	/**
	 * Lets the owner report the real playing state. The icon follows whether the button holds
	 * focus, so it matches what onFocusChange would draw; for example, playing while unfocused
	 * shows music_teach_pause_mr.
	 */
	public void setPlayStatus(boolean playing) {
		this.playing = playing;
		if (this.playing) {
			pauseButton.setName("暂停");
			pauseButton.setImage(pauseButton.hasFocus() ? R.drawable.music_teach_pause_focus
					: R.drawable.music_teach_pause_mr);
		} else {
			pauseButton.setName("播放");
			pauseButton.setImage(pauseButton.hasFocus() ? R.drawable.music_teach_play_focus
					: R.drawable.music_teach_play_mr);
		}
	}

	/**
	 * Applies the same rule as the loop branch of onFocusChange: with focus it uses the _focus
	 * drawable and the focus colour, otherwise the _mr drawable and opaque white text.
	 */
	public void setLoop(boolean looping) {
		this.looping = looping;
		if (loopButton.hasFocus()) {
			if (this.looping) {
				loopButton.setImage(R.drawable.squaredance_cyclethis_focus);
			} else {
				loopButton.setImage(R.drawable.squaredance_cycle_focus);
			}
			loopButton.setTextColor(getResources().getColor(
					R.color.category_grid_item_bg_focus_color));
		} else {
			if (this.looping) {
				loopButton.setImage(R.drawable.squaredance_cyclethis_mr);
			} else {
				loopButton.setImage(R.drawable.squaredance_cycle_mr);
			}
			loopButton.setTextColor(0xFFFFFFFF);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (v == prevButton) {
				listener.onPrev();
			} else if (v == backButton) {
				listener.onBack();
			} else if (v == pauseButton) {
				// The listener decides the new state and returns it. The _focus drawable is always
				// used here, and playing then drives later focus redraws.
				playing = listener.onTogglePlay();
				if (playing) {
					pauseButton.setName("暂停");
					pauseButton.setImage(R.drawable.music_teach_pause_focus);
				} else {
					pauseButton.setName("播放");
					pauseButton.setImage(R.drawable.music_teach_play_focus);
				}
			} else if (v == forwardButton) {
				listener.onForward();
			} else if (v == nextButton) {
				listener.onNext();
			} else if (v == loopButton) {
				// The icon flips before the listener is told. onLoop carries no value, so the new
				// state is held here only in looping.
				setLoop(!looping);
				listener.onLoop();
			} else if (v == backButton) {
				listener.onBack();
			} else if (v == forwardButton) {
				listener.onForward();
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only focus gains update focusedView, so a button that loses focus still stays remembered
		// for restoring.
		if (hasFocus)
			focusedView = v;

		if (v == prevButton) {
			if (hasFocus) {
				prevButton.setImage(R.drawable.music_teach_lastduan_focus);
				prevButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				prevButton.setImage(R.drawable.music_teach_lastduan_mr);
				prevButton.setTextColor(0xFFFFFFFF);
			}
		} else if (v == backButton) {
			if (hasFocus) {
				backButton.setImage(R.drawable.music_teach_seekback_focus);
				backButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				backButton.setImage(R.drawable.music_teach_seekback_mr);
				backButton.setTextColor(0xFFFFFFFF);
			}
		} else if (v == pauseButton) {
			if (hasFocus) {
				if (playing) {
					pauseButton.setImage(R.drawable.music_teach_pause_focus);
				} else {
					pauseButton.setImage(R.drawable.music_teach_play_focus);
				}
				pauseButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				if (playing) {
					pauseButton.setImage(R.drawable.music_teach_pause_mr);
				} else {
					pauseButton.setImage(R.drawable.music_teach_play_mr);
				}
				pauseButton.setTextColor(0xFFFFFFFF);
			}
		} else if (v == forwardButton) {
			if (hasFocus) {
				forwardButton.setImage(R.drawable.music_teach_seekpro_focus);
				forwardButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				forwardButton.setImage(R.drawable.music_teach_seekpro_mr);
				forwardButton.setTextColor(0xFFFFFFFF);
			}
		} else if (v == nextButton) {
			if (hasFocus) {
				nextButton.setImage(R.drawable.music_teach_nextduan_focus);
				nextButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				nextButton.setImage(R.drawable.music_teach_nextduan_mr);
				nextButton.setTextColor(0xFFFFFFFF);
			}
		} else if (v == loopButton) {
			if (hasFocus) {
				if (looping) {
					loopButton.setImage(R.drawable.squaredance_cyclethis_focus);
				} else {
					loopButton.setImage(R.drawable.squaredance_cycle_focus);
				}
				loopButton.setTextColor(getResources().getColor(
						R.color.category_grid_item_bg_focus_color));
			} else {
				if (looping) {
					loopButton.setImage(R.drawable.squaredance_cyclethis_mr);
				} else {
					loopButton.setImage(R.drawable.squaredance_cycle_mr);
				}
				loopButton.setTextColor(0xFFFFFFFF);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// A key is consumed only when it is a key-down of Enter or D-pad centre on back or
		// forward, and only if a listener exists. Every other key returns false, so default
		// handling such as D-pad focus moves still runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
			if (v == backButton) {
				if (listener != null) {
					listener.onBack();
					return true;
				}
			} else if (v == forwardButton) {
				if (listener != null) {
					listener.onForward();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * onTogglePlay must return the playing state after the toggle, because onClick stores it and
	 * redraws the button from it.
	 */
	public static interface PlayControlListener {
		void onPrev();

		void onBack();

		boolean onTogglePlay();

		void onForward();

		void onNext();

		void onLoop();
	}
}
