package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.mvlib.CategoryStarOrderXMLActivity;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;

import org.junit.Test;

import java.util.List;

/** Job 4: browse singers; a singer opens the list of his songs. */
public class SingerTest extends AppTest {
    @Test
    public void allSingersAreListedAndOneOpensHisSongs() {
        start("tlkg://launch.example?key_toView=karaoke_singer_search").settle(1000);
        assertEquals(SingerListActivity.class, app.activity().getClass());
        closePopup();
        List<String> texts = app.texts();
        for (String singer : new String[]{"林小雨", "周远山", "陈星河", "苏晚晴", "白云组合", "王北辰", "李梦瑶", "赵一帆"}) {
            assertTrue(texts.toString(), texts.contains(singer));
        }
        // from the 已点 button down into the grid beside the keyboard (林小雨), right to 周远山
        app.press("DOWN");
        assertEquals("singer_list", app.focusedName());
        app.press("RIGHT").press("CENTER");
        app.settle(2000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains(app.activity().getString(R.string.categorystar_total) + 3 + app.activity().getString(R.string.pinyindiange_songscount)));
        assertTrue(texts.toString(), texts.contains("山海之间") && texts.contains("远方的灯") && texts.contains("大海的声音"));
        assertTrue(texts.toString(), !texts.contains("月光小路"));   // 林小雨's
    }

    /** 歌星点歌 (the home tile): the singer groups as tabs, the singers and the letter keyboard beside them, each reached
     *  by arrows; a singer opens her songs. */
    @Test
    public void starPageReachesTabsSingersAndLetters() {
        start().settle(3000);
        closePopup();
        app.press("DOWN").press("CENTER").settle(2000);
        assertEquals(CategoryStarOrderXMLActivity.class, app.activity().getClass());
        BaseAdapter tabs = ((LeftTabsView) app.activity().findViewById(R.id.left_tabs_view)).getAdapter();
        assertEquals(List.of("男歌手", "女歌手", "组合"), List.of(((MvLibCategoryModel) tabs.getItem(0)).name,
                ((MvLibCategoryModel) tabs.getItem(1)).name, ((MvLibCategoryModel) tabs.getItem(2)).name));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("周远山", "陈星河", "王北辰", "赵一帆")));
        assertEquals("listView", app.focusedName());                // it opens on the tabs
        app.press("DOWN").settle(1000);                             // 女歌手
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("林小雨", "苏晚晴", "李梦瑶")) && !app.texts().contains("周远山"));
        app.press("RIGHT").press("RIGHT").press("RIGHT");           // into the singers, to their right column
        assertEquals("gridView", app.focusedName());
        app.press("RIGHT").press("DOWN").press("DOWN").press("DOWN").press("CENTER").settle(1000); // the letters: A, down to S
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("根据首字母", "S", "苏晚晴")) && !texts.contains("林小雨"));
        app.press("LEFT").press("CENTER").settle(2000);            // back to the grid: 苏晚晴
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("苏晚晴"));
    }

    /** The 点歌台's 歌星 tab: its first entry 全部歌手 lists every singer. */
    @Test
    public void allSingersEntryOfTheSingerTabListsEverySinger() {
        start("tlkg://launch.example?key_toView=karaoke_singer_song").settle(2000);
        closePopup();
        app.press("CENTER").settle(2000);
        assertEquals(SingerListActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("全部歌手", "林小雨", "周远山", "陈星河", "苏晚晴",
                "白云组合", "王北辰", "李梦瑶", "赵一帆")));
    }
}
