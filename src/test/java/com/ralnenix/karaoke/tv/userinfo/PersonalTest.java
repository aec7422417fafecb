package com.ralnenix.karaoke.tv.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.music.SelectedMusicListActivity;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.setting.PersonSettingActivity;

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
        // no follow button, the phone sign-in instead; down the side buttons to it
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

    /** Another user's page counts the works it lists; a signed-in user follows them, their fans rise by one and list her. */
    @Test
    public void followOnOtherUsersPageCountsAFan() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        app = new AppDriver().start(new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                PersonalHomePageActivity.class.getName()).putExtra("userId", 5004));
        app.settle(3000);
        // 晨光's two works, listed and counted
        String fans = app.activity().getString(R.string.ugc_btn_ta_fans) + " ";
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of(
                app.activity().getString(R.string.ugc_he_work) + " 2", "星河长明", "一起唱吧")));
        int before = Integer.parseInt(app.texts().stream().filter(t -> t.startsWith(fans)).findFirst().get().substring(fans.length()));
        app.press("DOWN").press("DOWN");
        assertEquals("btn_follow_other", app.focusedName());
        app.press("CENTER").settle(2000);
        assertTrue(app.texts().toString(), app.texts().contains(fans + (before + 1)));
        app.press("UP").press("RIGHT").press("CENTER").settle(2000); // the 粉丝 tab
        assertEquals("other_fans", app.focusedName());
        assertTrue(app.texts().toString(), app.texts().contains("电视用户"));
        app.press("DOWN");
        assertEquals("btn_follow_other", app.focusedName());
        app.press("CENTER").settle(2000); // and unfollows
        assertTrue(app.texts().toString(), app.texts().contains(fans + before));
    }

    /** Every entry of the centre is reached by arrows from the user card and opens its screen. */
    @Test
    public void centreEntriesOpenByKeys() {
        start("tlkg://launch.example?key_toView=karaoke_person_center").settle(4000);
        assertEquals(PersonalCenterActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.person_playrecord_tip)));
        assertEquals("userinfo_selected_view", app.focusedName());
        // the card, then membership beside it, play history below that and along the row, back to my song lists
        String[] keys = {"", "RIGHT", "DOWN", "RIGHT", "RIGHT", "RIGHT", "LEFT LEFT LEFT LEFT"};
        Class<?>[] opens = {LoginActivity.class, LoginActivity.class, PlayRecordXMLActivity.class,
                LocalAccompanimentActivity.class, SelectedMusicListActivity.class, PersonSettingActivity.class, LoginActivity.class};
        for (int i = 0; i < keys.length; i++) {
            for (String key : keys[i].split(" ")) {
                if (!key.isEmpty()) {
                    app.press(key);
                }
            }
            assertEquals(PersonalCenterActivity.class, app.activity().getClass());
            app.press("CENTER").settle(1500);
            assertEquals(opens[i], app.activity().getClass());
            closePopup();
            app.press("BACK").settle(500);
        }
    }
}
