package com.ralnenix.karaoke.tv;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 28: partner keys, deep links and share links open their screens straight from the start. */
public class DeepLinkTest extends AppTest {
    private String screen() {
        return app.activity().getClass().getSimpleName();
    }

    @Test
    public void launcherKeyOpensItsScreen() {
        start("tlkg://launch.example?key_toView=karaoke_person_center").settle(3000);
        System.out.println("KEY " + app.describe());
        assertEquals("PersonalCenterActivity", screen());
    }

    @Test
    public void playLinkPlaysTheSong() {
        start("tlkg://play?id=1001&name=x").settle(3000);
        System.out.println("PLAY " + app.describe());
        assertEquals("KaraokePlayActivity", screen());
    }

    @Test
    public void homeLinkShowsHome() {
        start("tlkg://home").settle(2000);
        assertEquals("TvMainActivity", screen());
    }

    @Test
    public void shareLinkPlaysTheWork() {
        start("angelkaraoketv://share/{\"share_type\":\"ugc\",\"share_id\":7001,\"share_name\":\"x\",\"share_logo\":\"\",\"userId\":5003,\"share_nickname\":\"y\"}").settle(3000);
        System.out.println("SHARE " + app.describe());
        assertEquals("UgcPlayActivity", screen());
    }

    /** A share link that carries no payload leaves the user on the home instead of ending the app. */
    @Test
    public void shareLinkWithoutPayloadShowsHome() {
        start("angelkaraoketv://share").settle(2000);
        assertEquals("TvMainActivity", screen());
    }

    /** A launcher link to the home page opens one home: once it is left, no second home is behind it. */
    @Test
    public void homePageLinkOpensOneHome() {
        start("tlkg://launch.example?page=home").settle(2000);
        assertEquals("TvMainActivity", screen());
        app.activity().finish();
        app.settle(500);
        assertEquals(null, app.activity());
    }
}
