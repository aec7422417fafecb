/*
 * Container widget that wraps a LinearLayout and adds child nodes with a weight and gravity.
 * setVertical or setOrientation2 chooses whether children stack down or across. attachTo is a
 * plain add with weight 0 and Gravity.NO_GRAVITY.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.interfaces.view.GroupView;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

public class LinearView extends GroupWidget implements GroupView {

	public LinearView(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new LinearLayout(this.getContext2());
	}

	public void setOrientation2(int orientation) {
		((LinearLayout) this.getView2()).setOrientation(orientation);
	}

	@Override
	public void attachTo(ViewNode view) {
		this.addChildWithWeight(view, 0, Gravity.NO_GRAVITY);
	}

	/**
	 * A node that already reports a parent is skipped, so it is never added twice. The node's own
	 * width, height and margins replace the MATCH_PARENT starting size.
	 */
	public void addChildWithWeight(ViewNode view, int weight, int gravity) {
		if (view.getParentView() == null) {
			super.attachTo(view);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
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
			// A weight of 0 gives the child only its own size. A positive weight shares the space
			// left over along the orientation among all weighted children, so two children with
			// weight 1 each get half of it.
			layoutParams.weight = weight;
			layoutParams.gravity = gravity;
			((LinearLayout) this.getView2()).addView(view.getView2(),
					layoutParams);
		}
	}

	public void setVertical(boolean vertical) {
		if (vertical == true) {
			this.setOrientation2(LinearLayout.VERTICAL);
		} else {
			this.setOrientation2(LinearLayout.HORIZONTAL);
		}

	}
}
