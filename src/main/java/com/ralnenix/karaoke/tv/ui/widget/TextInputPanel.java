/*
 * Letter input panel that keeps the typed text and shows it upper-cased in inputView. Each
 * character produced by KeyPadBase is appended, redrawn and then forwarded to the key listener,
 * and the text also goes to an optional LyricTextReceiver.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.ralnenix.karaoke.impls.ui.widget2.EditTextView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.lyric.LyricTextReceiver;
import com.ralnenix.karaoke.interfaces.view.FocusListener;

/**
 * 通用的字母输入面板
 */

public abstract class TextInputPanel extends KeyPadBase implements FocusListener {

    public String text = "";
    TextWidget inputView;
    LyricTextReceiver textListener;

    public TextInputPanel(Context context) {
        super(context);
        // initViews must assign inputView, because the lines below style it right away.
        initViews();
        inputView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 32,
                0xFFFEE612);
        inputView.setSingleLineOnly();
        inputView.setPadding2(20, 50, 0, 0);


    }

    abstract void initViews();

    @Override
    protected void dispatchChar(char c) {
        // The character is appended and shown before the KeyListener sees it.
        text += c;
        refreshText();
        super.dispatchChar(c);
    }

    public void refreshText() {
        // Only the display is upper-cased: after indices 0 and 1, text is "ab", the view shows
        // "AB" and textListener receives "ab".
        inputView.setText2(text.toUpperCase());
        if (inputView instanceof EditTextView) {
            ((EditText) inputView.getView2()).setSelection(((EditText) inputView.getView2()).length());
        }
        if (textListener != null) {
            textListener.showText(text);
        }
    }


    public void setTextListener(LyricTextReceiver listener) {
        this.textListener = listener;

    }


}
