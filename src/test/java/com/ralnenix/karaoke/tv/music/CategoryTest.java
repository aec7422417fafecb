package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

import java.util.List;

/** Job 5: the 点歌台 with its tabs, and the song list of a category. */
public class CategoryTest extends AppTest {
    @Test
    public void diGeTaiShowsItsTabsAndTheRecommendedSongs() {
        start("tlkg://launch.example?key_toView=karaoke_di_ge_tai").settle(2000);
        assertEquals(MusicContainerActivity.class, app.activity().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("推荐"));        // the tab typeId 2 opens
        assertTrue(texts.toString(), texts.contains("欢乐合唱"));     // a category of the tab
        assertEquals(texts.toString(), texts.indexOf("01.") + 1, texts.indexOf("星河长明"));  // most popular first
    }

    /** The 歌单 tab: RIGHT from the tabs enters its category grid, CENTER opens a category. */
    @Test
    public void songSheetTabOpensACategoryByKeys() {
        start("tlkg://launch.example?key_toView=karaoke_di_ge_tai").settle(2000);
        closePopup();
        app.press("LEFT").press("LEFT").press("DOWN").settle(1000);   // from the recommendations to the tabs, down to 歌单
        app.press("RIGHT");
        assertEquals("subject_gv", app.focusedName());
        app.press("CENTER").settle(2000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("流行金曲"));
    }

    @Test
    public void songListOfACategoryListsItsSongs() {
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=201&typeId=2").settle(2000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("流行金曲"));
        assertEquals(texts.toString(), texts.indexOf("07.") + 1, texts.indexOf("大海的声音"));  // all 7 of them
        assertTrue(texts.toString(), texts.contains("月光小路"));
        assertFalse(texts.toString(), texts.contains("远方的灯"));   // 经典老歌 only
    }

    @Test
    public void unknownCategoryShowsTheServersError() {
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=999&typeId=2").settle(2000);
        assertEquals("分类不存在", AppDriver.toastText());
    }
}
