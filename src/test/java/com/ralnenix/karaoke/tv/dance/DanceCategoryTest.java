/*
 * Drives the app from deep links and from the home's voice no-result page into the dance screens,
 * checking each screen's class and the texts it shows. Every test starts the app through AppTest's
 * start, lets it settle, then presses keys or clicks views by id. Two tests share
 * openFromVoicePage, which leaves the app on the page its icon opened. Playback is judged by
 * DancePlayTest.plays, which polls the menu's play time.
 */
package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareAppreciationTeachActivity;

import org.junit.Test;

import java.util.Arrays;

/** Job 11: square dance, music fitness and children's kingdom: category tabs, their grids, the videos. */
public class DanceCategoryTest extends AppTest {
    @Test
    public void squareDanceTabsGridVideos() {
        // The key_toView value in the link picks the screen: karaoke_gcw opens the dance container
        // on its square-dance tabs.
        start("tlkg://launch.example?key_toView=karaoke_gcw").settle(3000);
        assertEquals(DanceContainerActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("广场舞", "入门", "进阶", "基础步伐")));
        // OK on the focused tile (基础步伐) opens its teaching info page, and the next OK opens the
        // player.
        app.press("CENTER").settle(3000);
        assertEquals(MusicTeachInfoActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("基础步伐", "广场舞入门一", "刘老师")));
        app.press("CENTER").settle(3000);
        assertEquals(DanceGeneralPlayActivity.class, app.activity().getClass());
    }

    /** Music fitness (-9) and children's kingdom (-10) use the same container with their own tabs. */
    @Test
    public void fitnessAndChildrenCategories() {
        start("tlkg://launch.example?key_toView=karaoke_musicfit").settle(3000);
        assertEquals(DanceContainerActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("音乐健身", "健身操", "晨练")));
        // Starting again with another key reuses the same container, so its texts must now be the
        // children's tabs.
        start("tlkg://launch.example?key_toView=karaoke_child").settle(3000);
        assertTrue(app.texts().containsAll(Arrays.asList("儿童王国", "儿歌", "律动儿歌")));
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().contains("儿歌律动"));
    }

    /** The voice no-result page on the home's 我的 tab: its icon opens that dance page, whose first tab lists videos. */
    private void openFromVoicePage(int icon) {
        start().settle(1000);
        // BACK closes the start popup, UP reaches the tabs, RIGHT moves to 我的 and CENTER shows
        // that page, which must list 广场舞 before the voice query is sent.
        app.press("BACK").press("UP").press("RIGHT").press("CENTER"); // the popup closed, the 我的 tab
        assertTrue(app.texts().toString(), app.texts().contains("广场舞"));
        // A query that matches nothing brings up the no-result page whose icons the tests click.
        app.broadcast("sayinfoIntent?query=不存在").settle(1300);
        app.activity().findViewById(icon).performClick();
        app.settle(3000);
    }

    @Test
    public void danceTeachingAndAppreciationListVideosThatPlay() {
        openFromVoicePage(R.id.iv_search_center);
        assertEquals(SquareAppreciationTeachActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("舞蹈教学", "基础教学", "分解教学", "基础步伐教学")));
        // BACK returns to the voice page so that its left icon can be clicked.
        app.press("BACK");
        app.activity().findViewById(R.id.iv_search_left).performClick();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("舞蹈欣赏", "民族舞", "现代舞", "民族舞欣赏")));
        // waitFor holds until the player is the current activity, and plays then checks that the
        // time has moved past 00:00.
        app.press("CENTER").waitFor(DanceGeneralPlayActivity.class);
        assertTrue(app.describe(), DancePlayTest.plays(app));
    }

    @Test
    public void danceTeamsListTheirDancesThatPlay() {
        openFromVoicePage(R.id.iv_search_right);
        assertEquals(DanceTabActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("晨光舞蹈队", "彩云舞蹈队", "白云歌")));
        app.press("CENTER").waitFor(DanceGeneralPlayActivity.class);
        assertTrue(app.describe(), DancePlayTest.plays(app));
    }
}
