/*
 * Shows a toast when a USB device with product id 308 or 8213 is attached or detached while the
 * app is in the foreground. The wording depends on whether the karaoke play screen is on top.
 */
package com.ralnenix.karaoke.tv.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ralnenix.karaoke.util.ActivityUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

public class UsbMicReceiver extends BroadcastReceiver {

	/**
	 * 监听USB麦克风连接与断开的广播
	 */
	private final String ATTACH = UsbManager.ACTION_USB_DEVICE_ATTACHED;
	private final String DETACH = UsbManager.ACTION_USB_DEVICE_DETACHED;

	@Override
	public void onReceive(Context context, Intent intent) {
		UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		// Broadcasts that arrive while the app is in the background are dropped without a message.
		if (!ActivityUtils.isAppForeground(context)) {
			Log.e("devtrace", "isAppForgroud====false");
			return;
		}
		Log.e("devtrace", "intent====" + intent.getAction());
		if (intent.getAction() != null && intent.getAction().equals(DETACH)) {
			// Only the product id is compared, so any device with one of these two ids triggers
			// the message; other devices are ignored.
			if (usbDevice.getProductId() == 308 || usbDevice.getProductId() == 8213) {
				if (ActivityUtils.isKaraokePlayTop(context)) {
					ToastHelper.showMessage(context, "无线接收器已被拔出，请恢复连接后重新开始演唱");
				}
				else {
					ToastHelper.showMessage(context, "无线接收器已拔出，请您恢复连接后再演唱吧");
				}
			}
		}
		else if (intent.getAction() != null && intent.getAction().equals(ATTACH)) {
			if (usbDevice.getProductId() == 308 || usbDevice.getProductId() == 8213) {
				if (ActivityUtils.isKaraokePlayTop(context)) {
					ToastHelper.showMessage(context, "无线接收器已连接，请您点击“重唱”或“切歌”即可");
				}
				else {
					ToastHelper.showMessage(context, "无线接收器已链接，快去嗨唱吧");
				}
			}
		}
	}

}
