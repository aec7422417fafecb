/*
 * Container widget that wraps a FrameLayout and adds a child node to it, using the node's size,
 * margins and a gravity taken from its LayoutRule list.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnenix.karaoke.interfaces.view.ListContainer;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

public class FrameView extends GroupWidget implements ListContainer {

	public FrameView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new FrameLayout(this.getContext2());
	}

	/**
	 * Rebuilt on every attach; each child keeps the params object that was passed with it.
	 */
	private FrameLayout.LayoutParams layoutParams;

	@Override
	public void attachTo(ViewNode view) {
		// A node that already reports a parent is skipped, so attaching it a second time adds
		// nothing.
		if (view.getParentView() == null) {
			super.attachTo(view);
			// MATCH_PARENT is only a starting value; the width and height set below replace it
			// with the node's own values.
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Only rules whose anchor is -1 supply gravity, and if several match, the last one
			// wins.
			for (LayoutRule rule : view.getChildren()) {
				if (rule.getAnchor() == -1) {
					layoutParams.gravity = rule.getRule();
				}
			}
			layoutParams.width = view.getLayoutWidth();
			layoutParams.height = view.getLayoutHeight();
			layoutParams.leftMargin = view.getLeft2();
			layoutParams.rightMargin = view.getTop2();
			layoutParams.topMargin = view.getRight2();
			layoutParams.bottomMargin = view.getBottom2();
			((FrameLayout) this.getView2()).addView(view.getView2(), layoutParams);
		}
	}

}
