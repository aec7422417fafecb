/*
 * Base widget for text views. createView makes a TextView, and subclasses swap in a Button or
 * EditText while keeping these setters, each of which casts getView2 to TextView. Sizes given in
 * design units are scaled by density over designWidth, both inherited, and shadow values go
 * through ScreenUtils.scaleWidth. Several methods are alternate names that only forward to a
 * setter ending in 2.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.TextCaption;
import com.talbezo.karaoke.util.ScreenUtils;

public class TextWidget extends BaseWidget implements TextCaption {

	public TextWidget(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new TextView(this.getContext2());
	}

	/**
	 * All three distances are scaled by width, dy included.
	 */
	public void setShadowLayer2(float radius, float dx, float dy, int color) {
		float radius2 = ScreenUtils.scaleWidth(getContext2(), radius);
		float dx2 = ScreenUtils.scaleWidth(getContext2(), dx);
		float dy2 = ScreenUtils.scaleWidth(getContext2(), dy);
		((TextView) this.getView2()).setShadowLayer(radius2, dx2, dy2, color);
	}

	/**
	 * Uses integer math, so fractions are dropped. With density 1920 and designWidth 1280, a size
	 * of 30 gives 45 px, and 31 gives 46.5, truncated to 46 px.
	 */
	public void setTextSize2(int size) {
		((TextView) this.getView2()).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(density * size) / designWidth);
	}

	public void setTextSizeAndColor(int size, int color) {
		((TextView) this.getView2()).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(density * size) / designWidth);
		((TextView) this.getView2()).setTextColor(color);
	}

	/**
	 * Sets gravity, size and colour in one call; the size is scaled as in setTextSize2.
	 */
	public void setGravityTextSizeAndColor(int gravity, int size, int color) {
		((TextView) this.getView2()).setGravity(gravity);
		((TextView) this.getView2()).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(density * size) / designWidth);
		((TextView) this.getView2()).setTextColor(color);
	}

	public void setTypeface2(Typeface typeface) {
		((TextView) this.getView2()).setTypeface(typeface);
	}

	public void setEllipsize2(TextUtils.TruncateAt marquee) {
		((TextView) this.getView2()).setEllipsize(marquee);
	}

	/**
	 * Does nothing while getContext2 returns null; both setText overloads go through this check.
	 */
	@Override
	public void setText2(CharSequence text) {
		if (this.getContext2() != null) {
			((TextView) this.getView2()).setText(text);
		}
	}

	public void setSingleLine2(boolean b) {
		((TextView) this.getView2()).setSingleLine(b);
	}

	public CharSequence getText2() {
		return ((TextView) this.getView2()).getText();
	}

	public void setTextRes(int textRes) {
		((TextView) this.getView2()).setText(textRes);
	}

	public void setHint2(CharSequence charSequence) {
		((TextView) this.getView2()).setHint(charSequence);
	}

	/**
	 * Same as setSingleLine2(true).
	 */
	public void setSingleLineOnly() {
		((TextView) this.getView2()).setSingleLine();
	}

	public void setTextColor2(int color) {
		((TextView) this.getView2()).setTextColor(color);
	}

	/*
	 * 滚动参数
	 */
	public void setMarqueeRepeatLimit2(int number) {
		((TextView) this.getView2()).setMarqueeRepeatLimit(number);
	}

	/**
	 * Only makes text that does not fit end with an ellipsis, the same as
	 * setEllipsize2(TextUtils.TruncateAt.END).
	 */
	public void applyLayoutParams() {
		((TextView) this.getView2()).setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Scaled with the same integer math as setTextSize2.
	 */
	public void setMaxWidth3(int width) {
		((TextView) this.getView2()).setMaxWidth((density * width) / designWidth);
	}

	/**
	 * Sets the minimum width on the view itself, scaled like setTextSize2.
	 */
	public void setMinimumWidth2(int width) {
		this.getView2().setMinimumWidth((density * width) / designWidth);
	}

	public void setHintTextColor2(int color) {
		((TextView) this.getView2()).setHintTextColor(color);
	}

	public void setMaxLines2(int number) {
		((TextView) this.getView2()).setMaxLines(number);
	}

	/**
	 * Replaces any input filters already set with this single length filter; a maximum of 0
	 * rejects all typed input.
	 */
	public void setMaxLength(int maxLength) {
		((TextView) this.getView2()).setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}


	public void setText(CharSequence text) {
		setText2(text);
	}

	public void setText(String text) {
		setText2(text);
	}

	public void setTextColor(int color) {
		setTextColor2(color);
	}

	public void setTextSize(int size) {
		setTextSize2(size);
	}

	public void setGravity(int gravity) {
		setGravity2(gravity);
	}

	public void setSingleLine(boolean singleLine) {
		setSingleLine2(singleLine);
	}

	/**
	 * Whether the text can be edited or clicked; a disabled box keeps its text but takes no input.
	 */
	public void setInputEnabled(boolean enabled) {
		// The view is made unfocusable as well as disabled, so key navigation also skips it.
		getView2().setEnabled(enabled);
		getView2().setFocusable(enabled);
	}

	/**
	 * Marquee scrolling runs while enabled (it needs the view selected); otherwise the text ends
	 * with an ellipsis.
	 */
	public void setMarqueeEnabled(boolean enabled) {
		TextView textView = (TextView) this.getView2();
		textView.setEllipsize(enabled ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		textView.setSelected(enabled);
	}

	/**
	 * Extra space between lines, in design pixels.
	 */
	public void setLineSpacing(int spacing) {
		((TextView) this.getView2()).setLineSpacing((density * spacing) / (float) designWidth, 1.0f);
	}

	/**
	 * Same as setGravityTextSizeAndColor.
	 */
	public void setTextFormat(int gravity, int size, int color) {
		setGravityTextSizeAndColor(gravity, size, color);
	}

	/**
	 * Same as setTextSizeAndColor.
	 */
	public void setTextSizeColor(int size, int color) {
		setTextSizeAndColor(size, color);
	}

	/**
	 * Bold text; clearStyle sets it back to the plain typeface.
	 */
	public void setBold() {
		setTypeface2(Typeface.DEFAULT_BOLD);
	}

	/**
	 * Resets to Typeface.DEFAULT, which also drops any custom typeface set through setTypeface2.
	 */
	public void clearStyle() {
		setTypeface2(Typeface.DEFAULT);
	}
}
