package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;

/**
 * 全屏背景
 */

public class BlackPanel extends RelativeView {
  /**
   * Full-screen panel; setBackgroundColor receives 0xff000000, opaque black.
   */
  public BlackPanel(Context context) {
    super(context);
    setBounds(0, 0, -1, -1);
    setBackgroundColor(0xff000000);
  }
}
