/*
 * Widget backed by a platform ProgressBar in its default style; it adds nothing beyond creating
 * that view.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnenix.karaoke.interfaces.view.Frame;

public class ProgressView extends BaseWidget implements Frame {

	public ProgressView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new ProgressBar(this.getContext2());
	}

}
