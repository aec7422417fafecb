/*
 * Turns key presses on a pad of KeyButton widgets into characters. A subclass builds the buttons
 * in createKeys and wires each one in bindKey when setIndex is called. Visiting a node tagged with
 * a KeyButton calls pressKey with that button's index, which maps it to a lowercase letter and
 * passes it through dispatchChar to the registered KeyListener. The pad also records the last node
 * that gained focus.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.kalaok.lib.R;

/**
 *  按键面板 Widget, 将按键序号转换为字母输入
 */

public abstract class KeyPadBase extends RelativeView implements
        FocusListener, ViewNode.ViewVisitor {


    KeyListener    keyListener;
    /**
     * Filled from the field initializer, which runs after the RelativeView constructor but before
     * the body of any subclass constructor, so createKeys must not depend on subclass fields.
     */
    protected KeyButton[] keys = createKeys();
    protected ViewNode    focusedItem;

    public KeyPadBase(Context context) {
        super(context);

    }


    protected void dispatchChar(char key) {

        if (keyListener != null) {
            keyListener.onCharInput(key);
        }
    }

    public class KeyButton extends TextWidget {

        int   index;

        public KeyButton(Context context) {

            super(context);
            setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // setBackgroundResource2 is given a drawable resource that is swapped by focus; the text colour
            // is the same in both states.
            super.onFocusChange(view, hasFocus);
            if(hasFocus){
                setBackgroundResource2(R.drawable.tv_tg_foucs);
                setTextColor2(0xe0ffffff);
            }else{
                setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
                setTextColor2(0xe0ffffff);
            }
        }

        public void setIndex(int index) {
            this.index = index;
            bindKey(this, index);
        }

    }

    protected  abstract KeyButton[] createKeys();

    protected abstract void bindKey(KeyButton button, int index);

    protected void pressKey(int index) {
        // Index 0 gives 'a' and 2 gives 'c'; the index is not range-checked here.
        dispatchChar((char) (index + 'a'));
    }


    @Override
    public void onFocusChanged(ViewNode node, boolean hasFocus) {
        this.focused = hasFocus;
        if(hasFocus){
            // Set only on gain, so after focus leaves it still holds the last node that had focus.
            focusedItem=node;
        }
    }

    @Override
    public boolean requestFocus2() {
        // Focus always goes to the first key, so keys must hold at least one button; true is
        // returned without checking the result.
        keys[0].requestFocus2();
        return true;
    }

    @Override
    public void onVisit(ViewNode item) {
        if (item.getTag2() instanceof KeyButton) {
            KeyButton btn=(KeyButton)item.getTag2();
            pressKey(btn.index);
        }

    }


    protected abstract void onKeySelected(int index);

    public interface KeyListener {
        void onCharInput(char c);


    }
}
