package com.ralnenix.karaoke.tv.music.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.music.listen.play.LSPlayActivity;
import com.ralnenix.karaoke.tv.music.listen.search.ListenSearchActivity;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** Job 10: listen mode, reached by the partner keys of the router. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as ./run draws it, so focus moves between the search tabs as there
public class ListenTest extends AppTest {
    /**
     * The listen home opens on its rank tab; a rank lists its songs; a song plays in the listen player,
     * which goes on to the next song of the list when it ends.
     */
    @Test
    public void listenRankToSongToPlayerAndNextSong() {
        start("tlkg://launch.example?key_toView=listen_baidu_music&id=-55").settle(3000);
        assertEquals(ListenActivity.class, app.activity().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("歌单", "排行榜", "歌手", "作品榜", "鲜花榜", "点歌榜")));
        app.press("RIGHT").press("CENTER").settle(3000);
        assertEquals(ListenSongDetailActivity.class, app.activity().getClass());
        // the works rank by plays: works 7003 (song 1005) and 7001 (song 1001) first
        assertTrue(app.texts().containsAll(Arrays.asList("作品榜", "星河长明", "月光小路")));
        app.press("CENTER").settle(500);
        assertEquals(LSPlayActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("星河长明", "下一首：月光小路")));
        for (int i = 0; i < 12 && !app.texts().contains("下一首：山海之间"); i++) {
            app.settle(500); // the 2 s song ends
        }
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("月光小路", "下一首：山海之间")));
    }

    /** The listen player shows the time the song has got to, moving on, and the song's length as the total. */
    @Test
    public void listenPlayerShowsTheSongsTimeAndLength() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        start("tlkg://launch.example?key_toView=listen_baidu_music&id=-55").settle(3000);
        app.press("RIGHT").press("CENTER").settle(3000);
        app.press("CENTER").settle(2500);
        assertEquals(LSPlayActivity.class, app.activity().getClass());
        // the time it has got to, then the length
        int total = app.texts().indexOf("00:30");
        assertTrue(String.valueOf(app.texts()), total > 0 && app.texts().get(total - 1).matches("00:0[1-9]"));
    }

    /** The song-list key opens a rank's songs in the listen list. */
    @Test
    public void songListKey() {
        start("tlkg://launch.example?key_toView=listen_song_list&id=3&typeId=4").settle(3000);
        assertEquals(ListenSongDetailActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList(app.activity().getString(R.string.categorystar_total) + 18 + app.activity().getString(R.string.pinyindiange_songscount), "星河长明", "月光小路")));
    }

    /**
     * The play key opens the listen player; the key carries no play right for the song, so the
     * player's copyright rule leaves it unplayed (no song info, no lyric).
     */
    @Test
    public void songPlayKeyOpensListenPlayerButNeedsTheRight() {
        start("tlkg://launch.example?key_toView=listen_song_play&id=1013&name=梦里花开").settle(4000);
        assertEquals(LSPlayActivity.class, app.activity().getClass());
        app.press("MENU"); // the controls hide themselves after 5 s; MENU shows them again
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("播放列表", "音质")));
        assertTrue(String.valueOf(app.texts()), !app.texts().contains("梦里花开"));
    }

    /** The listen key without an id opens the listen home (category -55) on its tabs. */
    @Test
    public void listenKeyWithoutIdOpensTheListenHome() {
        start("tlkg://launch.example?key_toView=listen_baidu_music").settle(3000);
        assertEquals(ListenActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("歌单", "排行榜", "歌手")));
    }

    /** The listen search key opens the search with its word (as pinyin initials) in the field and the results in tabs. */
    @Test
    public void listenSearchKeyShowsItsResults() {
        start("key_toView=listen_search&searchkey=星河").settle(3000);
        assertEquals(ListenSearchActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("XH", "歌曲", "歌手", "星河长明")));
        assertTrue(String.valueOf(app.texts()), !app.texts().contains("月光小路"));
    }

    /** Focus back on 歌曲 after 歌手 was chosen: only the tab left last keeps the selected look, 歌手 loses it. */
    @Test
    public void onlyOneSearchTabLooksSelected() {
        start("key_toView=listen_search&searchkey=星河").settle(3000);
        app.press("DOWN").press("RIGHT").press("DOWN").press("UP").press("DOWN"); // 歌曲, 歌手, 搜索, back on 歌曲, 搜索
        ViewGroup tabs = app.activity().findViewById(R.id.ll_tabs);
        int outlined = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (!(tabs.getChildAt(i).getBackground() instanceof StateListDrawable)) {
                outlined++; // shape_circular_stroke, not the plain circular_button_selector
            }
        }
        assertEquals(1, outlined);
    }
}
