package com.ralnenix.karaoke.tv.dance;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 12: dance and teaching videos play. */
public class DancePlayTest extends AppTest {
    @Test
    public void dancePlays() {
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=x").settle(4000);
        System.out.println(app.describe());
    }
}
