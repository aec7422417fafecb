/*
 * Centered focusable container that wraps a button with focus turned off. D-pad focus lands on the
 * container, and the button only shows text and background. The container listens to its own focus
 * changes to keep the inherited focused flag current.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

public class InputWidget extends LinearView  implements FocusListener{

    protected ButtonView innerButton;

    public InputWidget(Context context) {
        super(context);
        setGravity2(Gravity.CENTER);
        innerButton = new ButtonView(context);
        // The inner button cannot take focus, so the wrapper is the only focus target.
        innerButton.disableFocus();
        innerButton.setPosition(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        innerButton.setTopMargin(4);

        attachTo(innerButton);

        enableFocus();
        // Registering itself keeps the focused flag in step with focus changes.
        setFocusListener(this);
    }


    // sets gravity, text size and text color of the inner button
    public void setGravityTextSizeAndColor(int gravity, int textSize, int color) {
        // Text and background setters forward to the inner button as well, so the wrapper holds no
        // text state of its own.
        innerButton.setGravityTextSizeAndColor(gravity, textSize, color);
    }

    @Override
    public void onFocusChanged(ViewNode viewNode, boolean isFocused) {
        this.focused = isFocused;
    }





    public void setText(String text){
        innerButton.setText2(text);
    }

    public void setBackgroundRes(int resId){
        innerButton.setBackgroundResource2(resId);
    }



}
