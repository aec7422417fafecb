/*
 * Text widget backed by an editable EditText; the inherited TextWidget setters and getters act on
 * that field through getView2.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralnenix.karaoke.interfaces.view.TextButton;

public class EditTextView extends TextWidget implements TextButton {

	public EditTextView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new EditText(this.getContext2());
	}

}
