package com.ralnenix.karaoke.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.database.AudioDatabase;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Jobs 30 and 31: a wireless-mic receiver or a USB drive plugged in while the app is in front; the launcher click counts reach the server. */
public class DeviceEventsTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void micReceiverPluggedShowsToast() throws Exception {
        start().settle(1000);
        // a receiver with product id 308 plugged into USB while the app's screen is in front
        app.broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED + "?device=308");
        assertEquals("无线接收器已链接，快去嗨唱吧", AppDriver.toastText());
    }

    /** A USB drive holding a song (its song list as the app writes it) is mounted: the song is listed under 我的下载. */
    @Test
    public void mountedDrivesSongsAreListed() throws Exception {
        start().settle(1000);
        File drive = folder.newFolder("usb");
        MvLibSongModel song = new MvLibSongModel();
        song.id = 1002;
        song.name = "春风十里外";
        song.getCategory().name = "林小雨";
        song.downloadModel.setDownloadStatus(DownloadEnums.DownloadStatus.download_status_done);
        new AudioDatabase(drive.getPath()).insertSong(song);
        app.broadcast(Intent.ACTION_MEDIA_MOUNTED + "?data=file://" + drive.getPath()).settle(3000);
        start("tlkg://launch.example?key_toView=karaoke_local").settle(3000);
        assertEquals(LocalAccompanimentActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().contains("春风十里外"));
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
            assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> r.startsWith("/tian/clientLog/lancherClickNum.action ") && r.contains("音乐教学")));
        }
    }
}
