package com.ralnenix.karaoke.tv.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/** Job 6: sing a song from the play deep link; its MENU; a paid song; a chosen list played in order. */
public class KaraokePlayTest extends AppTest {
    /** Room on the device for the song files; a player screen an earlier test of this JVM left open is gone. */
    private void prepare() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
    }

    /** Starts a song from the play deep link. */
    private void sing(int songId) {
        prepare();
        start("tlkg://play?id=" + songId + "&name=Song").settle(3000);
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing(1001);
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
        assertTrue(app.texts().contains("月光小路"));
        app.press("MENU");
        app.press("CENTER"); // Pause
        assertTrue(app.texts().toString(), app.texts().contains("Play"));
        app.press("CENTER"); // Play
        assertTrue(app.texts().contains("Pause"));
        app.focusRight("Scoring on"); // shown only with the song's pitch file
        app.press("CENTER");
        assertTrue(app.texts().toString(), app.texts().contains("Scoring off"));
    }

    @Test
    public void paidSongAsksToSignInInsteadOfPlaying() {
        sing(1002); // fee 1: the server says it needs paying, and nobody is signed in to pay
        assertEquals(LoginActivity.class, app.activity().getClass());
    }

    @Test
    public void chosenListPlaysInOrder() {
        prepare();
        int from = StubServer.REQUESTS.size();
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000); // the singer's two songs
        closePopup();
        app.press("CENTER"); // sing the first
        app.settle(5000);    // it ends (2 s); the next one is paid and nobody is signed in
        assertEquals(LoginActivity.class, app.activity().getClass());
        List<String> songs = new ArrayList<>();
        for (String r : StubServer.REQUESTS.subList(from, StubServer.REQUESTS.size())) {
            if (r.startsWith("/tian/content/getSongUrlTV.action")) {
                songs.add(r.replaceAll(".*\"id\":(\\d+).*", "$1"));
            }
        }
        assertEquals("[1001, 1002]", new LinkedHashSet<>(songs).toString());
    }
}
