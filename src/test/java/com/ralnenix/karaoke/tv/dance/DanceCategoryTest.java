package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;

import org.junit.Test;

import java.util.Arrays;

/** Job 11: square dance, music fitness and children's kingdom: category tabs, their grids, the videos. */
public class DanceCategoryTest extends AppTest {
    @Test
    public void squareDanceTabsGridVideos() {
        start("tlkg://launch.example?key_toView=karaoke_gcw").settle(3000);
        assertEquals(DanceContainerActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("广场舞", "入门", "进阶", "基础步伐")));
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
        start("tlkg://launch.example?key_toView=karaoke_child").settle(3000);
        assertTrue(app.texts().containsAll(Arrays.asList("儿童王国", "儿歌", "律动儿歌")));
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().contains("儿歌律动"));
    }
}
