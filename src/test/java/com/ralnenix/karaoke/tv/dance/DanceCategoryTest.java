package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 11: square dance, music fitness and children's kingdom: category tabs, their grids, the videos. */
public class DanceCategoryTest extends AppTest {
    @Test
    public void squareDanceTabsGridVideos() {
        start("tlkg://launch.example?key_toView=karaoke_gcw").settle(3000);
        System.out.println(app.describe());
        for (String k : new String[]{"CENTER", "CENTER"}) {
            app.press(k).settle(1500);
            System.out.println(k + " -> " + app.describe());
        }
        assertEquals(DanceContainerActivity.class, app.activity().getClass());
    }
}
