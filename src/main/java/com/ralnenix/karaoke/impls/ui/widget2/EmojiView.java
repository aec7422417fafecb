/*
 * Text widget backed by an EmojiTextView. createView also stores it in the inherited view field,
 * and getText2 casts that field back to read the text.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;

import com.ralnenix.views.EmojiTextView;

public class EmojiView extends TextWidget {

	public EmojiView(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		view = new EmojiTextView(this.getContext2());
		return view;
	}

	@Override
	public CharSequence getText2() {
		return ((EmojiTextView) view).getText();
	}

}
