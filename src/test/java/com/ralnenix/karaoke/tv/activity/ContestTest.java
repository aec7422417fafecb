package com.ralnenix.karaoke.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityActivity;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.login.LoginTest;

import org.junit.Test;

import java.util.Arrays;

/** Job 16: contests: the list, a contest's page with its vote ranks, its songs; joining an ended one. */
public class ContestTest extends AppTest {
    @Test
    public void contestListOpensDetailWithRanksAndSongs() {
        start("tlkg://launch.example?key_toView=activity_activity").settle(3000);
        assertEquals(ActivityActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("冬日好声音", "合唱挑战赛", app.activity().getString(R.string.activity_end))));
        app.press("CENTER").settle(3000);
        assertEquals(ActivityInfoActivity.class, app.activity().getClass());
        // the vote rank and the newest works, each with the contest's works (songs 1001 and 1005)
        assertTrue(app.texts().containsAll(Arrays.asList("冬日好声音", "投票榜", "最新作品", "月光小路", "星河长明")));
        // the four actions are labelled and reached by arrows: join first, then notice, messages, songs
        for (int label : new int[] {R.string.activity_i_want_canjia, R.string.activity_anno_title, R.string.activity_message, R.string.activity_check_production}) {
            assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(label)));
        }
        app.press("DOWN");
        assertEquals("btn_join", app.focusedName());
        app.press("RIGHT").press("RIGHT").press("RIGHT");
        assertEquals("btn_checkProduction", app.focusedName());
        app.press("CENTER").settle(3000);
        assertEquals(CheckProductionActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList(app.activity().getString(R.string.subTitle_total_songs, 3), "月光小路", "星河长明")));
    }

    /** Joining a contest that has ended shows the ended notice instead of the song choice. */
    @Test
    public void endedContestRefusesJoining() {
        start("tlkg://launch.example?key_toView=activity_activity").settle(3000);
        move("RIGHT");
        app.press("CENTER").settle(3000);
        assertTrue(app.texts().contains("合唱挑战赛"));
        app.press("DOWN");
        assertEquals("btn_join", app.focusedName());
        app.press("CENTER").settle(1500);
        assertEquals(ActivityInfoActivity.class, app.activity().getClass());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // under the common confirm dialog's generic title
        assertTrue(texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "活动已经结束,不能报名参加活动了哦")));
    }

    /** A signed-in user joins with a work of one of the contest's songs, which then counts among its works. */
    @Test
    public void signedInUserJoinsWithOwnWork() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        start("tlkg://launch.example?key_toView=activity_activity").settle(3000);
        app.press("CENTER").settle(3000);
        app.press("DOWN");
        app.activity().findViewById(com.ralnenix.kalaok.lib.R.id.btn_join).requestFocus(); // as in the test above
        app.press("CENTER").settle(3000);
        assertEquals(JoinActivity.class, app.activity().getClass());
        // the user's own works of the contest's songs: 梦里花开 (catalogue work 7007)
        assertTrue(app.texts().toString(), app.texts().contains("梦里花开"));
        app.press("CENTER").settle(3000); // submit it
        assertEquals(ActivityInfoActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("梦里花开"));
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** An arrow key as the window passes it on: unhandled, focus moves to the nearest view that way. */
    private void move(String key) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + key);
        boolean handled = app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        View f = app.focused();
        View next = handled || f == null ? null
                : f.focusSearch(key.equals("DOWN") ? View.FOCUS_DOWN : key.equals("UP") ? View.FOCUS_UP
                : key.equals("LEFT") ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
        if (next != null) {
            next.requestFocus();
        }
        app.settle(700);
    }
}
