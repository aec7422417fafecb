package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.stubserver.StubServer;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;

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

    @Test
    public void squareDancePlays() {
        int before = StubServer.REQUESTS.size();
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一");
        assertTrue(app.describe(), app.activity() instanceof DanceGeneralPlayActivity);
        assertTrue(StubServer.REQUESTS.subList(before, StubServer.REQUESTS.size()).stream()
                .anyMatch(r -> r.startsWith("/tian/vedio/getVedioPlayUrlNew.action {\"id\":4001")));
        assertTrue(app.describe(), plays(app));
        // arrows reach Next in the menu
        for (int i = 0; i < 4 && !"iv_in_dance_play_next".equals(app.focusedName()); i++) {
            app.press("RIGHT");
        }
        assertEquals(app.describe(), "iv_in_dance_play_next", app.focusedName());
        assertTrue(app.texts().contains(app.activity().getString(R.string.playDialog_Next)));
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
}
