/*
 * Text widget whose underlying view is a platform Button, created from getContext2; all text
 * handling is inherited from TextWidget.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ralnenix.karaoke.interfaces.view.TextLabel;

public class ButtonView extends TextWidget implements TextLabel {

	public ButtonView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new Button(this.getContext2());
	}

}
