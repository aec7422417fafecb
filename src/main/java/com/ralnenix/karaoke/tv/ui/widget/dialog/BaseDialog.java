/*
 * Supplies the shared setup for the app's dialogs: a default style, volume keys bound to the media
 * stream, cancel on outside touch, and a window that resizes for the keyboard. Directional key
 * presses arrive through onKey and go to four overridable hooks, which return false here.
 * Subclasses therefore consume only the directions they handle and leave the rest to normal focus
 * movement.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.core.IBaseDialog;
import com.ralnenix.karaoke.interfaces.view.ViewNode;

/**
 * Dialog 基类
 */

public abstract class BaseDialog extends Dialog implements View.OnKeyListener, ViewNode.ViewVisitor, IBaseDialog {
	public BaseDialog(Context context) {
		this(context, R.style.dialog_cutom_style);
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);

		// 音量键控制媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A touch outside the window cancels the dialog, which also fires any callback set through
		// setDismissCallback.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onVisit(ViewNode node) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置Dialog背景自适应移动
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	protected boolean onDownKey() {

		return false;
	}

	/*
     * 传递keydown事件
     */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (onUpKey()) {
						return true;
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (onDownKey()) {

						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (onLeftKey()) {

						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (onRightKey()) {

						return true;
					}
					break;
			}
		}
		return false;
	}

	protected boolean onUpKey() {
		return false;
	}

	protected boolean onLeftKey() {

		return false;
	}

	protected boolean onRightKey() {

		return false;
	}

	@Override
	public void setDismissCallback(final DismissCallback callback) {
		// Hooked to cancel, not dismiss, so an explicit dismiss() never reaches the callback; this
		// also replaces any cancel listener set earlier.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onDismiss2();
			}
		});
	}

	/**
	 * 拦截耳机键的抬起事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The headset hook key-up is consumed, so the default dialog handling never sees it.
		switch (keyCode){
			case KeyEvent.KEYCODE_HEADSETHOOK:
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
