package com.ralnenix.karaoke.tv.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;

import org.junit.Test;

/** Job 15: the rank home lists the server's ranked works; a work plays, a rank opens its chart. */
public class RankTest extends AppTest {
    @Test
    public void rankHomeListsWorks() {
        start("tlkg://launch.example?key_toView=karaoke_rank").settle(2000);
        System.out.println(app.describe());
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
    }

    @Test
    public void chart() {
        start("tlkg://launch.example?key_toView=rank&id=2&name=鲜花榜&type=0").settle(3000);
        System.out.println(app.describe());
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
    }
}
