/*
 * Builds a single 78-high horizontal hint row: a back icon with its long-press-left text, then a
 * forward icon with its long-press-right text. The row is built once in the constructor and holds
 * no state.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;

public class SeekTipLayout extends LinearView {
  public SeekTipLayout(Context context) {
    super(context);
    setVertical(false);
    setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, 78);
    ImageWidget backIcon = new ImageWidget(context);
    backIcon.setPosition(78, 78);
    backIcon.setScaleType2(ImageView.ScaleType.CENTER);
    backIcon.setFocusIndex(R.drawable.seek_back_tip);
    attachTo(backIcon);

    TextWidget backText = new TextWidget(context);
    backText.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
    backText.setLeftMargin(24);
    backText.setGravityTextSizeAndColor(Gravity.CENTER, 36, 0xffffffff);
    backText.setText2("长按左键快退");
    attachTo(backText);

    ImageWidget forwardIcon = new ImageWidget(context);
    forwardIcon.setPosition(78, 78);
    // The row uses 24-pixel left margins to separate every element after the first icon, so the
    // row starts flush at its left edge.
    forwardIcon.setLeftMargin(24);
    forwardIcon.setScaleType2(ImageView.ScaleType.CENTER);
    forwardIcon.setFocusIndex(R.drawable.seek_pre_tip);
    attachTo(forwardIcon);

    TextWidget forwardText = new TextWidget(context);
    forwardText.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
    forwardText.setLeftMargin(24);
    forwardText.setGravityTextSizeAndColor(Gravity.CENTER, 36, 0xffffffff);
    forwardText.setText2("长按右键快进");
    attachTo(forwardText);
  }
}
