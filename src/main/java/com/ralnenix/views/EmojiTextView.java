/*
 * Displays text with emoji drawn as images. setText keeps the caller's CharSequence for getText
 * and copies it into a SpannableStringBuilder. It then attaches EmojiSpans sized to the line
 * height and hands the copy to TextView. Each constructor reruns setText through refreshEmojis,
 * and size changes go to an optional listener.
 */
package com.ralnenix.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
	/**
	 * Holds the text as last passed to setText, without emoji spans; getText returns this rather
	 * than what TextView displays.
	 */
	private CharSequence text;
	private OnTextSizeChangeListener sizeChangeListener;

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshEmojis();
	}

	public EmojiTextView(Context context) {
		super(context);
		refreshEmojis();
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshEmojis();
	}

	/**
	 * Reapplies spans to the stored text once the superclass constructor has finished.
	 */
	private void refreshEmojis() {
		setText(getText());
	}
	/**
	 * Drops each existing EmojiSpan, then walks s by code points with the same matching as
	 * EmojiEditText.analyzeText. A match is a single-char emoji, a looked-up code point above 0xff
	 * or a listed two-code-point sequence, and each match gets an EmojiSpan over its chars.
	 */
	private void applyEmojiSpans(Spannable s, int textSize) {
		int size = s.length();
		int len = 0;
		String emojiText = "";
		EmojiSpan[] spans = s.getSpans(0, s.length(), EmojiSpan.class);
		for (int i = 0; i < spans.length; i++) {
			s.removeSpan(spans[i]);
		}
		// len is at least 1 on each pass, because a failed single-char lookup falls through to
		// charCount, so the loop always advances.
		for (int i = 0; i < size; i+=len) {
			emojiText = "";
			len = 0;
			char ch = s.charAt(i);
			if (EmojiUtils.isEmojiChar(ch)) {
				emojiText = EmojiUtils.getEmojiName(ch);
				len = isEmptyString(emojiText) ? 0 : 1;
			}
			if (isEmptyString(emojiText)) {
				int code = Character.codePointAt(s, i);
				len = Character.charCount(code);
				if (code > 0x00ff) {
					//查找码点对应的表情名
					emojiText = EmojiUtils.getEmojiName(getContext(), code);
				}
				// The pair is tried only when the first code point matched nothing and another
				// follows; for example, '#' then 0x20e3 gives len 2 and "emoji_0023".
				if (isEmptyString(emojiText) && i+len < size) {
					int nextCode = Character.codePointAt(s, i+len);
					if (nextCode == 0x20e3) {
						len += Character.charCount(nextCode);
						switch (code) {
						case '0':
							emojiText = "emoji_0030";
							break;
						case '1':
							emojiText = "emoji_0031";
							break;
						case '2':
							emojiText = "emoji_0032";
							break;
						case '3':
							emojiText = "emoji_0033";
							break;
						case '4':
							emojiText = "emoji_0034";
							break;
						case '5':
							emojiText = "emoji_0035";
							break;
						case '6':
							emojiText = "emoji_0036";
							break;
						case '7':
							emojiText = "emoji_0037";
							break;
						case '8':
							emojiText = "emoji_0038";
							break;
						case '9':
							emojiText = "emoji_0039";
							break;
						case '#':
							emojiText = "emoji_0023";
							break;
						default:
							// Removes the added length when the first code point isn't listed, so
							// only that code point is skipped.
							len -= Character.charCount(nextCode);
							break;
						}
					}
					else {
						len += Character.charCount(nextCode);
						switch (code) {
						case 0x1f1e8:
							emojiText = (nextCode == 0x1f1f3) ? "emoji_1f1e8_1f1f3" : "";
							break;
						case 0x1f1e9:
							emojiText = (nextCode == 0x1f1ea) ? "emoji_1f1e9_1f1ea" : "";
							break;
						case 0x1f1ea:
							emojiText = (nextCode == 0x1f1f8) ? "emoji_1f1ea_1f1f8" : "";
							break;
						case 0x1f1eb:
							emojiText = (nextCode == 0x1f1f7) ? "emoji_1f1eb_1f1f7" : "";
							break;
						case 0x1f1ec:
							emojiText = (nextCode == 0x1f1e7) ? "emoji_1f1ec_1f1e7" : "";
							break;
						case 0x1f1ee:
							emojiText = (nextCode == 0x1f1f9) ? "emoji_1f1ee_1f1f9" : "";
							break;
						case 0x1f1ef:
							emojiText = (nextCode == 0x1f1f5) ? "emoji_1f1ef_1f1f5" : "";
							break;
						case 0x1f1f0:
							emojiText = (nextCode == 0x1f1f7) ? "emoji_1f1f0_1f1f7" : "";
							break;
						case 0x1f1f7:
							emojiText = (nextCode == 0x1f1fa) ? "emoji_1f1f7_1f1fa" : "";
							break;
						case 0x1f1fa:
							emojiText = (nextCode == 0x1f1f8) ? "emoji_1f1fa_1f1f8" : "";
							break;
						default:
							break;
						}
						if (isEmptyString(emojiText)) {
							len -= Character.charCount(nextCode);
						}
					}
				}
			}
			if (isEmptyString(emojiText)) {
				continue;
			}
			else {
				EmojiSpan es = new EmojiSpan(getContext(), emojiText, textSize);
				s.setSpan(es, i, i+len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private boolean isEmptyString(String str) {
		return TextUtils.isEmpty(str);
	}
	@Override
	public CharSequence getText() {
		return text;
	}
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null is ignored, so setText(null) leaves the current text in place.
		if (text != null) {
			this.text = text;
			Spannable sp = new SpannableStringBuilder(text);
			// Uses getLineHeight so each emoji is a square one line tall.
			applyEmojiSpans(sp, getLineHeight());
			super.setText(sp, type);
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChanged(w, h);
		}
	}
	public void setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
		this.sizeChangeListener = listener;
	}
}
