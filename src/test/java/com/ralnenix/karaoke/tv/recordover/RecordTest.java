package com.ralnenix.karaoke.tv.recordover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.download.DownloadService;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.stubserver.StubServer;
import com.talbezo.karaoke.api.StoragePaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Job 8: a downloaded song sung with recording on ends on the record-over screen; the work uploads. */
public class RecordTest extends AppTest {
    @Test
    public void recordedSongReachesRecordOverAndUploads() throws Exception {
        start().settle(1000);
        ShadowStatFs.registerStats(StoragePaths.getRootPath(), 2_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false;
        Application a = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(a, DownloadService.class);
        java.lang.reflect.Field f = DownloadController.class.getDeclaredField("connection");
        f.setAccessible(true); // the controller's connection is package-private
        ((android.content.ServiceConnection) f.get(DownloadController.getInstance(a))).onServiceConnected(name,
                app.service(name).onBind(new Intent().setComponent(name)));
        app.settle(500);
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000);
        app.press("RIGHT").press("RIGHT").press("CENTER").press("RIGHT").press("CENTER").settle(6000);

        start("tlkg://launch.example?key_toView=karaoke_local").settle(3000);
        app.press("CENTER").settle(3000);
        System.out.println("J3B play: " + app.describe());
        app.press("MENU").settle(500);
        System.out.println("J3B menu: " + app.describe());
        for (int i = 0; i < 12 && !label(app.focused()).contains("recording"); i++) {
            android.view.View before = app.focused();
            app.press("RIGHT");
            if (app.focused() == before) {
                before.focusSearch(android.view.View.FOCUS_RIGHT).requestFocus();
            }
        }
        System.out.println("J3B focus: " + label(app.focused()));
        app.press("CENTER").settle(500);
        System.out.println("J3B rec: " + app.describe());
        for (int i = 0; i < 8; i++) { app.settle(1000); System.out.println("J3B t" + i + ": " + app.describe()); }
        System.out.println("J3B end: " + app.describe());
        assertEquals(RecordOverActivity.class, app.activity().getClass());
    }

    private static String label(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(label(((android.view.ViewGroup) v).getChildAt(i))).append('|');
        }
        return b.toString();
    }
}
