/*
 * Widget wrapper that puts a TLCodeView on screen and exposes setters for its code color and
 * encoded text. The codeView field is assigned only in createView, so both setters need the view
 * to have been created first.
 */
package com.ralnenix.karaoke.tv.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.widget2.BaseWidget;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;

public class QrCodeItem extends BaseWidget {
    TLCodeView codeView;

    public QrCodeItem(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        codeView = new TLCodeView(getContext2());
        return codeView;
    }

    public void setCodeColor(int color) {
        codeView.setCodeColor(color);
    }

    public void setCodeText(String codetext) {
        codeView.setText(codetext);
    }
}
