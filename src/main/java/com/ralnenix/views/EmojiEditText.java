/*
 * Edit field that draws emoji as images and enforces input rules. After each text change,
 * onTextChanged has analyzeText rescan the whole text, which weighs each character, records each
 * emoji's position in spanInfos and returns the first rule hit. A hit makes trimOverflow delete
 * the inserted chars and fire that rule's listener; otherwise applySpans rebuilds EmojiSpans from
 * spanInfos. The two methods share state only through spanInfos and currentCount, so the scan must
 * run before the span pass.
 */
package com.ralnenix.views;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;

public class EmojiEditText extends EditText {
	//输入长度限制
	private int maxCount = -1;
	//当前长度
	private int currentCount = 0;
	//span位置和大小信息
	private ArrayList<SpanInfo> spanInfos = new ArrayList<SpanInfo>();
	//输入总数监听器
	OnInputCountListener inputCountListener;
	//达到输入最大限制时被触发
	private OnLimitCountListener limitCountListener;
	//过滤表情符号
	private OnEmojiLimitListener emojiLimitListener;
	//过滤汉字
	private OnChineseLimitListener chineseLimitListener;
	/**
	 * When set, receives each key-down before the input method and decides whether it is consumed.
	 */
	private OnKeyDownInputMethodListener keyDownListener;
	//过滤特殊字符
	private OnCharFilterListener filterListener;
	//特殊字符列表
	private String filterChars;

	/**
	 * 输入状态
	 */
	enum LimitType {
		//不需要限制
		LIMIT_NONE,
		//字数限制
		LIMIT_COUNT,
		//过滤表情
		LIMIT_FILTER_EMOJI,
		//过滤汉字
		LIMIT_FILTER_CHINESE,
		//过滤特殊字符
		LIMIT_FILTER_OTHER
	}

	/**
	 * 表情span位置和大小信息
	 */
	class SpanInfo {
		//表情文件名
		String emojiText;
		//起始位置
		int start;
		//占用字符
		int length;
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        reapplyText(attrs);
	}
	
	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        reapplyText(attrs);
	}
	
	/**
	 * 分析文本，给出状态
	 */
	private LimitType analyzeText(CharSequence src, int start, int len, int maxLen) {
		// spanInfos is null if this runs from the superclass constructor before field
		// initializers, so it is recreated rather than cleared.
		if (spanInfos != null)
			spanInfos.clear();
		if (spanInfos == null)
			spanInfos = new ArrayList<SpanInfo>();
		// Weights are one for a char up to 0xff, two for one above it and four per emoji; for
		// example, "ab" weighs 2.
		currentCount = 0;
		int srcLen = src.length();
		int step = 0;
		String emojiText = "";
		// step is at least 1 before each pass ends, so the loop advances by whole code points or
		// whole emoji sequences.
		for (int i = 0; i < srcLen; i+=step ) {
			SpanInfo spanInfo = new SpanInfo();
			step = 0;
			emojiText = "";
			char ch = src.charAt(i);
			// A listed filter char stops the scan, and onTextChanged then trims without calling a
			// listener.
			if (filterListener != null && filterChars != null && filterChars.indexOf(ch) != -1){
				return LimitType.LIMIT_FILTER_OTHER;
			}
			//不支持中文
			if (chineseLimitListener != null && isChineseChar(ch))
				return LimitType.LIMIT_FILTER_CHINESE;
			//单字符表情
			if (EmojiUtils.isEmojiChar(ch))
			{
				emojiText = EmojiUtils.getEmojiName(ch);
				// A step of 0 means the lookup failed, and the code-point path below decides the
				// length.
				step = isEmptyString(emojiText) ? 0 : 1;
			}
			//按码点解析表情
			if (isEmptyString(emojiText))
			{
				int code = Character.codePointAt(src, i);
				step = Character.charCount(code);
				if (code > 0x00ff) {
					//查找码点对应的表情名
					emojiText = EmojiUtils.getEmojiName(getContext(), code);
				}
				// The pair check runs only when nothing has matched yet and another code point
				// follows; step covers both only if the pair maps to a name.
				if (isEmptyString(emojiText) && i+step < srcLen) {
					int nextCode = Character.codePointAt(src, i+step);
					// For example, '#' followed by 0x20e3 gives step 2 and "emoji_0023", while a
					// letter before 0x20e3 puts step back to 1.
					if (nextCode == 0x20e3) {
						step += Character.charCount(nextCode);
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
							step -= Character.charCount(nextCode);
							break;
						}
					}
					else {
						step += Character.charCount(nextCode);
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
							step -= Character.charCount(nextCode);
						}
					}
				}
				//普通字符占用1个位置，汉字或占位符占2个位置，截图emoji预留的空间占四个位置
				if (!isEmptyString(emojiText)) {
					// Returns at the first emoji, leaving spanInfos and currentCount only partly
					// filled.
					if (emojiLimitListener != null) {
						return LimitType.LIMIT_FILTER_EMOJI;
					}
					else {
						currentCount += 4;
						spanInfo.emojiText = emojiText;
						spanInfo.start = i;
						spanInfo.length = step;
						spanInfos.add(spanInfo);
					}
				}
				else if (code > 0x00ff)
					currentCount += 2;
				else
					currentCount += 1;
			}
			else {
				if (emojiLimitListener != null) {
					return LimitType.LIMIT_FILTER_EMOJI;
				}
				currentCount += 4;
				spanInfo.emojiText = emojiText;
				spanInfo.start = i;
				spanInfo.length = step;
				spanInfos.add(spanInfo);
			}
		}
		//检查是否需要限制长度
		LimitType ret = LimitType.LIMIT_NONE;
		// A maxLen of -1 disables the limit; with maxLen 10 and a weight of 11, the result is
		// LIMIT_COUNT.
		if (maxLen != -1 && currentCount > maxLen) {
			//超出长度，裁剪
			ret = LimitType.LIMIT_COUNT;
		}
		return ret;
	}
	
	/**
	 * Deletes the range just inserted, where len is the net growth (lengthAfter minus
	 * lengthBefore), so a change with len <= 0 removes nothing. For example, pasting "abc" at
	 * start 4 deletes chars 4 to 6. The delete changes the text again, so onTextChanged runs again
	 * on the shorter text.
	 */
	private void trimOverflow(Editable s, int start, int len) {
		Log.d("onOverflowLimit", "onOverflowLimit length = " +s.length()+",start = " + start +", len="+len);
		if (len > 0 && start+len <= s.length())
		    s.delete(start, start+len);
	}
	
	/**
	 * Clears every EmojiSpan in s, then adds one per spanInfos entry from start to start+length.
	 * It relies on analyzeText having just filled spanInfos for this same text.
	 */
	private void applySpans(Spannable s, int start, int len, int textSize) {
		//清除span
		EmojiSpan[] spans = s.getSpans(0, s.length(), EmojiSpan.class);
		for (int i = 0; i < spans.length; i++) {
			s.removeSpan(spans[i]);
		}
		for (int i = 0; i < spanInfos.size(); i++) {
			SpanInfo spanInfo = spanInfos.get(i);
			if (isEmptyString(spanInfo.emojiText)) {
				continue;
			}
		    EmojiSpan es = new EmojiSpan(getContext(), spanInfo.emojiText, textSize);
		    s.setSpan(es, spanInfo.start, spanInfo.start+spanInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * Runs setText again after the field initializers, so the initial text is analysed with
	 * spanInfos in place and gets its spans.
	 */
	private void reapplyText(AttributeSet attrs) {
		setText(getText());
	}

	/**
	 * Takes a single char, so surrogate halves never match. The blocks include general and CJK
	 * punctuation and fullwidth forms, not just ideographs.
	 */
	private boolean isChineseChar(char ch) {
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of( ch );
	           
	        if ( unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
	                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
	                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A 
	                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
	                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
	                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ){
	            return true;  
	        }
	           
	        return false;
	}
	
    private boolean isEmptyString(String str) {
		return TextUtils.isEmpty(str);
	}
	/**
	 * While a listener is set, its result replaces default handling for each key-down, whether it
	 * is true or false; other actions go to super.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyDownListener != null) {
			return keyDownListener.onKeyDown(event.getKeyCode());
		}
		return super.dispatchKeyEventPreIme(event);
	}
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
	   if (text != null) {
		   // Passes -1, meaning no limit, when spanInfos is null.
		   LimitType limitType = analyzeText(text, start, lengthAfter-lengthBefore, spanInfos == null ? -1 : maxCount);
		   if (limitType != LimitType.LIMIT_NONE) {
			   // Each result other than LIMIT_NONE trims first, then fires the matching listener;
			   // LIMIT_FILTER_OTHER has no listener.
			   trimOverflow(getText(), start, lengthAfter-lengthBefore);
		       if (limitType == LimitType.LIMIT_COUNT) {
			       if (limitCountListener != null)
				       limitCountListener.onLimit();
		       }
		       else if (limitType == LimitType.LIMIT_FILTER_EMOJI) {
			       if (emojiLimitListener != null)
				       emojiLimitListener.onLimit();
		       }
		       else if (limitType == LimitType.LIMIT_FILTER_CHINESE) {
			       if (chineseLimitListener != null)
				       chineseLimitListener.onLimit();
		       }
	       } else {
		       // getText() is the live Editable, so the spans go onto the displayed text.
		       applySpans(getText(), start, lengthAfter-lengthBefore, getLineHeight());
	       }	      
	       if (inputCountListener != null) {
			   // Halved weight, rounded down, so a weight of 5 reports 2.
			   int count = currentCount/2;
			   if (count < 0)
				   count = 0;
	    	    inputCountListener.onCountChanged(count);
		   }
		   super.onTextChanged(text, start, lengthBefore, lengthAfter);
	   }
	}

	/**
	 * Analyses the hint only to build spans; maxLen 0 and the returned type are ignored. This
	 * overwrites spanInfos and currentCount, which the next text change rebuilds.
	 */
	public void setHint(String hint) {
		Spannable sp = new SpannableString(hint);
		analyzeText(hint, 0, hint.length(), 0);
		applySpans(sp, 0, hint.length(), getLineHeight());
		super.setHint(sp);
	}
	
	/**
	 * 设置汉字输入限制事件监听
	 * @param listener
	 */
	public void setOnChineseLimitListener(OnChineseLimitListener listener) {
		this.chineseLimitListener = listener;
	}
	/**
	 * 设置emoji输入限制事件监听
	 * @param listener
	 */
	public void setOnEmojiLimitListener(OnEmojiLimitListener listener) {
		this.emojiLimitListener = listener;
	}
	/**
	 * 设置输入字数监听
	 * @param listener
	 */
	public void setOnInputCountListener(OnInputCountListener listener) {
		this.inputCountListener = listener;
	}

	public void setOnKeyDownInputMethodListener(OnKeyDownInputMethodListener listener) {
		this.keyDownListener = listener;
	}
}
