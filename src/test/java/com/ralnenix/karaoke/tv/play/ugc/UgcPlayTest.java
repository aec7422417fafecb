package com.ralnenix.karaoke.tv.play.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;


/** Job 9: a work from a rank plays with its comments scrolling over it; follow; gifts need coins. */
public class UgcPlayTest extends AppTest {

    /** Works play 30 s here, so that one still plays while its controls are used (at its end the next one starts). */
    @Before
    public void longWorks() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: 30 s works
    }

    /** A work of the rank "作品榜" (catalogue work 7001: 月光小路 by 麦霸阿兰, 320 plays), playing on through the test. */
    private void playWork() {
        start("tlkg://launch.example?key_toView=karaoke_ugc_play&id=7001&name=月光小路&rank_id=1&rank_name=作品榜&rank_type=0")
                .settle(1000);
    }

    /**
     * A key as the platform handles it: the window's views first, then, for an arrow nobody used,
     * focus moves to the nearest view that way (what the view root does on a device).
     */
    static void key(AppDriver app, Window w, String name) {
        int code = name.equals("RIGHT") ? KeyEvent.KEYCODE_DPAD_RIGHT : name.equals("LEFT") ? KeyEvent.KEYCODE_DPAD_LEFT
                : name.equals("DOWN") ? KeyEvent.KEYCODE_DPAD_DOWN : name.equals("UP") ? KeyEvent.KEYCODE_DPAD_UP
                : KeyEvent.KEYCODE_DPAD_CENTER;
        boolean used = w.superDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        w.superDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int dir = code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : 0;
        View root = w.getDecorView();
        if (!used && dir != 0 && root.findFocus() != null) {
            View next = FocusFinder.getInstance().findNextFocus((ViewGroup) root, root.findFocus(), dir);
            if (next != null) {
                next.requestFocus(dir);
            }
        }
        app.settle(700);
    }

    static void key(AppDriver app, String name) {
        key(app, app.activity().getWindow(), name);
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Moves the play controls' focus to the button of that id (controls shown by the first key). */
    private void focusButton(int id) {
        if (app.texts().contains("礼物")) {
            app.press("MENU"); // the controls still up from the work's start (5 s) are hidden first
        }
        app.press("CENTER");
        for (int k = 0; k < 8 && app.focused().getId() != id; k++) {
            key(app, "RIGHT");
        }
        assertEquals(app.activity().getResources().getResourceEntryName(id), app.focusedName());
    }

    /** The user signs in first (the login screen, a phone scans its QR code). */
    private void signIn() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
    }

    /**
     * The work plays: its controls show the time it has got to, moving on, and its length as the total, apart; its
     * play log carries the length.
     */
    @Test
    public void workShowsItsTimeAndLength() {
        int before = StubServer.REQUESTS.size();
        playWork();
        app.settle(2500);
        if (!app.texts().contains("礼物")) {
            app.press("CENTER"); // the controls, hidden 5 s after the start, come back
        }
        // the time it has got to, then the length
        int total = app.texts().indexOf("00:30");
        assertTrue(app.texts().toString(), total > 0 && app.texts().get(total - 1).matches("00:0[1-9]"));
        // and the two stand apart
        View time = app.activity().findViewById(R.id.current_time), length = app.activity().findViewById(R.id.total_time);
        assertTrue(time.getRight() + " " + length.getLeft(), length.getLeft() > time.getRight());
        assertTrue(AppDriver.requests(before).stream().anyMatch(r -> r.startsWith("/tian/clientLog/playlog.action {")
                && r.contains("\"playtime\":30000,")));
    }

    @Test
    public void signedInUserFollowsTheSinger() throws Exception {
        signIn();
        playWork();
        focusButton(R.id.advertent);
        int before = StubServer.REQUESTS.size();
        app.press("CENTER").settle(2000);
        assertTrue(AppDriver.requests(before).toString(),
                AppDriver.requests(before).stream()
                        .anyMatch(r -> r.startsWith("/tian/attention/addAttention.action") && r.contains("5003")));
        assertEquals(app.activity().getString(R.string.ugc_success_guanzhu), AppDriver.toastText());
        app.press("CENTER").settle(2000); // and unfollows
        assertEquals(app.activity().getString(R.string.ugc_cancel_guanzhu), AppDriver.toastText());
    }

    /** The controls' 评论 opens the work's comment list. */
    @Test
    public void commentsOpenFromTheControls() {
        playWork();
        focusButton(R.id.common);
        app.press("CENTER").settle(2000);
        assertTrue(app.describe(), app.dialog() instanceof CommentDialog);
        List<String> said = texts(app.dialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(said.toString(), said.containsAll(List.of("唱歌的小王", "唱得真好听")));
    }

    /** The controls' 贵宾席 lists the work's royal box, its users having given no birthday. */
    @Test
    public void royalBoxListsItsUsers() {
        playWork();
        focusButton(R.id.royal_box);
        app.press("CENTER").settle(2000);
        assertTrue(app.describe(), app.dialog() instanceof RoyalBoxDialog);
        List<String> said = texts(app.dialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(said.toString(), said.containsAll(List.of("唱歌的小王", "麦霸阿兰", "晨光")));
    }

    /** From a rank, the controls' 下一首 plays the rank's next work (作品榜: 星河长明, then 月光小路). */
    @Test
    public void nextPlaysTheRanksNextWork() {
        start("tlkg://launch.example?key_toView=karaoke_rank").settle(2000);
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("星河长明"));
        focusButton(R.id.next);
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("月光小路", "麦霸阿兰")));
    }

    /** 暂停 pauses the work and 播放 plays it on from there. */
    @Test
    public void pausedWorkPlaysOn() {
        playWork();
        focusButton(R.id.pause);
        app.press("CENTER").settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("播放"));
        app.press("CENTER").settle(2000);
        int total = app.texts().indexOf("00:30"); // on from where it stood, not back at 00:00
        assertTrue(app.texts().toString(), total > 0 && app.texts().get(total - 1).matches("00:[0-2][0-9]")
                && !app.texts().get(total - 1).equals("00:00"));
    }

    /** On a one-work list 上一首 plays the work again, and the paused player is released, not left behind. */
    @Test
    public void previousPlaysTheWorkAgainOnOnePlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        playWork();
        focusButton(R.id.pre);
        app.press("CENTER").settle(2000);
        assertEquals(1, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }

    /** A signed-in user opens the gift dialog from the work's controls. */
    private Dialog openGifts() throws Exception {
        signIn();
        playWork();
        focusButton(R.id.giftButton);
        // a TV driven by its remote is not in touch mode (lists keep a selected item)
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        app.press("CENTER").settle(2000);
        return dialog();
    }

    /** A signed-in user has free flowers: one sent counts on the work (45 flowers before). */
    @Test
    public void flowerSentCountsOnTheWork() throws Exception {
        Dialog gifts = openGifts();
        key(app, gifts.getWindow(), "RIGHT"); // the flower
        key(app, gifts.getWindow(), "CENTER");
        key(app, gifts.getWindow(), "CENTER"); // one
        Dialog confirm = dialog();
        assertTrue("no confirmation", confirm != null && confirm != gifts);
        key(app, confirm.getWindow(), "CENTER"); // OK
        app.settle(2000);
        assertEquals(app.activity().getString(R.string.ugc_send_flower_sucess), AppDriver.toastText());
        assertTrue(app.texts().toString(), app.texts().contains("46"));
    }

    @Test
    public void giftWithoutCoinsIsRefused() throws Exception {
        Dialog gifts = openGifts();
        assertTrue("no gift dialog", gifts instanceof com.ralnenix.karaoke.tv.rank.SendGiftDialog);
        // the coin gift (first), then how many (the first count)
        for (int k = 0; k < 6 && dialog() == gifts; k++) {
            key(app, gifts.getWindow(), "CENTER");
        }
        Dialog refusal = dialog();
        assertTrue("no refusal", refusal != null && refusal != gifts);
        List<String> said = texts(refusal.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(said.toString(), said.contains(app.activity().getString(R.string.recharge_tip)));
    }
}
