package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.search.PinYinDianGeActivity;

import org.junit.Test;

import java.util.List;

/** Job 3: song search by pinyin initials on the search screen's on-screen keyboard. */
public class SongSearchTest extends AppTest {
    static final String SEARCH = "tlkg://launch.example?key_toView=song_search";

    private int col = -1;

    /** Types letters of the keyboard's first row: LEFT from the 已点 button enters it on A, then RIGHT and CENTER. */
    void typeFirstRow(String letters) {
        if (col < 0) {
            app.press("LEFT");
            col = 0;
        }
        for (char c : letters.toCharArray()) {
            for (; col < c - 'A'; col++) {
                app.press("RIGHT");
            }
            app.press("CENTER");
        }
        app.settle(3000);
    }

    @Test
    public void initialsListTheServersMatchingSongsAndSingers() {
        start(SEARCH);
        assertEquals(MusicSearchActivity.class, app.activity().getClass());
        closePopup();
        typeFirstRow("C");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("星河长明"));   // XHCM by 陈星河 (CXH), the most popular
        assertTrue(texts.toString(), texts.contains(app.activity().getString(R.string.categorystarsearch) + 1 + app.activity().getString(R.string.categorystar_singercount)));   // 陈星河 (CXH) in the singer row
        assertTrue(texts.toString(), texts.contains(app.activity().getString(R.string.categorystarsearch) + 3 + app.activity().getString(R.string.pinyindiange_songscount)));

        typeFirstRow("F");                                   // "CF": only CFSLW
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("春风十里外"));
        assertFalse(texts.toString(), texts.contains("星河长明"));

        app.press("RIGHT").press("UP");                    // into the list, up to the 已点 button
        assertEquals("btn_yidian", app.focusedName());
        app.press("DOWN");                           // the buttons lead down into the list
        assertEquals("song_list_lv", app.focusedName());
        app.press("RIGHT").press("DOWN");                  // a row's button, then down past the last row
        assertEquals(MusicSearchActivity.class, app.activity().getClass());
    }

    /** Before any input the page's tips give the server's hot searches as examples: a name and pinyin initials. */
    @Test
    public void tipsShowHotSearches() {
        start(SEARCH).settle(1000);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("月光") && texts.contains("YGXL"));
    }

    @Test
    public void unmatchedInitialsShowNoResult() {
        start(SEARCH);
        closePopup();
        typeFirstRow("AB");
        List<String> texts = app.texts();
        assertFalse(texts.toString(), texts.contains("爱的小诗"));  // matched "A" alone
        assertFalse(texts.toString(), texts.stream().anyMatch(s -> s.startsWith(app.activity().getString(R.string.categorystarsearch))));
        String noResult = app.activity().getString(R.string.searchresult_noresult);
        assertTrue(texts.toString(), texts.contains(noResult));

        app.press("DOWN").press("DOWN").press("DOWN").press("DOWN").press("DOWN").press("DOWN").press("RIGHT").press("CENTER");   // the keyboard's Clear
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("YGXL"));  // the tips again, with the hot searches
        assertFalse(texts.toString(), texts.contains(noResult));
    }

    /** 拼音点歌 from the voice no-result page's left icon: its hot list holds the songs. */
    @Test
    public void pinyinPageListsHotSongs() {
        start().settle(1000);
        app.broadcast("sayinfoIntent?query=不存在").settle(1300);
        app.activity().findViewById(R.id.iv_search_left).performClick();
        app.settle(3000);
        assertEquals(PinYinDianGeActivity.class, app.activity().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("星河长明") && texts.contains("月光小路"));
        assertFalse(String.valueOf(AppDriver.toastText()), app.activity().getString(R.string.listtab_dataloadfail).equals(AppDriver.toastText()));
    }
}
