package com.ralnenix.karaoke.tv.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Job 15: ranks list the server's works, most played (or most flowers) first; a work plays. */
public class RankTest extends AppTest {
    @Test
    public void rankHomeListsWorksAndPlaysOne() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // a work a minute long, as ./run plays it
        start("tlkg://launch.example?key_toView=karaoke_rank").settle(2000);
        assertTrue(app.describe(), app.activity() instanceof RankXmlNewActivity);
        List<String> shown = app.texts();
        // under the page's title, 作品榜 by plays: 星河长明 (510), 月光小路 (320), 山海之间 (280)
        assertEquals(shown.toString(), List.of("翻唱排行", "作品榜", "星河长明", "月光小路", "山海之间"), shown.subList(0, 5));
        app.press("CENTER").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof UgcPlayActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("星河长明", "晨光", "510")));
    }

    @Test
    public void chartListsAllItsWorksByFlowers() {
        start("tlkg://launch.example?key_toView=rank&id=2&name=鲜花榜&type=0").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof RankXmlActivity);
        // flowers: 66, 45, 30, 12, 8, 5, 0
        assertEquals(List.of("鲜花榜", "星河长明", "月光小路", "山海之间", "雨后彩虹", "梦里花开", "一起唱吧", "梦里花开"), app.texts());
    }

    /** A rank link without a type opens the rank screen (with its default type) instead of ending the app. */
    @Test
    public void chartLinkWithoutTypeOpensTheRank() {
        start("tlkg://launch.example?key_toView=rank&id=2&name=鲜花榜").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof RankXmlActivity);
        assertTrue(app.texts().toString(), app.texts().contains("鲜花榜"));
    }
}
