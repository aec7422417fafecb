/*
 * Wraps a ScrollView but inherits attachTo from FrameView, so children are added through the
 * FrameLayout code path; the cast there works because ScrollView extends FrameLayout. A ScrollView
 * accepts only one direct child, so attaching a second one throws.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.ralnenix.karaoke.interfaces.view.ListItem;

/**
 * 滚动控件
 */
public class ScrollWidget extends FrameView implements ListItem {

	public ScrollWidget(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new ScrollView(this.getContext2());
	}

	public void setFillViewport2(boolean v) {
		((ScrollView) this.getView2()).setFillViewport(v);
	}

	public void setVerticalScrollBarEnabled2(boolean v) {
		this.getView2().setVerticalScrollBarEnabled(v);
	}

}
