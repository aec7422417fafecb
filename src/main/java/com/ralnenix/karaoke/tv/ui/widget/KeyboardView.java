/*
 * On-screen keyboard of 38 keys in rows of six: A to Z at 0 to 25, 1 to 9 at 26 to 34, 0 at 35,
 * delete at 36 and clear at 37 as wide keys. Each key has this view as its visitor, and onVisit
 * passes typed text or a DELETE or CLEAR action to inputListener. focusIndex records the last
 * focused key. The four FocusState getters move focus by one key or one row and return noFocus at
 * the grid edges.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.logging.Logger;

public class KeyboardView extends RelativeView implements ViewNode.ViewVisitor {

	NumericKeyboard.KeyListener inputListener;
	KeyView[] keys;
	RelativeView keyPanel;
	/**
	 * Index of the last focused key, set by key focus changes, focusKey and getParentFocusState;
	 * it starts at 0.
	 */
	private int focusIndex;
	Context context;
	/**
	 * Asked on a left press from the first column, and its answer decides whether that key event
	 * is consumed.
	 */
	private Dismissable exitListener;

	public class KeyView extends TextWidget {

		int index;
		Drawable background;

		public KeyView(Context context) {
			super(context);
			// Small bitmap drawable set while a key is unfocused and restored when focus leaves
			// it.
			background = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
			setBackground(background);
		}

		/**
		 * Index 2 gives "C", index 28 gives '1'+2 = "3", index 35 gives "0", and 36 and 37 use the
		 * delete and clear strings.
		 */
		public void setLabel(int index) {
			if (index < 26)
				setText2(String.valueOf((char) (0x41 + index)));
			else if (index == 35)
				setText2("0");
			else if (index == 36)
				setText2(getContext2().getString(R.string.keyboard_del));
			else if (index == 37)
				setText2(getContext2().getString(R.string.keyboard_clear));
			else if (index >= 26)
				setText2(String.valueOf((char) (0x31 + (index - 26))));
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			super.focused = hasFocus;
			if (hasFocus) {
				// Recording the index here lets the FocusState getters and focusKey(-1) continue
				// from this key.
				focusIndex = index;
				Logger.log("currentFocusIndex:" + focusIndex);
				setGravityTextSizeAndColor(Gravity.CENTER, 48, -1);
				setBackgroundResource2(R.drawable.shape_bt_select_red);
			} else {
				setGravityTextSizeAndColor(Gravity.CENTER, 40, -6908266);
				setBackground(background);
			}
		}

		public void bindIndex(int index) {
			this.index = index;
			setLabel(index);
			// Returning true consumes the key event: a left press on a first-column key returns
			// canDismiss(), and any UP event on the top row is swallowed so focus stays in the
			// grid.
			setOnKeyListener2(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (index % 6 == 0) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
							if (exitListener != null) {
								return exitListener.canDismiss();
							}
						}
					}
					if (index < 6) {
						if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
							return true;
						}
					}

					return false;
				}
			});
		}
	}

	public KeyboardView(Context context) {
		super(context);
		this.context = context;
		initKeys();
	}

	private void initKeyPanel() {
		keyPanel = new RelativeView(getContext2());
		keyPanel.setPosition(480, 700);
		keyPanel.setId(UiUtils.nextRequestCode());
		attachTo(keyPanel);
	}

	/**
	 * The two wide keys sit in row 6, so 36 lands at (0, 504) and 37 at (290, 504).
	 */
	private void addWideKey(int index) {
		keys[index] = new KeyView(getContext2());
		keys[index].setBounds((index % 6) * 290, (index / 6) * 84, 180, 80);
		if (keyPanel == null)
			initKeyPanel();
		keyPanel.attachTo(keys[index]);
	}

	/**
	 * Returns 0xff for delete and clear; for example focusIndex 30 gives '1'+4 = '5'.
	 */
	public char getKeyChar() {
		char c = (char) 0xff;
		if ((focusIndex < 26) && (focusIndex >= 0))
			c = (char) (focusIndex + 'A');
		else if (focusIndex == 35)
			c = '0';
		else if ((focusIndex >= 26) && (focusIndex < 35))
			c = (char) (focusIndex + '1' - 26);
		return c;
	}

	public void addKey(int index) {
		keys[index] = new KeyView(getContext2());
		// Uses 70 by 70 keys on an 80 by 84 pitch, so key 13 is at column 1, row 2, position (80,
		// 168).
		keys[index].setBounds((index % 6) * 80, (index / 6) * 84, 70, 70);
		if (keyPanel == null)
			initKeyPanel();
		keyPanel.attachTo(keys[index]);
	}

	public void setInputListener(NumericKeyboard.KeyListener inputListener) {
		this.inputListener = inputListener;
	}

	public void setExitListener(Dismissable exitListener) {
		this.exitListener = exitListener;
	}

	public void sendText(String text) {

		// inputListener must be set before any key is visited, because it is called here without a
		// check.
		inputListener.onInput(text, SearchKeyboardView2.InputAction.NULL);

	}

	@Override
	public void onVisit(ViewNode viewNode) {

		int index = ((KeyView) viewNode).getIndex();

		// Delete and clear send empty text with an action, and every other key sends its own
		// label.
		if (index == 36) {

			inputListener.onInput("", SearchKeyboardView2.InputAction.DELETE);
			if (exitListener == null)
				return;
		} else if (index == 37) {
			inputListener.onInput("", SearchKeyboardView2.InputAction.CLEAR);
			if (exitListener == null)
				return;
		} else {
			sendText(((KeyView) viewNode).getText2().toString());
		}
	}

	public void initKeys() {
		keys = new KeyView[38];
		for (int i = 0; i < 38; i++) {
			if (i < 36) {
				addKey(i);
			} else {
				addWideKey(i);
			}

			keys[i].bindIndex(i);
			// Each key is its own tag, and every key gets this keyboard as its visitor.
			keys[i].setTag2(keys[i]);
			keys[i].setBringToFrontOnFocus(true);
			keys[i].setGravityTextSizeAndColor(Gravity.CENTER, 40, -6908266);
			keys[i].enableFocus();

			keys[i].visit(this);
		}

	}

	public void relayoutKeys() {
		for (int i = 0; i < keys.length; i++) {
			keys[i].enableFocus();
		}
	}

	public boolean focusKey(int index) {

		// An index of -1 refocuses the last key; a valid index focuses that key and stores it, and
		// any other value returns false.
		if ((index == -1) && ((focusIndex >= 0) && (focusIndex < 38))) {
			focused = true;
			keys[focusIndex].requestFocus2();
			return super.focused;
		} else if ((index >= 0) && (index < keys.length)) {
			focused = true;
			focusIndex = index;
			keys[index].requestFocus2();
			return focused;
		}
		return false;
	}

	@Override
	public boolean requestFocus2() {

		return focusKey(focusIndex);
	}

	@Override
	public FocusState getFocusState() {
		// Away from the first column this focuses the previous key, so 7 goes to 6. At a
		// first-column key such as 12, it clears focused and returns noFocus.
		if ((keys == null) || ((focusIndex % 6) != 0)) {
			if ((focusIndex - 1 >= 0) && ((keys != null) && (keys[focusIndex - 1] != null))) {
				keys[focusIndex - 1].requestFocus2();
			}
			return FocusState.hasFocus;
		}
		focused = false;
		return FocusState.noFocus;
	}

	@Override
	public FocusState getLastFocusState() {
		// Returns noFocus on the last key or when the next key starts a new row, for example from
		// 5, since 6 % 6 is 0; otherwise it focuses the next key.
		if (focusIndex + 1 >= 38)
			return FocusState.noFocus;
		if ((keys == null) || (keys[(focusIndex + 1)] == null)) {
			return FocusState.hasFocus;
		}

		if (((focusIndex + 1) % 6) == 0) {
			return FocusState.noFocus;
		} else if (!keys[focusIndex].isEnabled()) {
			return FocusState.noFocus;
		} else {
			keys[(focusIndex + 1)].requestFocus2();
			return FocusState.hasFocus;
		}

	}

	@Override
	public FocusState getRootFocusState() {
		if (keys == null) {
			return FocusState.hasFocus;
		}

		// Moves up one row when there is one and reports hasFocus either way.
		if (focusIndex - 6 >= 0) {
			keys[(focusIndex - 6)].requestFocus2();
		}
		return FocusState.hasFocus;
	}

	@Override
	public FocusState getParentFocusState() {
		// Moves down one row. Targets past 36 are clamped to the wide keys: 30 gives 36, 31 and 32
		// give delete (36), and 33 to 35 give clear (37). From 36 or 37 the target reaches 42 or
		// more, so focused is cleared and noFocus is returned.
		if ((focusIndex + 6) < 42) {
			focusIndex = (focusIndex + 6);
			if ((focusIndex > 36) && (focusIndex <= 38)) {
				focusIndex = 36;
			} else if (focusIndex > 38) {
				focusIndex = 37;
			}
			keys[(focusIndex)].requestFocus2();
			return FocusState.hasFocus;
		}
		focused = false;
		return FocusState.noFocus;
	}

	@Override
	public boolean isEnabled() {
		return focused;
	}

}
