package com.ralnenix.karaoke.tv.music.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 10: listen mode, reached by the partner keys of the router. */
public class ListenTest extends AppTest {
    @Test
    public void listenHomeListsTabsAndRanks() {
        start("tlkg://launch.example?key_toView=listen_baidu_music&id=-55").settle(3000);
        System.out.println(app.describe());
        for (String k : new String[]{"RIGHT", "CENTER", "CENTER", "DOWN"}) {
            app.press(k).settle(1500);
            View f = app.activity().getCurrentFocus();
            View g = app.focused();
            System.out.println(k + " -> " + app.describe() + "\n g=" + g + " touch=" + (g == null ? "" : g.isInTouchMode() + " clk=" + g.isClickable()
                    + (g instanceof android.widget.AbsListView ? " sel=" + ((android.widget.AbsListView) g).getSelectedItemPosition()
                    + " n=" + ((android.widget.AbsListView) g).getCount() + " pressed=" + g.isPressed() : "")));
        }
        assertEquals(ListenActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("歌手", "排行榜", "作品榜", "点歌榜")));
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " f=" + v.isFocusable()
                + " vis=" + v.getVisibility() + " ff=" + v.hasFocus());
        if (v instanceof ViewGroup && ind.length() < 14) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }
}
