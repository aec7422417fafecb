/*
 * Builds a search input panel: an unfocusable text field with a hint line, a nine-key keyboard and
 * a full keyboard (only one of which is shown), and a bottom row with switch, delete and clear
 * buttons. Both keyboards report keys to onInput(), which edits the field within a 20-character
 * limit and sends the lower-cased text to the registered TextChangeListener. The switch button
 * toggles the two keyboards and stores the choice in the "isFull" preference, which initViews()
 * reads to pick the starting keyboard. The FocusState methods let the surrounding focus system
 * move between the buttons and the visible keyboard: each checks the button states first, then
 * falls back to whichever keyboard is visible.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.view.ViewNode.ViewVisitor;
import com.talbezo.karaoke.util.PreferenceHelper;

public class SearchKeyboardView2 extends RelativeView implements NumericKeyboard.KeyListener {

	public NumericKeyboard nineKeyboard;
	TextWidget inputField;
	TextWidget hintText;
	TextWidget switchButton;
	ButtonView deleteButton;
	ButtonView clearButton;
	KeyboardView fullKeyboard;

	/**
	 * 1408 - 498 = 910, used as the bottom button row's second bound in initViews().
	 */
	private int keyboardHeight = 1408-498;

	Context context;
	/**
	 * Used only by the switch button's right-key handler.
	 */
	View contentView = null;
	private Dismissable exitListener;
	/**
	 * Starts true. While it is true, most branches of getFocusState() report the current state
	 * instead of moving focus.
	 */
	private boolean focusLocked = true;

	public SearchKeyboardView2(Context context) {
		super(context);
		this.context = context;
		enableFocus();
		initViews();
	}

	/**
	 * Returns null only if initViews() has not created the field, but the constructor always calls
	 * it.
	 */
	public String getInputText() {
		if (inputField != null)
			return inputField.getText2().toString();
		return null;
	}

	/**
	 * True only while the nine-key keyboard is shown, the switch button is not enabled, and that
	 * keyboard says it can move left.
	 */
	public boolean canSwitchKeyboard() {
		if (nineKeyboard.isVisible() && !switchButton.isEnabled()) {
			return nineKeyboard.canMoveLeft();
		}
		return false;
	}

	/**
	 * The same Dismissable goes to both keyboards and is also kept for the delete button's
	 * left-key handler.
	 */
	public void setExitListener(Dismissable dismiss) {
		this.exitListener = dismiss;
		fullKeyboard.setExitListener(dismiss);
		nineKeyboard.setOutOfBoundsHandler(dismiss);
	}
	

	/**
	 * With the nine-key keyboard shown, returns its pressCenter() result; otherwise returns
	 * systemFocus.
	 */
	public FocusState getFocusState3() {
		if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.pressCenter();
		}
		return FocusState.systemFocus;
	}

	Cancellable navigationListener;

	public void setNavigationListener(Cancellable listener) {
		navigationListener = listener;
	}

	TextChangeListener textListener;

	/**
	 * Stores the single listener that onInput() notifies; a later call replaces it.
	 */
	public void visit(TextChangeListener visitor) {
		this.textListener = visitor;
	}

	public void clearText() {
		if (inputField != null) {
			inputField.setText2("");
		}
	}

	/**
	 * Sets the field's hint, not its text; setInputText() writes the text.
	 */
	public void setText(String text) {
		if (inputField != null) {
			inputField.setHint2(text);
		}
	}

	public void setInputText(String text) {
		if (inputField != null) {
			inputField.setText2(text);
		}
	}

	/**
	 * A non-empty c is appended; otherwise action selects CLEAR or DELETE, and NULL with an empty
	 * c does nothing. For example, "abc" plus "d" becomes "abcd" and the listener gets "abcd". If
	 * the field already holds 20 characters, the append is dropped with no notification.
	 */
	@Override
	public void onInput(String c, InputAction action) {
		String text = inputField.getText2().toString();
		if (!TextUtils.isEmpty(c)) {
			StringBuffer sb = new StringBuffer();
			sb.append(text).append(c);
			// Input is limited to 20 characters
			if(null != sb && sb.toString().length() <= 20) {
				// Notifications are lower-cased, while the field keeps the original case.
				inputField.setText2(sb.toString());
				if (textListener != null) {
					textListener.onTextChanged(sb.toString().toLowerCase());
				}
			}
		} else if (action == InputAction.CLEAR) {
			// Clearing an already empty field neither writes nor notifies.
			if (text != null && text.length() > 0) {
				inputField.setText2("");
				if (textListener != null) {
					textListener.onTextChanged("");
				}
			}
		} else if (action == InputAction.DELETE) {
			StringBuffer sb = null;
			if (text != null && text.length() > 0) {
				// Drops the last character, so "abc" becomes "ab". Text still longer than 20
				// characters after the drop is cut to its last 20.
				sb = new StringBuffer(text.substring(0, text.length() - 1));
				if(null != sb && sb.toString().length() > 20) {
					inputField.setText2(sb.toString().substring(sb.toString().length()-20,sb.toString().length()));
				}else{
					inputField.setText2(sb.toString());
				}
			}

			// sb stays null when the field was empty, so deleting from an empty field sends no
			// notification.
			if (textListener != null && sb != null) {
				textListener.onTextChanged(sb.toString().toLowerCase());
			}
		}
	}

	public enum InputAction {
		CLEAR, DELETE, NULL
	}

	public interface TextChangeListener {
		void onTextChanged(String text);
	}

	public void setFocusLocked(boolean val) {
		focusLocked = val;
	}

	/**
	 * Passes the key code to whichever keyboard is shown. With neither shown, it requests focus on
	 * this view through the superclass, bypassing this class's requestFocus2().
	 */
	public boolean handleKeyCode(int keyCode) {
		if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.selectKey(keyCode);
		} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
			return fullKeyboard.focusKey(keyCode);
		}
		return super.requestFocus2();
	}

	/**
	 * Re-enables focus on this view and on all three buttons, and refreshes both keyboards' keys.
	 * The switch handler calls it after showing the full keyboard.
	 */
	public void reset() {
		enableFocus();
		nineKeyboard.refreshKeys();
		fullKeyboard.relayoutKeys();
		switchButton.enableFocus();
		deleteButton.enableFocus();
		clearButton.enableFocus();
	}

	public void setHintText(String text) {
		hintText.setText2(text);
	}

	/**
	 * Shows or hides the hint line above the input field.
	 */
	public void setRecommendVisible(boolean visible) {
		hintText.setVisibleOrGone(visible);
	}

	public boolean isFullVisible() {
		return fullKeyboard.isVisible();
	}
	/**
	 * Checks the nine-key keyboard's isKeyboardVisible(), whereas the other checks here use
	 * isVisible().
	 */
	public boolean isNineKeyVisible() {
		return nineKeyboard.isKeyboardVisible();
	}

	/**
	 * The other methods use the widgets created here, and the constructor calls this once.
	 */
	public void initViews() {
		this.setBackgroundColor(0xFF28292D);
		{

			RelativeView rlayout = new RelativeView(context);
			rlayout.setPosition(-1, -1);
			rlayout.setBackgroundColor(0xFF28292D);
			
			addChildWithWidth(rlayout, 15);

			{
				GradientDrawable bg = new GradientDrawable();
				bg.setShape(GradientDrawable.RECTANGLE);
				bg.setColor(0xFFDCDCE6);
				bg.setCornerRadius(8.0f);
				inputField = new TextWidget(context);
				inputField.setBounds(0, 40, 480, 80);
				inputField.disableFocus();
				// Fixed ids: line is added against inputField's id and hintText against line's id,
				// so each id must be set before the next widget is added.
				inputField.setId(100);
				inputField.setGravityTextSizeAndColor(Gravity.CENTER, 32, context.getResources().getColor(R.color.them_color1));
				inputField.setHintTextColor2(0xFFD2D2D2);
				inputField.setHint2(getContext2().getString(R.string.keyboard_presslettertosearch));
				inputField.setSingleLineOnly();
				// The field caps its length at 20, as onInput() does, and START truncation keeps
				// the end of long text in view.
				inputField.setMaxLength(20);
				inputField.setEllipsize2(TextUtils.TruncateAt.START);
				rlayout.addChildWithWidth(inputField, 14);
				
				TextWidget line = new TextWidget(context);
				line.setBounds(0, 0, 480, 2);
				line.disableFocus();
				line.setId(0x3e9);
				line.setBackgroundColor(getContext2().getResources().getColor(R.color.color_454545));
				rlayout.addChildWithBounds(line, 14, 3, inputField.getId());
				
				hintText = new TextWidget(context);
				hintText.setBounds(0, 20, 480, -2);
				hintText.disableFocus();
				hintText.setId(0x3ea);
				hintText.setGravityTextSizeAndColor(Gravity.CENTER, 30, 0xFF969696);
				hintText.setTextColor2(getContext2().getResources().getColor(R.color.color_96969));
				hintText.setSingleLineOnly();
				hintText.setText2(getContext2().getString(R.string.search_hint_tip2));
				hintText.setEllipsize2(TextUtils.TruncateAt.START);
				rlayout.addChildWithBounds(hintText, 14, 3, 
						line.getId());
			}
			
			RelativeView buttonRow = new RelativeView(context);
			buttonRow.setBounds(0, keyboardHeight, -1, 80);
			buttonRow.setBackgroundColor(context.getResources().getColor(R.color.color_464646));
			rlayout.attachTo(buttonRow);
			
			{
				switchButton = new TextWidget(context);
				switchButton.setPosition(240,64);
				switchButton.setGravityTextSizeAndColor(Gravity.CENTER, 24, 0xFFD2D2D2);
				// From nine-key, this shows the full keyboard, calls reset() and stores "isFull"
				// true. From full, it shows nine-key, hides delete and clear, and stores false.
				// With neither keyboard shown, it does nothing.
				switchButton.visit(new ViewVisitor() {

					@Override
					public void onVisit(ViewNode view) {
						if (nineKeyboard != null && nineKeyboard.isVisible()) {
							nineKeyboard.setVisibleOrGone(false);
							fullKeyboard.setVisibleOrGone(true);
							reset();
							switchButton.setText2(context.getString(R.string.keyboard_switchtonine));
							PreferenceHelper.getInstance(context).putBoolean("isFull", true);
						} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
							nineKeyboard.setVisibleOrGone(true);
							fullKeyboard.setVisibleOrGone(false);
							deleteButton.setVisibleOrGone(false);
							clearButton.setVisibleOrGone(false);
							switchButton.setText2(context.getString(R.string.kayboard_switchtofull));
							PreferenceHelper.getInstance(context).putBoolean("isFull", false);
						}
					}

				});
				// Focus recolours the text and swaps the background of the whole button row, not
				// just the switch button.
				switchButton.setFocusListener(new FocusListener() {

					@Override
					public void onFocusChanged(ViewNode view, boolean hasFocus) {
						if (hasFocus) {
							switchButton.setTextColor2(0xffffffff);
							buttonRow.setBackground(context.getResources().getDrawable(R.drawable.shape_bt_select_red));
						}else {
							switchButton.setTextColor2(0xFFD2D2D2);
							buttonRow.setBackgroundColor(context.getResources().getColor(R.color.color_464646));
						}
					}

				});
				// On key down, left and down are consumed so focus stays put, and right is
				// consumed after notifying navigationListener if one is set. Key-up events and
				// other keys pass through.
				switchButton.setOnKeyListener2(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
							return true;
						} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if (navigationListener != null) {
								navigationListener.canCancel();
							}
							return true;
						} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
							return true;
						}
						return false;
					}
				});
				buttonRow.addChildWithWidth(switchButton, 13);
			}
			

			nineKeyboard = new NumericKeyboard(context);
			nineKeyboard.setBounds(0, 0, -1, -1);
			// This view is the nine-key keyboard's listener, and the full keyboard gets it through
			// setInputListener, so both feed onInput().
			nineKeyboard.setListener(this);
			rlayout.addChildWithWidth(nineKeyboard, 14);
			
			fullKeyboard = new KeyboardView(context);
			fullKeyboard.setBounds(20, 20, 480, 700);
			fullKeyboard.setInputListener(this);
			// Placed against hintText's id, which must already be set.
			rlayout.addChildWithBounds(fullKeyboard, -1, 3, hintText.getId());
			
			deleteButton = new ButtonView(context);
			deleteButton.setPosition(80, 80);
			deleteButton.setBackground(context.getResources().getDrawable(R.drawable.keyboard_delete));
			deleteButton.visit(new ViewVisitor() {

				@Override
				public void onVisit(ViewNode view) {
					onInput("", InputAction.DELETE);
				}

			});
			// Down is consumed. Left returns whatever exitListener.canDismiss() gives, and passes
			// through when no listener is set.
			deleteButton.setOnKeyListener2(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						if(exitListener !=null)
							return exitListener.canDismiss();
					}
					return false;
				}

			});
			deleteButton.setFocusListener(new FocusListener() {

				@Override
				public void onFocusChanged(ViewNode view, boolean hasFocus) {
					if (hasFocus) {
						deleteButton.setBackgroundResource2(R.drawable.keyboard_delete_focus);
					} else {
						deleteButton.setBackgroundResource2(R.drawable.keyboard_delete);
					}
				}

			});
			buttonRow.addChildWithWidth(deleteButton, 15);
			
			
			clearButton = new ButtonView(context);
			clearButton.setPosition(80,80);
			clearButton.setBackground(context.getResources().getDrawable(R.drawable.keyboard_clear));
			clearButton.visit(new ViewVisitor() {

				@Override
				public void onVisit(ViewNode view) {
					onInput("", InputAction.CLEAR);
				}

			});
			// Only key-down on the down direction is consumed, so other directions move focus
			// normally.
			clearButton.setOnKeyListener2(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						return true;
					}
					return false;
				}

			});
			clearButton.setFocusListener(new FocusListener() {

				@Override
				public void onFocusChanged(ViewNode view, boolean hasFocus) {
					if (hasFocus) {
						clearButton.setBackgroundResource2(R.drawable.keyboard_clear_focus);
					} else {
						clearButton.setBackgroundResource2(R.drawable.keyboard_clear);
					}
				}

			});
			buttonRow.addChildWithSize(clearButton, 15, 11);
			
			
			//默认为全键盘
            if (PreferenceHelper.getInstance(context).getBoolean2("isFull", true)) {
            	// Taken when "isFull" is stored true or was never stored; both branches hide the
            	// delete and clear buttons.
            	switchButton.setText2(context.getString(R.string.keyboard_switchtonine));
            	nineKeyboard.setVisibleOrGone(false);
            	fullKeyboard.setVisibleOrGone(true);
            	deleteButton.setVisibleOrGone(false);
            	clearButton.setVisibleOrGone(false);
            }else{
            	switchButton.setText2(context.getString(R.string.kayboard_switchtofull));
            	nineKeyboard.setVisibleOrGone(true);
            	fullKeyboard.setVisibleOrGone(false);
            	deleteButton.setVisibleOrGone(false);
            	clearButton.setVisibleOrGone(false);
            }
		}
	}

	/**
	 * Sends focus into the visible keyboard, nine-key first; with neither visible, it falls back
	 * to the superclass.
	 */
	@Override
	public boolean requestFocus2() {
		if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.requestFocus2();
		} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
			return fullKeyboard.requestFocus2();
		}
		return super.requestFocus2();
	}

	/**
	 * Checks run in a fixed order and the first match wins: delete button, clear button, switch
	 * button, nine-key keyboard, then full keyboard. While focusLocked is true, the delete and
	 * plain switch cases report noFocus and the keyboard cases pass through the keyboard's own
	 * state. When it is false, focus is moved and hasFocus is returned.
	 */
	@Override
	public FocusState getFocusState() {
		if (deleteButton.isEnabled()) {
			if (!focusLocked) {
				deleteButton.requestFocus2();
				return FocusState.hasFocus;
			} else {
				return FocusState.noFocus;
			}
		} else if (clearButton.isEnabled()) {
			// An enabled clear button sends focus to the switch button, not to itself, whatever
			// focusLocked holds.
			switchButton.requestFocus2();
			return FocusState.hasFocus;
		} else if (switchButton.isEnabled()) {
			if (deleteButton.isVisible()) {
				deleteButton.requestFocus2();
				return FocusState.hasFocus;
			} else {
				if (!focusLocked) {
					switchButton.requestFocus2();
					return FocusState.hasFocus;
				} else {
					return FocusState.noFocus;
				}
			}
		} else if (nineKeyboard != null && nineKeyboard.isVisible()) {
			if (!focusLocked) {
				// Focus is requested only when the keyboard reports none, so an existing key focus
				// is kept.
				if (nineKeyboard.getFocusState() == FocusState.noFocus) {
					nineKeyboard.requestFocus2();
				}
				return FocusState.hasFocus;
			} else {
				return nineKeyboard.getFocusState();
			}
		} else {
			if (!focusLocked) {
				if (fullKeyboard.getFocusState() == FocusState.noFocus) {
					fullKeyboard.requestFocus2();
				}
				return FocusState.hasFocus;
			} else {
				return fullKeyboard.getFocusState();
			}
		}
	}

	/**
	 * When the delete button is enabled or holds Android focus, focus moves to the switch button.
	 * An enabled switch or clear button reports noFocus. Otherwise the visible keyboard answers,
	 * with the full keyboard as the fallback.
	 */
	@Override
	public FocusState getLastFocusState() {
		if (deleteButton.isEnabled()) {
			switchButton.requestFocus2();
			return FocusState.hasFocus;
		}
		else if (deleteButton.getView2().hasFocus()) {
			switchButton.requestFocus2();
			return FocusState.hasFocus;
		}
		else if (switchButton.isEnabled()) {
			return FocusState.noFocus;
		} else if (clearButton.isEnabled()) {
			return FocusState.noFocus;
		} else if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.getLastFocusState();
		}
		return fullKeyboard.getLastFocusState();
	}

	/**
	 * Each of the three button cases moves focus into the visible keyboard (selectKey(10) on
	 * nine-key, focusKey(-1) on full) and reports hasFocus even when neither keyboard is visible.
	 * Otherwise the visible keyboard answers for itself.
	 */
	@Override
	public FocusState getRootFocusState() {
		if (switchButton.isEnabled()) {
			if (nineKeyboard != null && nineKeyboard.isVisible()) {
				nineKeyboard.selectKey(10);
				return FocusState.hasFocus;
			} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
				fullKeyboard.focusKey(-1);
				return FocusState.hasFocus;
			}
			return FocusState.hasFocus;
		}
		else if(deleteButton.getView2().hasFocus()) {
			if (nineKeyboard != null && nineKeyboard.isVisible()) {
				nineKeyboard.selectKey(10);
				return FocusState.hasFocus;
			} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
				fullKeyboard.focusKey(-1);
				return FocusState.hasFocus;
			}
			return FocusState.hasFocus;
		}
		else if (clearButton.isEnabled()) {
			if (nineKeyboard != null && nineKeyboard.isVisible()) {
				nineKeyboard.selectKey(10);
				return FocusState.hasFocus;
			} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
				fullKeyboard.focusKey(-1);
				return FocusState.hasFocus;
			}
			return FocusState.hasFocus;
		} else if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.getRootFocusState();
		}
		return fullKeyboard.getRootFocusState();
	}

	/**
	 * Any enabled button reports noFocus. Otherwise, when the visible keyboard reports noFocus,
	 * focus moves down to a button, and hasFocus is returned either way.
	 */
	@Override
	public FocusState getParentFocusState() {
		if (deleteButton.isEnabled()) {
			return FocusState.noFocus;
		} else if (switchButton.isEnabled()) {
			return FocusState.noFocus;
		} else if (clearButton.isEnabled()) {
			return FocusState.noFocus;
		} else if (nineKeyboard != null && nineKeyboard.isVisible()) {
			if (nineKeyboard.getParentFocusState() == FocusState.noFocus) {
				switchButton.requestFocus2();
			}
			return FocusState.hasFocus;
		} else {
			if (fullKeyboard.getParentFocusState() == FocusState.noFocus) {
				// The full keyboard's focused key picks the button: '5' goes to delete, '0' to
				// clear, and any other key to switch.
				char focused = fullKeyboard.getKeyChar();
				if (focused == '5') {
					deleteButton.requestFocus2();
				} else if (focused == '0') {
					clearButton.requestFocus2();
				} else {
					switchButton.requestFocus2();
				}
			}
			return FocusState.hasFocus;
		}
	}

	/**
	 * True when any button is enabled; otherwise the visible keyboard decides, and the result is
	 * false when neither keyboard is visible.
	 */
	@Override
	public boolean isEnabled() {
		if (clearButton.isEnabled() || switchButton.isEnabled() || deleteButton.isEnabled()) {
			return true;
		} else if (nineKeyboard != null && nineKeyboard.isVisible()) {
			return nineKeyboard.isEnabled();
		} else if (fullKeyboard != null && fullKeyboard.isVisible()) {
			return fullKeyboard.isEnabled();
		}
		return false;
	}

}
