package com.ralnenix.karaoke.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/** Jobs 30 and 31: a wireless-mic receiver plugged in while the app is in front; the launcher click counts reach the server. */
public class DeviceEventsTest extends AppTest {

    @Test
    public void micReceiverPluggedShowsToast() throws Exception {
        start().settle(1000);
        // the TV: the app's screen on top, a receiver with product id 308 plugged into USB
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = app.activity().getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        UsbDevice mic = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 308, 0, 0, 0, "m", "mic", "1",
                new UsbConfiguration[0], "1", true, true, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, mic));
        app.settle(500);
        assertEquals("无线接收器已链接，快去嗨唱吧", AppDriver.toastText());
    }

    /** A launcher shortcut to the music-teaching screen is counted; the home uploads the counts every five minutes. */
    @Test
    public void launcherClicksReachServer() {
        start().settle(1000);
        StubServer.REQUESTS.clear();
        new com.ralnenix.karaoke.host.AppDriver().start(new Intent("com.ralnenix.karaoke.tv.MusicTeacheActivity")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        app.settle(2000);
        synchronized (StubServer.REQUESTS) {
            System.out.println("REQ " + StubServer.REQUESTS);
            assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> r.startsWith("/tian/clientLog/lancherClickNum.action ") && r.contains("音乐教学")));
        }
    }
}
