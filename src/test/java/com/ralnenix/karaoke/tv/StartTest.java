package com.ralnenix.karaoke.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.karaoke.advertisement.startup.impl.StartupAdWindow;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.local.SquareDanceLocalActivity;
import com.ralnenix.karaoke.tv.mainsky.UIHomePictureWallView;
import com.ralnenix.karaoke.tv.mvlib.FreeZoneActivity;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Jobs 1 and 2: the splash with its start-up ad leads to the home grid built from the server's home answer. */
public class StartTest extends AppTest {
    private static final String HOME = "com.ralnenix.karaoke.tv.main.TvMainActivity";

    private boolean asked(String path) {
        synchronized (StubServer.REQUESTS) {
            return StubServer.REQUESTS.stream().anyMatch(r -> r.startsWith(path + " "));
        }
    }

    @Test
    public void splashAsksForStartupAdThenShowsHome() {
        StubServer.REQUESTS.clear();
        start().settle(2000);
        assertTrue(asked("/api/v1/tvFullScreens"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof StartupAdWindow));
        assertEquals(HOME, app.activity().getClass().getName());
        // the server's newest version is the app's own: no update is offered
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ConfirmDialog));
    }

    /** The home's data source as shown: the tiles of the wall that holds the focus. */
    private String firstTileImage() {
        return ((UIHomePictureWallView) app.focused().getParent().getParent()).getData().get(0).weizhi.ditu;
    }

    /** From the start: a tile of the first page (免费专区), then, by the tabs, one of the second (我的舞曲). */
    private void openATileOfEachPage() {
        app.press("RIGHT").press("RIGHT").press("RIGHT").press("RIGHT").press("CENTER").settle(1000);
        assertEquals(FreeZoneActivity.class, app.activity().getClass());
        app.press("BACK").press("UP").press("RIGHT").press("CENTER"); // the tab 我的 shows the second page
        app.press("DOWN").press("LEFT").press("DOWN").press("CENTER").settle(1000);
        assertEquals(SquareDanceLocalActivity.class, app.activity().getClass());
    }

    /** The first start shows the bundled home and stores the server's answer; the next start shows the server's: both are one. */
    @Test
    public void bundledHomeAndServerHomeAreOne() throws Exception {
        freshInstall();
        start().settle(3000);
        closePopup();
        assertFalse(firstTileImage().startsWith(StubServer.host()));
        openATileOfEachPage();
        start().settle(3000);
        closePopup();
        assertTrue(firstTileImage().startsWith(StubServer.host()));
        openATileOfEachPage();
    }

    private String firstTitle() {
        View f = app.focused();
        return f instanceof ViewGroup ? String.valueOf(textIn((ViewGroup) f)) : null;
    }

    private static CharSequence textIn(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) {
                return ((TextView) g.getChildAt(i)).getText();
            }
        }
        return null;
    }

    /** A fresh install without the server's home answer shows the default home (the bundled asset). */
    @Test
    public void defaultHomeWhenServerFails() throws Exception {
        StubServer.stop();
        try {
            // a freshly installed app: no stored home answer
            freshInstall();
            start().settle(3000);
            assertEquals(HOME, app.activity().getClass().getName());
            assertTrue(app.texts().containsAll(Arrays.asList("推荐", "我的", "点歌台", "已点歌曲", "排行榜", "我的歌单", "免费专区")));
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    /**
     * Wipes the app's stored data, as clearing the app on the TV would. The app's preference store keeps the
     * context of the first start in this JVM, so that context's "data" file is the one to clear.
     */
    static void freshInstall() throws Exception {
        java.lang.reflect.Field f = PreferenceHelper.class.getDeclaredField("context");
        f.setAccessible(true);
        Context c = (Context) f.get(PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()));
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** A server whose newest version is above the app's offers it at start; OK downloads the file it names and asks to install. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        System.setProperty("stubserver.newestVersion", "2"); // the app is version 1
        try {
            start().settle(2000);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing() && AppDriver.label(offer.getWindow().getDecorView()).contains("发现新版本，是否现在更新？"));
            offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)); // OK
            offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            app.settle(3000);
            // the download's checksum matched: the app asks to install it
            Dialog install = ShadowDialog.getLatestDialog();
            assertTrue(install.isShowing() && AppDriver.label(install.getWindow().getDecorView())
                    .contains(app.activity().getString(com.ralnenix.kalaok.lib.R.string.update_install_tip)));
        } finally {
            System.clearProperty("stubserver.newestVersion");
        }
    }

    /** A tile's click goes through MainSkyRouter to its screen. */
    @Test
    public void tileOpensItsScreen() {
        start().settle(2000);
        assertEquals("点歌台", firstTitle());
        app.press("CENTER").settle(2000);
        assertEquals("MusicSearchActivity", app.activity().getClass().getSimpleName());
    }
}
