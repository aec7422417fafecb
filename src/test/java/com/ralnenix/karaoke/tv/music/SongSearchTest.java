package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

import java.util.List;

/** Job 3: song search by pinyin initials on the search screen's on-screen keyboard. */
public class SongSearchTest extends AppTest {
    static final String SEARCH = "tlkg://launch.example?key_toView=song_search";

    private int col = -1;

    /** Types letters of the keyboard's first row: LEFT from the 已点 button enters it on A, then RIGHT and CENTER. */
    void typeFirstRow(String letters) {
        if (col < 0) {
            TvKeys.press(app, "LEFT");
            col = 0;
        }
        for (char c : letters.toCharArray()) {
            for (; col < c - 'A'; col++) {
                TvKeys.press(app, "RIGHT");
            }
            TvKeys.press(app, "CENTER");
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
        assertTrue(texts.toString(), texts.contains("Found 1 singers"));   // 陈星河 (CXH) in the singer row
        assertTrue(texts.toString(), texts.contains("Found 3 songs"));

        typeFirstRow("F");                                   // "CF": only CFSLW
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("春风十里外"));
        assertFalse(texts.toString(), texts.contains("星河长明"));
    }

    @Test
    public void unmatchedInitialsShowNoResult() {
        start(SEARCH);
        closePopup();
        typeFirstRow("AB");
        List<String> texts = app.texts();
        assertFalse(texts.toString(), texts.contains("爱的小诗"));  // matched "A" alone
        assertFalse(texts.toString(), texts.stream().anyMatch(s -> s.startsWith("Found")));
    }
}
