/*
 * Pairs a layout rule value with an anchor view id; container widgets treat an anchor of -1 as
 * having no anchor.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

public class LayoutRule {

	private int rule;
	private int anchor;

	public LayoutRule(int r, int anchor) {
		setRule(r);
		setAnchor(anchor);
	}

	public int getRule() {
		return rule;
	}

	public void setRule(int rule) {
		this.rule = rule;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

}
