package com.ralnenix.karaoke.tv.setting;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 23: settings and their pages. */
public class SettingTest extends AppTest {
    @Test
    public void probe() {
        start("tlkg://launch.example?key_toView=karaoke_person_setting").settle(3000);
        System.out.println("P0 " + app.describe());
        for (String k : "DOWN DOWN CENTER".split(" ")) {
            app.press(k);
            app.settle(1500);
            System.out.println("P " + k + " " + app.describe());
        }
        for (String t : "3 5 6 7 9 10 11 2".split(" ")) {
            start("tlkg://launch.example?key_toView=setting_detail&typeId=" + t).settle(3000);
            System.out.println("T" + t + " " + app.describe());
        }
        System.out.println("REQ " + com.ralnenix.stubserver.StubServer.REQUESTS);
    }
}
