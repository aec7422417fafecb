package com.ralnenix.karaoke.tv.j6tmp;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

public class J6Explore extends AppTest {
    void go(String key) {
        try {
            start("tlkg://launch.example?key_toView=" + key).settle(4000);
            System.out.println("=== " + key + "\n" + app.describe());
        } catch (Throwable t) {
            System.out.println("=== " + key + " FAILED");
            t.printStackTrace(System.out);
        }
    }
    @Test public void a() { go("karaoke_member"); }
    @Test public void b() { go("karaoke_my_recharge&id=0&name=x"); }
    @Test public void c() { go("karaoke_person_center"); }
    @Test public void d() { go("karaoke_person_page"); }
    @Test public void e() { go("karaoke_activity_mysongs"); }
    @Test public void f() { go("play_record"); }
    @Test public void g() {
        try {
            app = new com.ralnenix.karaoke.host.AppDriver().start(new android.content.Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
            app.settle(4000);
            System.out.println("=== login\n" + app.describe());
        } catch (Throwable t) {
            System.out.println("=== login FAILED");
            t.printStackTrace(System.out);
        }
    }
}
