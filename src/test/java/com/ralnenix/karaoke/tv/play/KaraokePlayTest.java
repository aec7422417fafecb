package com.ralnenix.karaoke.tv.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/** Job 6: sing a song from the play deep link; its MENU; a paid song. */
public class KaraokePlayTest extends AppTest {
    /** Starts a song from the play deep link, with room on the device for its files. */
    private void sing(int songId) {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        start("tlkg://play?id=" + songId + "&name=Song").settle(3000);
    }

    /** A D-pad move the app leaves to the system: the framework's focus search, as on a device. */
    private void right(int times) {
        for (int i = 0; i < times; i++) {
            app.press("RIGHT");
            app.focused().focusSearch(View.FOCUS_RIGHT).requestFocus();
        }
    }

    /** The user leaves the player (BACK closes the menu, then the screen), so the next song can start. */
    @After
    public void leave() {
        for (int i = 0; i < 3 && app != null && app.activity() instanceof KaraokePlayActivity; i++) {
            app.press("BACK");
        }
    }

    @Test
    public void songPlaysWithMenuAndScore() {
        sing(1001);
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
        assertTrue(app.texts().contains("月光小路"));
        app.press("MENU");
        app.press("CENTER"); // Pause
        assertTrue(app.texts().toString(), app.texts().contains("Play"));
        app.press("CENTER"); // Play
        assertTrue(app.texts().contains("Pause"));
        right(7);            // Scoring on: shown only with the song's pitch file
        app.press("CENTER");
        assertTrue(app.texts().toString(), app.texts().contains("Scoring off"));
    }

    @Test
    public void paidSongAsksToSignInInsteadOfPlaying() {
        sing(1002); // fee 1: the server says it needs paying, and nobody is signed in to pay
        assertEquals(LoginActivity.class, app.activity().getClass());
    }
}
