package com.ralnenix.karaoke.tv.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;

import org.junit.Test;

/** Job 19: the personal centre and the homepage with works, follows, fans and gifts. */
public class PersonalTest extends AppTest {
    @Test
    public void homePageAfterSignIn() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        start("tlkg://launch.example?key_toView=karaoke_person_page").settle(4000);
        assertEquals(PersonalHomePageActivity.class, app.activity().getClass());
        // the signed-in user of the server, with follows, fans and works counted
        assertTrue(app.texts().toString(), app.texts().contains("ID: 5001"));
        assertTrue(app.texts().contains("电视用户"));
        assertTrue(app.texts().contains("Following 0"));
        // one's own page: no follow button, the phone sign-in instead; down the side buttons to it
        assertEquals(View.GONE, app.activity().findViewById(R.id.btn_follow_other).getVisibility());
        assertTrue(app.texts().contains(app.activity().getString(R.string.homepage_login_on_phone)));
        assertEquals("other_song_works", app.focusedName());
        app.press("DOWN").press("DOWN");
        assertEquals("btn_login_phone", app.focusedName());
    }

    /** Another user's page shows the follow button under the side buttons; a visitor is asked to sign in first. */
    @Test
    public void otherUsersPageOffersFollow() {
        app = new AppDriver().start(new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                PersonalHomePageActivity.class.getName()).putExtra("userId", 5003));
        app.settle(3000);
        assertEquals(View.GONE, app.activity().findViewById(R.id.btn_login_phone).getVisibility());
        app.press("DOWN").press("DOWN");
        assertEquals("btn_follow_other", app.focusedName());
        app.press("CENTER").settle(1000);
        assertEquals(com.ralnenix.karaoke.tv.login.LoginActivity.class, app.activity().getClass());
    }

    @Test
    public void centreShowsEntries() {
        start("tlkg://launch.example?key_toView=karaoke_person_center").settle(4000);
        assertEquals(PersonalCenterActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Play history"));
    }
}
