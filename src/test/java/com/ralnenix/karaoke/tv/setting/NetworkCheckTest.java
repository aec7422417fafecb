package com.ralnenix.karaoke.tv.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.setting.networkchecke.NetWorkCheckActivity;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;

import java.util.Arrays;

/** Job 23: network diagnosis, opened from the customer-service page of the settings. */
public class NetworkCheckTest extends AppTest {
    /** Settings, customer service, up to the network check button, and into the check screen. */
    private void openCheck() {
        start("tlkg://launch.example?key_toView=setting_detail&typeId=5").settle(3000);
        app.press("RIGHT");
        for (int i = 0; i < 3; i++) {
            app.press("UP");
        }
        assertEquals("bt1", app.focusedName());
        app.press("CENTER").settle(1500);
        assertEquals(NetWorkCheckActivity.class, app.activity().getClass());
        // the check's button has the focus and says what it does
        assertEquals("check_button", app.focusedName());
        assertEquals(app.activity().getString(R.string.network_check_start), AppDriver.label(app.focused()));
    }

    @Test
    public void diagnosisOfTheServersHostCompletes() {
        openCheck();
        String host = StubServer.host().replaceAll("^https?://|:\\d+$", "");
        app.press("LEFT");
        assertEquals("edit_tv", app.focusedName());
        app.type(host);
        app.press("RIGHT"); // from the field's end to its button
        assertEquals("check_button", app.focusedName());
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(
                "诊断域名：" + host + "...", "远端域名：" + host, "当前是否联网：有")));
        assertTrue(app.texts().toString(), app.texts().contains("诊断完成"));
    }

    @Test
    public void httpCheckTimesADownloadAndReportsAFailure() {
        openCheck();
        app.press("LEFT").press("DOWN");
        assertEquals("et_http", app.focusedName());
        // first an address the server doesn't have: the failure and its time are shown
        app.type(StubServer.host() + "/media/img");
        app.press("RIGHT");
        assertEquals("ok_http", app.focusedName());
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("网络失败\ntime:")));
        // then a picture it serves: its MD5, the time taken and the size
        app.press("LEFT");
        app.type("/check.png");
        app.press("RIGHT");
        app.press("CENTER").settle(3000);
        String shown = app.texts().toString();
        assertTrue(shown, shown.matches("(?s).*md5:[0-9a-f]{32}\ntime:\\d+\nsize:[0-9.]+byte.*"));
    }
}
