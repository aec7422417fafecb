package com.ralnenix.karaoke.tv.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.impls.category.OnlinePlayController;
import com.ralnenix.karaoke.interfaces.mv.MvControl;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.tv.impls.base.AdFragment;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.play.lrc.LrcView;
import com.ralnenix.karaoke.tv.play.ui.SongListDialog;
import com.ralnenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Job 6: sing a song from the play deep link; its MENU; OK and DOWN; a paid song; a chosen list played in order; sing again and the media keys. */
public class KaraokePlayTest extends AppTest {
    /** Room on the device for the song files; a player screen an earlier test of this JVM left open is gone. */
    private void prepare() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
    }

    /** Starts a song from the play deep link. */
    private void sing(int songId) {
        prepare();
        start("tlkg://play?id=" + songId + "&name=Song").waitOutAd(); // the play ad (its 3 s countdown), then the song
    }

    /** The player of the play screen: the song it is on, whether it plays and how far its sound has got (ms). */
    private MvControl player() throws ReflectiveOperationException {
        Field f = AdFragment.class.getDeclaredField("player"); // the screen's controller, protected
        f.setAccessible(true);
        return ((OnlinePlayController) f.get(((KaraokePlayActivity) app.activity()).playFragment)).getCurrentPlayer();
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
        // the menu is drawn on the screen, its first button focused
        int[] at = new int[2];
        app.focused().getLocationOnScreen(at);
        assertTrue(at[1] + "", at[1] > 540 && at[1] + app.focused().getHeight() <= 1080);
        assertPauseButton(); // the song plays from its start
        app.press("CENTER"); // Pause
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.ugc_btn_play)));
        app.press("CENTER"); // Play
        assertTrue(app.texts().contains(app.activity().getString(R.string.ugc_btn_pause)));
        app.focusRight(app.activity().getString(R.string.karaoke_open_score)); // shown only with the song's pitch file
        String score = "0.00"; // the score panel's summary before a line is scored
        assertTrue(app.texts().toString(), !app.texts().contains(score));
        app.press("CENTER");
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.karaoke_close_score)));
        assertTrue(app.texts().toString(), app.texts().contains(score)); // the score panel shows
    }

    @Test
    public void okPausesAndResumesWithTheMenuClosedAndDownOpensTheSongList() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing(1001);
        app.press("MENU").focusRight(app.activity().getString(R.string.upload_chongchang)).press("MENU"); // the menu closed on another button
        app.press("CENTER");
        assertEquals(app.describe(), PlayerState.pause, player().getState());
        app.press("CENTER");
        assertEquals(PlayerState.play, player().getState());
        app.press("DOWN");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SongListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A streamed song the catalogue has no MV rights for plays with its lyric, the line being sung picked out as it goes on. */
    @Test
    public void streamedSongShowsItsScrollingLyric() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0)); // host fact: a 12 s song
        sing(1012); // 老街: its lines "老街", "老街 老街", "老街", "老街 老街" at 1, 4, 7 and 10 s
        Set<String> sung = new HashSet<>();
        for (int i = 0; i < 30 && sung.size() < 2; i++) {
            String line = sungLine();
            if (line != null) {
                sung.add(line);
            }
            app.settle(250);
        }
        assertEquals(new HashSet<>(Arrays.asList("老街", "老街 老街")), sung);
    }

    /** The lyric line drawn in a colour of its own (the line being sung) of the lyric on screen. */
    private String sungLine() {
        LrcView lyric = find(app.activity().getWindow().getDecorView(), LrcView.class);
        assertTrue("no lyric on screen", lyric != null && lyric.isShown());
        List<String> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        lyric.draw(new Canvas(Bitmap.createBitmap(Math.max(lyric.getWidth(), 1), Math.max(lyric.getHeight(), 1), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.add(text);
                colors.add(paint.getColor());
            }
        });
        assertTrue(lines.toString(), lines.size() > 2);
        for (int i = 0; i < lines.size(); i++) {
            if (Collections.frequency(colors, colors.get(i)) == 1) {
                return lines.get(i);
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The play log carries the time the stream took to start (from buffering to ready), not a count from 1970. */
    @Test
    public void playLogTimesTheStart() {
        int from = StubServer.REQUESTS.size();
        sing(1001);
        app.until(() -> !playLog(from).isEmpty()); // the 2 s song ends
        String log = playLog(from);
        int time = Integer.parseInt(log.replaceAll(".*\"time\":(-?\\d+).*", "$1"));
        assertTrue(log, time >= 0 && time < 10000);
    }

    /** The play log the server got since the requests counted from, or "". */
    private static String playLog(int from) {
        return AppDriver.requests(from).stream()
                .filter(r -> r.startsWith("/tian/clientLog/playlog.action")).findFirst().orElse("");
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
        app.waitFor(LoginActivity.class); // it ends (2 s); the next one is paid and nobody is signed in
        assertEquals(LoginActivity.class, app.activity().getClass());
        List<String> songs = new ArrayList<>();
        for (String r : AppDriver.requests(from)) {
            if (r.startsWith("/tian/content/getSongUrlTV.action")) {
                songs.add(r.replaceAll(".*\"id\":(\\d+).*", "$1"));
            }
        }
        assertEquals("[1001, 1002]", new LinkedHashSet<>(songs).toString());
    }

    /** The camera unplugged while it is off: the screen says it is gone, and nothing is turned on. */
    @Test
    public void cameraUnpluggedWhileOffOnlySaysSo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing(1001);
        int toasts = ShadowToast.shownToastCount();
        app.broadcast("android.intent.action.CAMERA_PLUG_OUT");
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals(app.activity().getString(R.string.playonline_cameraplugout), AppDriver.toastText());
        assertFalse(player().isCameraOpen());
    }

    @Test
    public void singAgainStartsTheSongOver() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        sing(1001);
        app.settle(2000);
        int sung = player().getCurrentPosition();
        app.press("MENU");
        app.focusRight(app.activity().getString(R.string.upload_chongchang));
        app.press("CENTER").settle(3000);
        assertEquals(PlayerState.play, player().getState());
        assertTrue(sung + " then " + player().getCurrentPosition(), player().getCurrentPosition() > 0 && player().getCurrentPosition() < sung);
        assertPauseButton();
    }

    /** The menu's first button offers to pause: it reads 暂停 while the song plays. */
    private void assertPauseButton() {
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.ugc_btn_pause)));
    }

    @Test
    public void mediaKeysPlayTheNextSongAndRecord() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: 30 s songs
        prepare();
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=305&typeId=1").settle(3000); // the singer's two songs
        closePopup();
        for (int i = 0; i < 3 && !"song_list_lv".equals(app.focusedName()); i++) {
            app.press("DOWN");
        }
        app.press("CENTER").waitFor(KaraokePlayActivity.class); // sing the first, after its play ad
        app.press("MEDIA_NEXT").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("一起唱吧"));
        assertEquals("一起唱吧", player().getItem().name);
        assertEquals(PlayerState.play, player().getState()); // the second song plays in the same screen
        assertPauseButton();
        app.press("MEDIA_RECORD");
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.karaoke_stop_record)));
    }
}
