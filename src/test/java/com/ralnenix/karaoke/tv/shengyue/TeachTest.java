package com.ralnenix.karaoke.tv.shengyue;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 13: vocal teaching courses; members-only lessons go to the member screen. */
public class TeachTest extends AppTest {
    @Test
    public void courseList() {
        start("tlkg://launch.example?key_toView=karaoke_musicteach").settle(4000);
        System.out.println(app.describe());
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
    }
}
