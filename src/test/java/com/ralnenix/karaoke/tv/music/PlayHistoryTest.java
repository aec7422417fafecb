package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/** Job 21: the songs the signed-in user sang are listed in the play history. */
public class PlayHistoryTest extends AppTest {
    @Test
    public void sungSongIsListed() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        // sing a song to its end (room on the device for its files; no player left open by an earlier test)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false;
        int from = StubServer.REQUESTS.size();
        start("tlkg://play?id=1001&name=Song").waitOutAd().until(() -> {
            return AppDriver.requests(from).stream().anyMatch(r -> r.startsWith("/tian/clientLog/playlog.action")); // the 2 s song ends: its play is logged
        });
        for (int i = 0; i < 3 && app.activity() instanceof KaraokePlayActivity; i++) {
            app.press("BACK");
        }
        start("tlkg://launch.example?key_toView=play_record").settle(4000);
        assertEquals(SongPlayRecordActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("月光小路"));
    }
}
