/*
 * Builds its widgets lazily as createKeys() runs: the first onKeySelected() call also creates the
 * grid container, the delete button and one shared focus frame. onFocusChanged() then moves that
 * frame over whichever ButtonView gains focus. Key presses map an index to a character and go
 * through dispatchChar(), while delete edits the inherited text directly and calls refreshText().
 * Search mode swaps the display widget for an editable box whose edits are copied into text, and
 * the search button sends the box's text to the LyricCallback.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.EditTextView;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.lyric.LyricCallback;
import com.ralnenix.karaoke.interfaces.lyric.LyricSource;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.MainThreadPoster;

/**
 * On-screen keyboard of 36 keys in a 6-column grid, with a delete button and, once
 * setLooping(true) runs, a search button and an editable input box. The four get*FocusState
 * methods move focus by calling requestFocus2() on the neighbouring widget.
 */
public class SearchKeyboardView extends TextInputPanel implements LyricSource {

	private RelativeView gridContainer;

	/**
	 * Receives the search text when the search button is visited; while it is null, nothing is
	 * sent.
	 */
	private LyricCallback callback;

	private PlainView focusFrame;
	/**
	 * Set by setLooping(); while true, requestFocus2() and focus leaving the delete button go to
	 * the input box.
	 */
	private boolean searching = false;
	private InputWidget deleteButton, searchButton;

	/**
	 * Background strip made in initViews(); its input is disabled when search mode starts.
	 */
	TextWidget inputBar;

	public SearchKeyboardView(Context context) {
		super(context);
	}

	private void initGrid(){
		gridContainer = new RelativeView(getContext2());
		gridContainer.setBounds(0, 99,508,590);
		gridContainer.setBackgroundColor(getContext2().getResources().getColor(R.color.thirty_pensent_black));
		addView(gridContainer);
		// The delete button is built here, so it exists as soon as the first key is laid out.
		initDeleteButton();
	}

	private void initDeleteButton() {
		deleteButton = new InputWidget(getContext2());
		deleteButton.setBounds(0, 10, 120, 64);
		deleteButton.visit(this);
		deleteButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, 0x99FFFFFF);
		deleteButton.setText(getContext2().getString(R.string.mvlib_tuige));
		addView(deleteButton, 11);
		deleteButton.setFocusListener(new FocusChangeListener());
	}

	@Override
	protected KeyButton[] createKeys() {
		keys = new KeyButton[36];
		for(int i = 0 ; i < keys.length;i++)
		{
			// onKeySelected() creates and places keys[i], so it must run before the element is
			// touched below.
			onKeySelected(i);
			keys[i].setIndex(i);
			keys[i].setTag2(keys[i]);
			keys[i].setBringToFrontOnFocus(true);
			keys[i].setGravityTextSizeAndColor(Gravity.CENTER,40, 0xFFFFFFFF);
			keys[i].enableFocus();
			keys[i].setFocusListener(this);
			keys[i].visit(this);
		}
		return keys;
	}

	public void initFocusFrame() {
		focusFrame = new PlainView(getContext2());
		focusFrame.setBounds(24 ,22, 180, 60);
		focusFrame.setBackgroundResource2(R.drawable.karaoke_tv_focus);
		focusFrame.setVisibility2(8);
		addView(focusFrame);
	}

	// Keys are laid out in a grid of 6 columns.
	@Override
	protected void onKeySelected(int index) {
		keys[index] = new KeyButton(getContext2());
		// Each column is 81 px wide (80 plus a 1 px gap) starting at x = 22, and each row is 80 px
		// starting at y = 60; index 7 is column 1, row 1, giving x = 103, y = 140.
		keys[index].setBounds(index%6*80+index%6+22, index/6*80+60, 80, 80);
		// These null checks let the first key build the container and the frame; later keys reuse
		// them.
		if(gridContainer == null){
			initGrid();
		}
		gridContainer.attachTo(keys[index]);
		if(focusFrame == null){
			initFocusFrame();
		}
	}

	@Override
	public void onFocusChanged(ViewNode view, boolean focus) {
		if(view instanceof ButtonView){
			if(focus){
				// The frame sits 22 px up and left of the button and is 30 px larger each way, so
				// an 80x80 key at (103, 140) gets a 110x110 frame at (81, 118). 0 and 8 are the
				// values of View.VISIBLE and View.GONE.
				focusFrame.setBounds(view.getView2().getLeft() - 22, view.getView2().getTop() - 22, 30+view.getRawWidth(), 30+ view.getRawHeight());
				focusFrame.setVisibility2(0);
			}else{
				focusFrame.setVisibility2(8);
			}
		}
		super.onFocusChanged(view, focus);
	}

	@Override
	public void setLyricListener(LyricCallback callback) {
		this.callback = callback;
	}

	// Keys 0-25 show A-Z, keys 26-34 show 1-9 and the last key shows 0.
	@Override
	protected void bindKey(KeyButton key, int index) {
		if(index < 26){
			// Example: index 2 gives char 67, 'C'; index 30 gives 30 - 26 + 49 = 53, '5'.
			key.setText(String.valueOf((char) (index + 65)));
		}else if(index == 35){
			key.setText("0");
		}else if(index >= 26){
			key.setText(String.valueOf((char) (index - 26 + 49)));
		}
	}

	@Override
	public void setLooping(boolean looping) {
		// Only true does anything beyond setting the flag; false leaves the search widgets in
		// place.
		searching = looping;
		if(looping){
			if(inputBar != null){
				inputBar.setInputEnabled(false);
			}
			deleteButton.setRowIndex(80);
			deleteButton.setLeftMargin(10);
			searchButton = new InputWidget(getContext2());
			searchButton.setBackgroundRes(R.drawable.mv_search_big_icon);
			searchButton.setBackgroundResource2(R.drawable.tv_tg_normal);

			searchButton.setBounds(10, 10, 76, 64);
			searchButton.visit(this);
			addView(searchButton, 11);
			searchButton.setFocusListener(new FocusChangeListener());

			// The display-only inputView is replaced by an editable EditTextView inside a framed
			// LinearView.
			removeView(inputView);
			LinearView inputb = new LinearView(getContext2());
			inputb.setBounds(0, 20, 290,57);
			inputb.setBackgroundResource2(R.drawable.mv_keyboard_input);
			inputb.setHidden(false);

			inputView = new EditTextView(getContext2());
			inputView.setHint2(getContext2().getString(R.string.mvlib_filter_tip));
			inputView.setHintTextColor2(0xCCFFFFFF);
			inputView.enableFocus();
			inputView.setBounds(0, 20, 280, 57);
			inputView.setMaxWidth3(270);
			// START truncation keeps the end of long text visible.
			inputView.setEllipsize2(TextUtils.TruncateAt.START);
			inputView.setSingleLineOnly();
			inputView.setPadding2(20, 0, 0, 0);
			inputView.setTextSizeAndColor(36, 0xFFFEE612);
			inputView.setFocusListener(new FocusChangeListener());
			inputView.setMarginTop(-10);
			inputView.setBackgroundColor(0xffffff);
			inputb.attachTo(inputView);
			((TextView)inputView.getView2()).addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit is copied into the shared text field, so the delete button trims
					// what was typed in the box.
					text = s.toString();
				}
			});

			addView(inputb);
		}
	}

	@Override
	public void onVisit(ViewNode view) {
		// Delete drops the last character. When that empties the text, or the text is already
		// empty, requestFocus2() is called on the delete button after a delay (500 or 300 ms).
		if(view == deleteButton){
			if(!TextUtils.isEmpty(text)){
				int length = text.length();
				if(length == 1){
					text = "";
					MainThreadPoster.postDelayed(new Runnable() {
						@Override
						public void run() {
							deleteButton.requestFocus2();
						}
					}, 500);
				}else{
					text = text.substring(0, length - 1);
				}
			}else{
				text = "";
				MainThreadPoster.postDelayed(new Runnable() {
					@Override
					public void run() {
						deleteButton.requestFocus2();
					}
				}, 300);
			}
			// refreshText() pushes the shortened text to the display; the return keeps delete
			// presses from reaching super.onVisit().
			refreshText();
			return;
		}else if(view == searchButton){
			if(callback != null){
				// The search button passes the box's current text, then falls through to
				// super.onVisit() like a key.
				callback.onLyricLine(inputView.getText2().toString());
			}
		}
		super.onVisit(view);
	}

	@Override
	void initViews() {
		inputBar = new TextWidget(getContext2());
		inputBar.setBounds(0, 0, 380, 77);
		inputBar.setBackgroundResource2(R.drawable.mv_keyboard_input);
		addView(inputBar);
		// Display-only widget inside the bar; setLooping(true) later replaces it with an editable
		// box.
		inputView = new TextWidget(getContext2());
		inputView.setHintTextColor2(0xCCFFFFFF);
		inputView.setBounds(10, 15, 380, 57);
		inputView.setMaxWidth3(380);
		inputView.setSingleLineOnly();
		inputView.setEllipsize2(TextUtils.TruncateAt.START);
		inputView.setTextSizeAndColor(32, 0xFFFEE612);
		addView(inputView);
	}

	// Keys 0-25 type a-z, keys 26-34 type 1-9 and the last key types 0.
	@Override
	protected void pressKey(int index) {
		int start = 'a';
		// Example: index 2 gives 'a' + 2 = 'c'; for index 30 that value is replaced with '1' + 4 =
		// '5'.
		char c = (char) (index + start);
		if(index == 35){
			c = '0';
		}else if(index >= 26){
			c = (char) (index - 26 + '1');
		}
		dispatchChar(c);
	}

	@Override
	public boolean requestFocus2() {
		// In search mode focus enters at the input box instead of the default target.
		if(searching){
			return inputView.requestFocus2();
		}
		return super.requestFocus2();
	}

	@Override
	public FocusState getFocusState(){
		// From the input box, or from the delete button outside search mode, this returns noFocus;
		// the search button passes focus to delete, and the delete button in search mode passes it
		// to the input box.
		if(searching && focusedItem == inputView){
			return FocusState.noFocus;
		}else if(focusedItem == deleteButton ){
			if(searching)
				inputView.requestFocus2();
			else
				return FocusState.noFocus;
		}else if(focusedItem == searchButton){
			deleteButton.requestFocus2();
		}else if(focusedItem instanceof KeyButton){
			KeyButton key = (KeyButton)focusedItem;
			// Keys in the first column (0, 6, ... 30) return noFocus; any other key passes focus
			// to the key before it, e.g. key 7 to key 6.
			if(key != null && (key.index % 6== 0)){
				return FocusState.noFocus;
			}else if(key != null && keys[key.index - 1] != null){
				keys[key.index - 1].requestFocus2();
			}
		}else if(focusedItem == inputView){
			return FocusState.noFocus;
		}
		return FocusState.hasFocus;
	}

	@Override
	public FocusState getLastFocusState() {
		// The branches test isEnabled(), not which item has focus, so the per-key branch below
		// runs only when the input box, the delete button and, in search mode, the search button
		// are all disabled.
		if(inputView.isEnabled()){
			deleteButton.requestFocus2();
		}else if(deleteButton.isEnabled()){
			if(searching){
				searchButton.requestFocus2();
			}else{
				return FocusState.noFocus;
			}
		}else if(searching && searchButton.isEnabled()){
			return FocusState.noFocus;
		}else if(focusedItem instanceof KeyButton ){
			KeyButton key = (KeyButton)focusedItem;
			if(key == null){
				return FocusState.noFocus;
			}else if(key.index == 35 || key.index % 6== 5){
				return FocusState.noFocus;
			}
			keys[key.index + 1].requestFocus2();
		}
		return FocusState.hasFocus;
	}

	@Override
	public FocusState getRootFocusState() {
		if(focusedItem == deleteButton || focusedItem == searchButton
				|| focusedItem == inputView){
			return FocusState.noFocus;
		}else if(focusedItem instanceof KeyButton){
			KeyButton key = (KeyButton)focusedItem;
			if(key == null){
				return FocusState.hasFocus;
			}
			// Top-row keys (0-5) move up to the delete button; others move one row up, e.g. key 8
			// to key 2.
			if(key.index < 6){
				deleteButton.requestFocus2();
			}else{
				keys[key.index - 6].requestFocus2();
			}
		}
		return FocusState.hasFocus;
	}

	@Override
	public FocusState getParentFocusState() {
		// The delete button, the search button and the input box move down to key 0, as does any
		// other focused item that is not a key.
		if(focusedItem == deleteButton || focusedItem == searchButton
				|| focusedItem == inputView){
			keys[0].requestFocus2();
		}else if(focusedItem instanceof KeyButton){
			KeyButton key = (KeyButton)focusedItem;
			// Keys 0-29 move one row down, e.g. key 8 to key 14; bottom-row keys 30-35 give index
			// + 2 below 38 and move to the delete button.
			if((key.index + 6) < 36){
				keys[key.index + 6].requestFocus2();
			}else if((key.index+2) < 38){
				deleteButton.requestFocus2();
			}else {
				return FocusState.noFocus;
			}
		}else {
			keys[0].requestFocus2();
		}
		return FocusState.hasFocus;
	}

	/**
	 * Focus listener of the delete button, the search button and the editable box. It records the
	 * item and its state in the inherited focusedItem and focused fields that the get*FocusState
	 * methods read, then forwards the change to the button's own handler.
	 */
	class FocusChangeListener implements FocusListener {

		@Override
		public void onFocusChanged(ViewNode child, boolean focus) {
			focusedItem = child;
			focused = focus;
			if(child == deleteButton){
				deleteButton.onFocusChanged(child, focus);
			}else if (child == searchButton){
				searchButton.onFocusChanged(child, focus);
			}
		}
	}
}
