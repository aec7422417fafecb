package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.squaredances.DanceVideoActivity;
import com.ralnenix.stubserver.StubServer;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** Job 12: a square-dance video from a partner's key plays full screen. */
public class DancePlayTest extends AppTest {
    /**
     * True once the play time in the menu has moved past 00:00 within a few seconds. The menu shows at the start
     * and hides itself after 5 s; while it is hidden, OK closes the first-run tip, then OK shows the menu.
     */
    static boolean plays(AppDriver app) {
        for (int k = 0; k < 40; k++) {
            if (app.focused() == null) {
                app.press("CENTER");
            }
            if (app.settle(300).texts().stream().anyMatch(t -> t.matches("/?00:0[1-9]"))) {
                return true;
            }
        }
        return false;
    }

    /** Arrows move the menu's focus to the button of that id. */
    private void focus(String id) {
        for (int i = 0; i < 6 && !id.equals(app.focusedName()); i++) {
            app.press("RIGHT");
        }
        assertEquals(app.describe(), id, app.focusedName());
    }

    /** The time the video has got to, as the menu shows it (its first time), in seconds. */
    private int shownTime() {
        String t = app.texts().stream().filter(x -> x.matches("\\d\\d:\\d\\d")).findFirst().orElseThrow();
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3));
    }

    @Test
    public void squareDancePlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s video
        int before = StubServer.REQUESTS.size();
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一");
        assertTrue(app.describe(), app.activity() instanceof DanceGeneralPlayActivity);
        app.until(() -> AppDriver.requests(before).stream()
                .anyMatch(r -> r.startsWith("/tian/vedio/getVedioPlayUrlNew.action {\"id\":4001")));
        assertTrue(AppDriver.requests(before).stream()
                .anyMatch(r -> r.startsWith("/tian/vedio/getVedioPlayUrlNew.action {\"id\":4001")));
        assertTrue(app.describe(), plays(app));
        assertTrue(app.texts().toString(), app.texts().contains("00:30")); // the length as the total
        // arrows reach Next in the menu
        focus("iv_in_dance_play_next");
        assertTrue(app.texts().contains(app.activity().getString(R.string.playDialog_Next)));
    }

    /** A held RIGHT (the menu hidden) moves the video ahead, with no hint to hold it; the play log carries its length. */
    @Test
    public void heldRightMovesAhead() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // host fact: a minute's video
        int before = StubServer.REQUESTS.size();
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一");
        assertTrue(app.describe(), plays(app));
        int from = shownTime();
        app.until(() -> app.focused() == null).hold("RIGHT", 1000);
        assertNotEquals("长按“右”键可快进", AppDriver.toastText());
        app.press("CENTER");
        assertTrue(from + " then " + app.texts(), shownTime() >= from + 20);
        assertTrue(AppDriver.requests(before).stream().anyMatch(r -> r.startsWith("/tian/clientLog/playlog.action {")
                && r.contains("\"playtime\":60000,")));
    }

    /** Random order with a single video: when it ends it plays again. */
    @Test
    public void randomOrderOfOneVideoPlaysItAgain() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // host fact: a 10 s video
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一");
        assertTrue(app.describe(), plays(app));
        focus("iv_dance_play_loop");
        app.press("CENTER").press("CENTER"); // order, then cycle, then random
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.squaredance_random_play)));
        app.settle(12000); // past its end
        assertTrue(app.describe(), app.activity() instanceof DanceGeneralPlayActivity);
        assertTrue(app.describe(), plays(app));
    }

    /** Pause, then play (OK closes the pause ad): the video goes on from where it was paused. */
    @Test
    public void pauseThenPlayGoesOnWhereItPaused() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s video
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一");
        assertTrue(app.describe(), plays(app));
        app.settle(3000);
        focus("iv_in_dance_play_pause");
        app.press("CENTER").settle(2000); // paused, the pause ad over it
        int paused = shownTime();
        assertTrue(app.describe(), paused >= 3);
        app.press("CENTER").settle(1000); // OK on the pause ad: play again
        app.press("CENTER"); // the menu again
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.uiUgcMenuTipSCView_Pause)));
        assertTrue(paused + " then " + app.texts(), shownTime() >= paused);
    }

    /** Next in a list of two: the play ad again, and once it has counted down the second video plays. */
    @Test
    public void nextPlaysTheNextVideoAfterThePlayAd() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: 30 s videos
        ArrayList<MvLibSongModel> list = new ArrayList<>();
        for (String[] v : new String[][] {{"4001", "广场舞入门一"}, {"4002", "广场舞入门二"}}) {
            MvLibSongModel video = new MvLibSongModel();
            video.id = Integer.parseInt(v[0]);
            video.name = v[1];
            list.add(video);
        }
        // what a list of videos hands the player (DanceGeneralPlayActivity.launch)
        app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), DanceGeneralPlayActivity.class.getName())
                .putExtra("position", 0).putParcelableArrayListExtra("playList", list).putExtra("songType", 0));
        assertTrue(app.describe(), plays(app));
        focus("iv_in_dance_play_next");
        int before = StubServer.REQUESTS.size();
        app.press("CENTER").settle(4000); // the play ad's 3 s
        assertTrue(AppDriver.requests(before).toString(), AppDriver.requests(before).stream().anyMatch(r -> r.startsWith("/tian/vedio/getVedioPlayUrlNew.action {\"id\":4002")));
        assertTrue(app.describe(), plays(app));
        assertTrue(app.texts().toString(), app.texts().contains("广场舞入门二"));
    }

    /**
     * A home tile of type "play square dance": a free video goes through the square-dance player's start to the
     * dance player, which asks the song play address for it; a tile with a fee plays nothing.
     */
    @Test
    public void squareDanceTilePlays() {
        start().settle(2000);
        Activity home = app.activity();
        MainSkyRouter.dispatchEntry(home, new JsonAccessorImpl("{\"type\":\"M_ZDY_PLAY_GUANGCHANGWU\",\"name\":\"气息控制第二课\","
                + "\"content\":{\"id\":4102,\"onlineFee\":1}}"));
        assertTrue(app.describe(), app.settle(2000).activity() == home);
        MainSkyRouter.dispatchEntry(home, new JsonAccessorImpl("{\"type\":\"M_ZDY_PLAY_GUANGCHANGWU\",\"name\":\"广场舞入门二\","
                + "\"content\":{\"id\":4002,\"onlineFee\":0}}"));
        app.settle(1000);
        assertTrue(app.describe(), app.activity() instanceof DanceGeneralPlayActivity);
        assertTrue(app.describe(), plays(app));
    }

    /** A home tile of type "video category" shown as a list (childrenShowType 5): one OK on a row starts one player: the list is behind it. */
    @Test
    public void okOnAVideoListRowStartsOnePlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: 30 s videos
        start().settle(2000);
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl("{\"type\":\"M_ZDY_VIDEO_CATEGORY\",\"name\":\"民族舞\","
                + "\"content\":{\"id\":701,\"childrenShowType\":5}}"));
        app.waitFor(DanceVideoActivity.class).until(() -> app.texts().contains("民族舞欣赏"));
        app.press("CENTER").waitFor(DanceGeneralPlayActivity.class);
        assertTrue(app.describe(), plays(app));
        app.activity().finish();
        app.settle(1000);
        assertEquals(app.describe(), DanceVideoActivity.class, app.activity().getClass());
    }
}
