package com.ralnenix.karaoke.tv.shengyue;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.stubserver.StubServer;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 13: vocal teaching: the course's lessons, a free lesson plays; a lesson with a fee signs in, then goes to the member screen. */
public class TeachTest extends AppTest {
    private void openCourse() {
        start("tlkg://launch.example?key_toView=karaoke_musicteach_detail&id=516&name=声乐教学").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof MusicTeachInfoActivity);
    }

    /** The vocal teaching screen (the 声乐教学 tile) shows the course by name; it opens the course's lessons. */
    @Test
    public void courseTileOpensNamedLessons() {
        app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), MusicTeacheActivity.class.getName())
                .putExtra("parentId", 516));
        app.settle(2000);
        assertTrue(app.texts().toString(), app.texts().contains("基础课程"));
        app.press("CENTER").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof MusicTeachInfoActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("发声练习第一课", "气息控制第二课")));
    }

    /** The vocal teaching key opens the same course in the category container: its tab, its part, the lessons. */
    @Test
    public void teachingKeyListsCourseParts() {
        start("tlkg://launch.example?key_toView=karaoke_musicteach").settle(3000);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("声乐教学", "基础课程", "声乐入门")));
        app.press("CENTER").settle(3000);
        assertTrue(app.describe(), app.activity() instanceof MusicTeachInfoActivity);
        assertTrue(app.texts().toString(), app.texts().contains("发声练习第一课"));
    }

    @Test
    public void freeLessonPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s lesson
        openCourse();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("发声练习第一课", "气息控制第二课")));
        app.press("CENTER").waitFor(MusicTeachPlayActivity.class); // the play ad, then the lesson with its controls up for a few seconds
        assertTrue(app.describe(), app.activity() instanceof MusicTeachPlayActivity);
        // playing (the button offers 暂停) the lesson's video
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("发声练习第一课", app.activity().getString(R.string.uiUgcMenuTipSCView_Pause))));
        // the time it has got to, moving on, then its length as the total
        app.settle(1500);
        int total = app.texts().indexOf("00:30");
        assertTrue(app.texts().toString(), total > 0 && app.texts().get(total - 1).matches("00:0[1-9]"));
    }

    /** A lesson with a fee: sign-in first, then (still unpaid) the member screen, not the sign-in screen again. */
    @Test
    public void paidLessonSignsInThenOpensMemberScreen() throws Exception {
        openCourse();
        app.press("DOWN"); // 气息控制第二课, a fee
        int before = StubServer.REQUESTS.size();
        app.press("CENTER").settle(2000);
        assertTrue(AppDriver.requests(before).stream()
                .anyMatch(r -> r.startsWith("/tian/content/v48/needPay.action") && r.contains("\"contentId\":4102")));
        assertTrue(app.describe(), app.activity() instanceof LoginActivity);
        LoginTest.signInByQr(app);
        app.settle(2000);
        assertTrue(app.describe(), app.activity() instanceof MemberActivity);
    }
}
