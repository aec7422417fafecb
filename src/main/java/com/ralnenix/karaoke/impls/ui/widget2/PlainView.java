/*
 * Widget whose view is a bare Android View with no content of its own.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;

public class PlainView extends BaseWidget {

	public PlainView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new View(this.getContext2());
	}

}
