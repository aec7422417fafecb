/*
 * Dialog in which the user types a name for a custom sound effect. initViews inflates the layout,
 * caps input at maxNameLength characters and warns once the cap is reached. The create button
 * calls validateName against EffectManager's effect list; a name that is unique, non-empty and
 * passes the character check goes to the OnEffectNameInputListener and the dialog closes. show()
 * focuses the input and opens the soft keyboard.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.play.effect.EffectTypeModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

/**
 * 用于用户输入自定义音效名称
 */
public class SaveEffectDialog extends BaseDialog implements View.OnClickListener {
	private EditText inputView;
	private TextView tipView;
	private Button createButton;
	private OnEffectNameInputListener listener;
	/**
	 * Used by both the input length filter and the warning text, so changing it updates both.
	 */
	private int maxNameLength = 5;
	boolean dismissedByBack = true;
	public interface OnEffectNameInputListener {
		void onNameInput(String name);
	}

	public SaveEffectDialog(Context context) {
		super(context);
		initViews();
	}

	 /**
	  * Exact, case-sensitive match on effectName; an empty list always gives false.
	  */
	 private boolean isNameExists(ArrayList<EffectTypeModel> listEffectType, String name) {

        for (EffectTypeModel model : listEffectType) {
            if (name.equals(model.effectName)) {
                return true;
            }
        }

        return false;
    }


	private void initViews() {
		View createAlbumDialog = ScreenAdapter.inflate(com.ralnenix.kalaok.lib.R.layout.save_effect_dialog, null);
		// Setting even a null listener marks the root clickable, so taps on blank areas stop at
		// the root.
		createAlbumDialog.setOnClickListener(null);

		this.addContentView(createAlbumDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		inputView = (EditText) createAlbumDialog.findViewById(com.ralnenix.kalaok.lib.R.id.et_album_name);
		tipView = (TextView) createAlbumDialog.findViewById(com.ralnenix.kalaok.lib.R.id.tv_create_dialog_tips);
		createButton = (Button) createAlbumDialog.findViewById(com.ralnenix.kalaok.lib.R.id.btn_create_album);
		createButton.setOnClickListener(this);

		inputView.requestFocus();
		// The two constants are distinct flags, so adding them equals OR: a Done action with no
		// full-screen editor.
		inputView.setImeOptions(EditorInfo.IME_ACTION_DONE + EditorInfo.IME_FLAG_NO_FULLSCREEN);
		tipView.setText("请输入新的音效名称");

		// Moves the cursor to the end of any text the layout already holds.
		inputView.setSelection(inputView.getText().toString().length());

		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNameLength)});
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With the filter capping at 5, this fires on every change that leaves the text at
				// 5 characters, so each edit at the limit shows the toast again.
				if (inputView.getText().length() >= maxNameLength) {
					String tips = String.format(getContext().getString(com.ralnenix.kalaok.lib.R.string.max_effect_input_text_length), String.valueOf(maxNameLength));
					ToastHelper.showAppMessage(getContext(), tips);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show options.
		imm.showSoftInput(inputView, 0);
	}

	public EditText getInputView() {
		return inputView;
	}

	public void setListener(OnEffectNameInputListener listener) {
		this.listener = listener;
	}

	/**
	 * The selection is set after setText so the cursor sits at the end of the new name.
	 */
	public void setName(String name) {
		inputView.setText(name);
		if(inputView.getText()!=null)
			inputView.setSelection(inputView.getText().toString().length());
	}

	/**
	 * Same as setName, and also replaces the prompt line above the input.
	 */
	public void setNameAndTip(String name, String tip) {
		tipView.setText(tip);
		inputView.setText(name);
		if (inputView.getText() != null)
			inputView.setSelection(inputView.getText().toString().length());
	}

	 /**
	  * Returns true only when the name is already taken; empty, rejected and accepted names all
	  * return false, so success is seen through the listener and dismiss.
	  */
	 public boolean validateName(ArrayList<EffectTypeModel> listEffectType) {
        String nameText = getInputView().getText().toString();
        // 判断命名是否合法
        if (isNameExists(listEffectType, nameText)) {
            ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(com.ralnenix.kalaok.lib.R.string.my_effect_is_existed));
            return true;
        } else if (TextUtils.isEmpty(nameText)) {
            ToastHelper.showAppMessage(getContext(), "音效名不能为空");
        } else if (nameText != null && nameText.matches("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]")) {
            ToastHelper.showAppMessage(getContext(), ScreenAdapter.getString(com.ralnenix.kalaok.lib.R.string.my_effect_name_is_inlegal));
        } else {
             // The listener gets the name before dismiss, while the input still holds it.
             if(listener != null){
                 listener.onNameInput(nameText);
             }
             dismiss();
        }
         return false;
    }


	@Override
	public void onVisit(ViewNode viewNode) {

	}
	@Override
	public boolean dispatchKeyEvent(@android.support.annotation.NonNull KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Moves focus to the create button on release of back or backslash, then lets normal
			// dispatch go on.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH) {
				createButton.requestFocus();
				dismissedByBack = true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClick(View v) {
		// With no listener set, clicking create does nothing, not even validation.
		if(listener!=null){
             validateName(EffectManager.getInstance().getEffectTypeList());
        }

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	}
	@Override
	public boolean onKeyDown( int keyCode, @android.support.annotation.NonNull KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH) {
				dismissedByBack = false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void show() {
		super.show();
		inputView.requestFocus();
		// The 100 ms delay lets the just-shown window attach and take focus before the keyboard is
		// requested.
		inputView.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		}, 100);

	}
}
