/*
 * Scans the attached USB devices on the AsyncTaskCompat worker and hands the key of the first one
 * that has an audio-class interface to the callback on the main thread.
 */
package com.ralnenix.karaoke.util;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ralnenix.karaoke.BaseKaraokeApplication;

/**
 * Looks for a USB microphone (a USB device with an audio interface) and reports its key,
 * "vendorId_productId", or "" when none is attached.
 */
public class MicDeviceTask extends AsyncTaskCompat<Void, Void, String> {

    public interface MicDeviceCallback {
        void onMicDeviceInfo(String deviceInfo);
    }

    private MicDeviceCallback callback;

    public void setCallback(MicDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        UsbManager manager = (UsbManager) BaseKaraokeApplication.getAppContext().getSystemService(Context.USB_SERVICE);
        // No USB service or no device list counts as no microphone and is reported as the empty
        // key.
        if (manager == null || manager.getDeviceList() == null) {
            return "";
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                    // Stops at the first audio interface found; for example vendor 4660 and
                    // product 22136 give "4660_22136". With several such devices the map's
                    // iteration order decides which one is reported.
                    return device.getVendorId() + "_" + device.getProductId();
                }
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String deviceInfo) {
        // If no callback is set by the time the task finishes, the result is dropped.
        if (callback != null) {
            callback.onMicDeviceInfo(deviceInfo);
        }
    }
}
