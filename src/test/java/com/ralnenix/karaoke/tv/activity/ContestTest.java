package com.ralnenix.karaoke.tv.activity;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityActivity;

import org.junit.Test;

/** Job 16: contests: the list, a contest's page, its songs, votes and comments. */
public class ContestTest extends AppTest {
    @Test
    public void contestListToDetail() {
        start("tlkg://launch.example?key_toView=activity_activity").settle(3000);
        System.out.println(app.describe());
        for (String k : new String[]{"CENTER", "DOWN", "CENTER", "BACK", "RIGHT", "RIGHT", "CENTER"}) {
            app.press(k).settle(2000);
            System.out.println(k + " -> " + app.describe());
        }
        assertEquals(ActivityActivity.class, app.activity().getClass());
    }
}
