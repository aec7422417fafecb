/*
 * A TV remote number pad made of twelve NumberKeyTextView keys in rows 1 2 3, 4 5 6, 7 8 9 and
 * next, 0, back, with every click and key event routed back into this view. Clicks and hardware
 * digit keys go through handleKey, which edits the shared inputBuffer and passes the whole buffer
 * to the registered OnNumberKeyListener, while the next key only signals onNextKey. D-pad presses
 * are turned by the moveFocus methods into explicit requestFocus calls that walk the grid.
 * Whenever the keyboard itself changes focus, focus is sent back to key 1.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * 小键盘view
 */
public class NumberKeyBoard extends RelativeLayout implements View.OnClickListener,
		View.OnKeyListener {
	/**
	 * Root returned by inflating the keypad layout into this view; initView looks up all twelve
	 * keys under it.
	 */
	View keyboardView;
	Context context;
	NumberKeyTextView key1;
	NumberKeyTextView key2;
	NumberKeyTextView key3;
	NumberKeyTextView key4;
	NumberKeyTextView key5;
	NumberKeyTextView key6;
	NumberKeyTextView key7;
	NumberKeyTextView key8;
	NumberKeyTextView key9;
	NumberKeyTextView keyBack;
	NumberKeyTextView key0;
	NumberKeyTextView keyNext;
	/**
	 * Receives buffer changes and the next key; while it is null, key presses still edit the
	 * buffer but report nothing.
	 */
	private OnNumberKeyListener listener;

	/**
	 * Digits typed so far: one character is added per digit key, one is removed on back, and
	 * setKey replaces the whole content.
	 */
	private StringBuilder inputBuffer = new StringBuilder("");

	/**
	 * 构造函数3
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public NumberKeyBoard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 构造函数2
	 * 
	 * @param context
	 * @param attrs
	 */
	public NumberKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 构造函数1
	 * 
	 * @param context
	 */
	public NumberKeyBoard(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 按键处理
	 * 
	 * @param id
	 */
	private void handleKey(int id) {
		// Each digit branch appends its character and then passes the full buffer, not just the
		// new digit; for example, buffer "12" plus key 3 reports "123".
		if (id == R.id.key_0) {
			inputBuffer.append("0");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_1) {
			inputBuffer.append("1");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_2) {
			inputBuffer.append("2");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_3) {
			inputBuffer.append("3");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_4) {
			inputBuffer.append("4");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_5) {
			inputBuffer.append("5");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_6) {
			inputBuffer.append("6");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_7) {
			inputBuffer.append("7");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_8) {
			inputBuffer.append("8");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_9) {
			inputBuffer.append("9");
			if (listener != null) {
				listener.onNumberChanged(inputBuffer.toString());
			}
		} else if (id == R.id.key_back) {
			// Back on an empty buffer does nothing and sends no callback; on "12" it trims to "1"
			// and reports "1".
			if (inputBuffer.length() > 0) {
				inputBuffer.delete(inputBuffer.length() - 1, inputBuffer
						.length());
				if (listener != null) {
					listener.onNumberChanged(inputBuffer.toString());
				}
			}
		} else if (id == R.id.key_next) {
			// Next leaves the buffer untouched, so the listener decides what the current input
			// means.
			if (listener != null) {
				listener.onNextKey();
			}
		}
	}

	private void initView(Context context) {
		this.context = context;
		// The keys only exist after this inflate, so every findViewById and listener call below
		// depends on it running first.
		keyboardView = ScreenAdapter.inflate(R.layout.number_keyboard, this);
		key1 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_1);
		key2 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_2);
		key3 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_3);
		key4 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_4);
		key5 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_5);
		key6 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_6);
		key7 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_7);
		key8 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_8);
		key9 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_9);
		keyBack = (NumberKeyTextView) keyboardView.findViewById(R.id.key_back);
		key0 = (NumberKeyTextView) keyboardView.findViewById(R.id.key_0);
		keyNext = (NumberKeyTextView) keyboardView.findViewById(R.id.key_next);

		// All keys share this view as click handler, so handleKey tells them apart by view id.
		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);
		key8.setOnClickListener(this);
		key9.setOnClickListener(this);
		keyBack.setOnClickListener(this);
		key0.setOnClickListener(this);
		keyNext.setOnClickListener(this);

		// Key events on a focused key also come here, which is how d-pad moves and hardware digit
		// keys are handled.
		key1.setOnKeyListener(this);
		key2.setOnKeyListener(this);
		key3.setOnKeyListener(this);
		key4.setOnKeyListener(this);
		key5.setOnKeyListener(this);
		key6.setOnKeyListener(this);
		key7.setOnKeyListener(this);
		key8.setOnKeyListener(this);
		key9.setOnKeyListener(this);
		keyBack.setOnKeyListener(this);
		key0.setOnKeyListener(this);
		keyNext.setOnKeyListener(this);
	}

	/**
	 * Moves focus one column left within the row, where the bottom row is ordered next, 0, back;
	 * keys in the left column (1, 4, 7, next) match no branch but the press is still consumed, so
	 * focus stays put at the edge.
	 */
	private boolean moveFocusLeft(View view) {
		if (view.getId() == R.id.key_2) {
			requestFocusView(key1);
		} else if (view.getId() == R.id.key_3) {
			requestFocusView(key2);
		} else if (view.getId() == R.id.key_5) {
			requestFocusView(key4);
		} else if (view.getId() == R.id.key_6) {
			requestFocusView(key5);
		} else if (view.getId() == R.id.key_8) {
			requestFocusView(key7);
		} else if (view.getId() == R.id.key_9) {
			requestFocusView(key8);
		} else if (view.getId() == R.id.key_0) {
			requestFocusView(keyNext);
		} else if (view.getId() == R.id.key_back) {
			requestFocusView(key0);
		}
		return true;

	}

	/**
	 * 根据键值获取view
	 * 
	 * @param keyCode
	 * @return
	 */
	private View getKeyView(int keyCode) {

		// Maps a hardware digit keycode to the on-screen key with the same digit, for example
		// KEYCODE_5 to key5; any other keycode gives null.
		return keyCode == KeyEvent.KEYCODE_0 ? key0
				: keyCode == KeyEvent.KEYCODE_1 ? key1
						: keyCode == KeyEvent.KEYCODE_2 ? key2
								: keyCode == KeyEvent.KEYCODE_3 ? key3
										: keyCode == KeyEvent.KEYCODE_4 ? key4
												: keyCode == KeyEvent.KEYCODE_5 ? key5
														: keyCode == KeyEvent.KEYCODE_6 ? key6
																: keyCode == KeyEvent.KEYCODE_7 ? key7
																		: keyCode == KeyEvent.KEYCODE_8 ? key8
																				: keyCode == KeyEvent.KEYCODE_9 ? key9
																						: null;

	}

	/**
	 * 清空输入
	 */
	private void clearInput() {
		// Empties the buffer in place without telling the listener.
		inputBuffer.delete(0, inputBuffer.length());
	}

	/**
	 * Mirror of moveFocusLeft: keys in the right column (3, 6, 9, back) keep focus and the press
	 * is still reported as handled.
	 */
	private boolean moveFocusRight(View view) {

		if (view.getId() == R.id.key_1) {
			requestFocusView(key2);
		} else if (view.getId() == R.id.key_2) {
			requestFocusView(key3);
		} else if (view.getId() == R.id.key_4) {
			requestFocusView(key5);
		} else if (view.getId() == R.id.key_5) {
			requestFocusView(key6);
		} else if (view.getId() == R.id.key_7) {
			requestFocusView(key8);
		} else if (view.getId() == R.id.key_8) {
			requestFocusView(key9);
		} else if (view.getId() == R.id.key_next) {
			requestFocusView(key0);
		} else if (view.getId() == R.id.key_0) {
			requestFocusView(keyBack);
		}
		return true;

	}

	/**
	 * Moves focus one row up in the same column, with next under 7, 0 under 8 and back under 9;
	 * the top row is consumed without moving, so focus cannot leave the keyboard upward.
	 */
	private boolean moveFocusUp(View view) {
		boolean isValid = true;
		if (view.getId() == R.id.key_1 || view.getId() == R.id.key_2
				|| view.getId() == R.id.key_3) {
			// 第一行：焦点保持不动，按键已处理
		} else if (view.getId() == R.id.key_4) {
			requestFocusView(key1);
		} else if (view.getId() == R.id.key_7) {
			requestFocusView(key4);
		} else if (view.getId() == R.id.key_next) {
			requestFocusView(key7);
		} else if (view.getId() == R.id.key_5) {
			requestFocusView(key2);
		} else if (view.getId() == R.id.key_8) {
			requestFocusView(key5);
		} else if (view.getId() == R.id.key_0) {
			requestFocusView(key8);
		} else if (view.getId() == R.id.key_6) {
			requestFocusView(key3);
		} else if (view.getId() == R.id.key_9) {
			requestFocusView(key6);
		} else if (view.getId() == R.id.key_back) {
			requestFocusView(key9);
		} else {
			// Only a view not matched above reaches here; returning false leaves the press to the
			// system.
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Moves focus one row down in the same column; the bottom row (next, 0, back) falls through to
	 * false, so a down press there is left to the normal focus search.
	 */
	private boolean moveFocusDown(View view) {
		boolean isValid = true;
		if (view.getId() == R.id.key_1) {
			requestFocusView(key4);
		} else if (view.getId() == R.id.key_4) {
			requestFocusView(key7);
		} else if (view.getId() == R.id.key_7) {
			requestFocusView(keyNext);
		} else if (view.getId() == R.id.key_2) {
			requestFocusView(key5);
		} else if (view.getId() == R.id.key_5) {
			requestFocusView(key8);
		} else if (view.getId() == R.id.key_8) {
			requestFocusView(key0);
		} else if (view.getId() == R.id.key_3) {
			requestFocusView(key6);
		} else if (view.getId() == R.id.key_6) {
			requestFocusView(key9);
		} else if (view.getId() == R.id.key_9) {
			requestFocusView(keyBack);
		} else {
			isValid = false;
		}
		return isValid;
	}

	private void requestFocusView(View view) {
		// A view that is not focusable ignores requestFocus, and in touch mode it must also be
		// focusable in touch mode, so both flags are set first.
		view.setFocusableInTouchMode(true);
		view.setFocusable(true);
		view.requestFocus();
	}

	/**
	 * 重设焦点
	 */
	public void resetFocus() {
		requestFocusView(key1);
	}

	@Override
	public void onClick(View v) {
		handleKey(v.getId());
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Runs on both gaining and losing focus, and either way pushes focus to key 1 so that a
		// key, not the container, holds it.
		resetFocus();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Starts false, so any event not handled below, digit keys included, is passed on.
		boolean isValid = false;
		Logger.v("mumberkeyboard" + event.getKeyCode());
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				isValid = moveFocusUp(v);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				isValid = moveFocusDown(v);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				isValid = moveFocusLeft(v);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				isValid = moveFocusRight(v);
			} else if (event.getKeyCode() >= KeyEvent.KEYCODE_0
					&& event.getKeyCode() <= KeyEvent.KEYCODE_9) {
				// A hardware digit acts like a click on its key and moves focus onto it; isValid
				// stays false, so the event is still reported as unhandled.
				View keyView = getKeyView(event.getKeyCode());
				if (keyView != null) {
					onClick(keyView);
					requestFocusView(keyView);
				}
			}
		}
		return isValid;
	}

	/**
	 * 监听器
	 */
	public interface OnNumberKeyListener {
		/**
		 * 当数字改变时由该方法回调，传递当前已有的输入数字
		 * 
		 * @param number
		 *            输入的数字
		 */
		public void onNumberChanged(String number);

		/**
		 * 一般为按键“下一步”
		 */
		public void onNextKey();
	}

	/**
	 * 设置当前输入内容
	 * 
	 * @param key
	 */
	public void setKey(String key) {
		// Replaces the buffer with key; no onNumberChanged is sent, so the caller has to update
		// its own display.
		clearInput();
		inputBuffer.append(key);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnNumberKeyListener(OnNumberKeyListener listener) {
		this.listener = listener;
	}
}
