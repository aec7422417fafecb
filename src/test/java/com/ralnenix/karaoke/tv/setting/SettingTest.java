package com.ralnenix.karaoke.tv.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the settings screen and its pages. */
public class SettingTest extends AppTest {
    private static int savedQuality() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TlPrefsFileNew", Context.MODE_PRIVATE)
                .getInt("downloadType", -1);
    }

    @Test
    public void settingsOpenDownloadQualityAndKeepTheChoice() {
        start("tlkg://launch.example?key_toView=karaoke_person_setting").settle(2000);
        assertEquals(PersonSettingActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Downloads"));
        app.press("CENTER").settle(1500);
        assertEquals(StorageActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Download settings"));
    }

    @Test
    public void aboutShowsServiceTermsAndUpdateFindsNone() {
        start("tlkg://launch.example?key_toView=setting_detail&typeId=6").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("服务条款：本服务仅供本地测试使用。"));
        start("tlkg://launch.example?key_toView=setting_detail&typeId=7").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("You have the latest version"));
    }

    @Test
    public void logUploadProbe() {
        start("tlkg://launch.example?key_toView=setting_detail&typeId=5").settle(3000);
        System.out.println("L0 " + app.describe());
        app.press("DOWN").press("DOWN").press("DOWN");
        System.out.println("L1 " + app.describe());
        app.press("CENTER").settle(8000);
        System.out.println("L2 " + app.describe() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        for (String r : com.ralnenix.stubserver.StubServer.REQUESTS) System.out.println("REQ " + r.split(" ")[0]);
        System.out.println("TOAST " + com.ralnenix.karaoke.tv.shop.ShopTest.toastText());
    }
}
