package com.ralnenix.karaoke.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.dialog.impl.DialogAdLoader;
import com.ralnenix.karaoke.advertisement.dialog.impl.MarketingDialog;
import com.ralnenix.karaoke.advertisement.play.impls.AdShowDialog;
import com.ralnenix.karaoke.advertisement.play.impls.PauseAdDialog;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.music.MusicContainerActivity;
import com.ralnenix.karaoke.tv.music.MusicSearchActivity;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.shop.ShopActivity;
import com.ralnenix.stubserver.StubServer;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Job 25: ads during use. The home dialog ad; in the karaoke player the play ad, the floating (suspension) ad,
 * the pause ad and the record page's ad while a recording is saved; the dance player waiting for its play ad;
 * the marketing ad of the song pages; the in-app web page of a home tile.
 */
public class AdTest extends AppTest {
    /** The ad dialog of that kind the app shows on the current screen, or null. */
    private Dialog shown(Class<? extends Dialog> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (kind.isInstance(d) && d.isShowing() && c == app.activity()) {
                return d;
            }
        }
        return null;
    }

    /** A key of the remote while the ad dialog has the focus. */
    private void key(Dialog d, int code) {
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        app.settle(2000);
    }

    /** Starts the free song from the play deep link, on a device with room for it. */
    private void sing() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
        start("tlkg://play?id=1001&name=Song").settle(1000);
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
    }

    /** Whether the server got a request starting so since the given count. */
    private boolean requested(int from, String prefix) {
        return AppDriver.requests(from).stream().anyMatch(r -> r.startsWith(prefix));
    }

    /** What a home tile's click does: hands the tile's toview (as the server sends it) to the router. */
    private void tile(String toview) {
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl(toview));
        app.settle(1000);
    }

    @Test
    public void homeDialogAdClickRoutesToItsTarget() {
        start().settle(3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof MarketingDialog);
        assertTrue(ad.isShowing());
        TextView left = ad.findViewById(R.id.marketingdialog_leftbtn);
        assertEquals("去商城看看", left.getText().toString());
        left.performClick();
        app.settle(3000);
        assertEquals(ShopActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("商城")); // titled as from its home tile
    }

    // ---- the karaoke player ----

    @Test
    public void songStartsWithThePlayAdAndTheFloatingAd() {
        // the floating ad shows the server's ad title over the video for its display time (3 s) from when its image
        // is in, which may be while the start settles: it is looked for at every layout of the screen
        boolean[] floated = {false};
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle saved) {
                View root = a.getWindow().getDecorView();
                root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    ArrayList<View> found = new ArrayList<>();
                    root.findViewsWithText(found, "欢迎使用K歌", View.FIND_VIEWS_WITH_TEXT);
                    found.forEach(v -> floated[0] |= v.isShown());
                });
            }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { }
        });
        sing();
        Dialog ad = shown(AdShowDialog.class);
        assertNotNull("play ad", ad);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_countdown_view).getVisibility());
        app.until(() -> floated[0]);
        assertTrue(app.texts().toString(), floated[0]);
        // both go once their display time (3 s) is over; the song stays
        app.waitFor(KaraokePlayActivity.class).until(() -> !app.texts().contains("欢迎使用K歌"));
        assertFalse(ad.isShowing());
        assertFalse(app.texts().toString(), app.texts().contains("欢迎使用K歌"));
        assertTrue(app.texts().contains("月光小路"));
    }

    @Test
    public void playAdClickOpensItsTarget() {
        sing();
        key(shown(AdShowDialog.class), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MusicSearchActivity.class, app.activity().getClass()); // the ad's toview: M_ZDY_DIANGE
    }

    @Test
    public void skippingThePlayAdIsForMembers() {
        sing();
        // RIGHT skips the ad for a member; anyone else is offered membership, which needs signing in first
        key(shown(AdShowDialog.class), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(LoginActivity.class, app.activity().getClass());
    }

    @Test
    public void pauseShowsThePauseAdAndOkClosesIt() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing();
        app.waitFor(KaraokePlayActivity.class); // the play ad's 3 s, while it has the keys
        app.press("MENU");
        app.press("CENTER"); // the menu's pause button
        app.settle(1500);
        Dialog ad = shown(PauseAdDialog.class);
        assertNotNull("pause ad", ad);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.image_view).getVisibility());
        key(ad, KeyEvent.KEYCODE_DPAD_CENTER); // OK on the ad goes back to the song
        assertFalse(ad.isShowing());
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
    }

    /** Play goes on by the phone (M_MP_PLAY type 0), not by a key on the pause ad: the pause ad goes as well. */
    @Test
    public void pauseAdGoesWhenThePhonePlaysOn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing();
        app.settle(3500); // the play ad's 3 s, while it has the keys
        app.press("MENU");
        app.press("CENTER"); // the menu's pause button
        app.settle(1500);
        Dialog ad = shown(PauseAdDialog.class);
        assertNotNull("pause ad", ad);
        app.phone("{\"type\":\"M_MP_PLAY\",\"content\":{\"type\":0}}");
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.uiUgcMenuTipSCView_Pause))); // playing
        assertFalse(ad.isShowing());
    }

    // ---- the dance player ----

    @Test
    public void danceVideoWaitsForThePlayAd() {
        start().settle(2000);
        int from = StubServer.REQUESTS.size();
        tile("{\"type\":\"M_ZDY_VIDEO_PLAY\",\"name\":\"广场舞入门一\",\"content\":{\"id\":4001}}");
        assertEquals(DanceGeneralPlayActivity.class, app.activity().getClass());
        Dialog ad = shown(AdShowDialog.class);
        assertNotNull("play ad", ad);
        assertFalse(requested(from, "/tian/vedio/getVedioPlayUrlNew.action"));
        app.waitFor(DanceGeneralPlayActivity.class).until(() -> requested(from, "/tian/vedio/getVedioPlayUrlNew.action")); // the ad's 3 s
        assertFalse(ad.isShowing());
        assertTrue(requested(from, "/tian/vedio/getVedioPlayUrlNew.action {\"id\":4001"));
    }

    // ---- screens ----

    @Test
    public void songPagesShowTheirMarketingAdOncePerRun() throws Exception {
        Field cache = DialogAdLoader.class.getDeclaredField("adCache"); // a new run of the app: nothing fetched yet
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        start("tlkg://launch.example?key_toView=karaoke_di_ge_tai").settle(3000);
        assertEquals(MusicContainerActivity.class, app.activity().getClass());
        Dialog ad = shown(MarketingDialog.class);
        assertNotNull("marketing ad", ad);
        assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> r.startsWith("/api/v1/tvMarketing")
                && r.contains("\"identifier\":\"TV_POPUP_KSONG_FULLSCREEN\"")));
        app.press("BACK");
        assertFalse(ad.isShowing()); // leaving the page closes it
        start("tlkg://launch.example?key_toView=karaoke_di_ge_tai").settle(3000);
        assertEquals(MusicContainerActivity.class, app.activity().getClass());
        assertNull(shown(MarketingDialog.class));
    }

    @Test
    public void webTileOpensItsPageInTheApp() {
        start().settle(2000);
        String url = StubServer.host() + "/qr/help";
        tile("{\"type\":\"M_ZDY_WEBINAPP\",\"name\":\"帮助\",\"content\":{\"id\":1,\"url\":\"" + url + "\"}}");
        assertEquals(H5AdvActivity.class, app.activity().getClass());
        WebView page = app.activity().findViewById(R.id.h5Adv_WebView);
        assertEquals(url, Shadows.shadowOf(page).getLastLoadedUrl());
        app.press("BACK");
        assertEquals(TvMainActivity.class, app.activity().getClass());
    }
}
