package com.ralnenix.karaoke.tv.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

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
        assertTrue(app.texts().contains(app.activity().getString(R.string.ugc_btn_guanzhu) + " 0"));
        // one's own page (the server's relation: self) shows no error over it
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    @Test
    public void centreShowsEntries() {
        start("tlkg://launch.example?key_toView=karaoke_person_center").settle(4000);
        assertEquals(PersonalCenterActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.person_playrecord_tip)));
    }
}
