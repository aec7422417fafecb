/*
 * Shows the sharptipdangle layout as a dialog that Back, D-pad centre and Enter all dismiss. Every
 * other key goes to BaseDialog.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;

public class SharpTipDangleDialog extends BaseDialog {
  public SharpTipDangleDialog(Context context) {
    super(context);
    setContentView(R.layout.sharptipdangle);
  }

  @Override public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        dismiss();
        break;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        dismiss();
        break;
      default:
        return super.onKeyDown(keyCode, event);
    }
    // Returning true marks the three dismissing keys as handled.
    return true;
  }
}
