/*
 * Drives the settings screens with deep links and key presses on the AppTest driver, checking
 * which activity is in front and which texts it shows. Each test starts from its own link, whose
 * key_toView and typeId pick the page. The storage test registers StatFs figures before starting,
 * so the page reads them. The upload test counts stub-server requests before pressing, so it
 * checks only the new ones.
 */
package com.ralnenix.karaoke.tv.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.stubserver.StubServer;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/** Job 23: the settings screen and its pages. */
public class SettingTest extends AppTest {
    /** From the user card, each entry is reached by arrows and opens its page. */
    @Test
    public void everyEntryOpensItsPage() {
        start("tlkg://launch.example?key_toView=karaoke_person_setting").settle(2000);
        assertEquals(PersonSettingActivity.class, app.activity().getClass());
        assertEquals("userinfo_selected_view", app.focusedName());
        // Each string holds the arrows for one entry, split on spaces and pressed from where the
        // previous BACK left the focus; entry i is checked against titles[i], so "UP RIGHT"
        // presses UP and then RIGHT before CENTER.
        String[] keys = {"DOWN", "UP RIGHT", "RIGHT"};
        int[] titles = {R.string.setting_downlaod_setting, R.string.setting_lianxi_kefu, R.string.setting_about_us_title};
        for (int i = 0; i < keys.length; i++) {
            for (String key : keys[i].split(" ")) {
                app.press(key);
            }
            app.press("CENTER").settle(1500);
            // The same activity class is asserted for each entry, so the entries are told apart
            // only by the title text.
            assertEquals(StorageActivity.class, app.activity().getClass());
            assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(titles[i])));
            app.press("BACK");
        }
        app.press("LEFT").press("LEFT").press("DOWN").press("RIGHT"); // the microphone guide
        assertEquals(PersonSettingActivity.class, app.activity().getClass());
        app.press("CENTER").settle(1500);
        assertEquals(StorageActivity.class, app.activity().getClass());
    }

    @Test
    public void aboutShowsServiceTermsAndUpdateFindsNone() {
        start("tlkg://launch.example?key_toView=setting_detail&typeId=6").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("服务条款：本服务仅供本地测试使用。"));
        start("tlkg://launch.example?key_toView=setting_detail&typeId=7").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.setting_latest_version)));
    }

    @Test
    public void storagePageShowsTheDevicesSpace() {
        // host fact: the TV's shared storage, 1,000,000 blocks of 4 KiB with half of them free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        start("tlkg://launch.example?key_toView=setting_detail&typeId=2").settle(3000);
        assertEquals(StorageActivity.class, app.activity().getClass());
        // 1,000,000 blocks of 4,096 bytes give 4,096,000,000 bytes, which divided by 1024³ is
        // about 3.81; the 500,000 free blocks give 2,048,000,000, about 1.91.
        assertTrue(app.texts().toString(), app.texts().contains("3.81G") && app.texts().contains("1.91G"));
    }

    @Test
    public void logUploadSendsTheLogToTheServer() {
        start("tlkg://launch.example?key_toView=setting_detail&typeId=5").settle(3000);
        app.press("RIGHT");
        assertEquals("bt4", app.focusedName()); // the log upload button of the customer-service page
        // Counting before the press lets requests(before) return only what the upload sent.
        int before = StubServer.REQUESTS.size();
        app.press("CENTER").settle(6000);
        String sent = AppDriver.requests(before).toString();
        // Both requests must appear, the file upload and the log-record post, within the 6 s
        // settle.
        assertTrue(sent, sent.contains("/tlcysnsFileServer/upload2.action") && sent.contains("/tian/clientLog/uploadAppUsingLog.action"));
        assertEquals("上传成功", AppDriver.toastText());
    }
}
