package com.ralnenix.karaoke.tv.rank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 15: the rank home lists the server's ranked works; a work plays, a rank opens its chart. */
public class RankTest extends AppTest {
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + " f=" + v.isFocusable()
                + " " + v.getWidth() + "x" + v.getHeight() + (v.hasFocus() ? " HASFOCUS" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }

    @Test
    public void rankHomeListsWorks() {
        start("tlkg://launch.example?key_toView=karaoke_rank").settle(3000);
        System.out.println(app.describe());
        dump(app.activity().getWindow().getDecorView(), "");
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
    }
}
