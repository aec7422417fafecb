package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;

import java.util.List;

/** Job 7: songs added from a list go to the queue of chosen songs, in order. */
public class QueueTest extends AppTest {

    /** Search "C", open the singer 陈星河 from the singer row and add both of his songs. */
    private void addTwoSongs() {
        start(SongSearchTest.SEARCH);
        closePopup();
        app.press("LEFT").press("RIGHT").press("RIGHT").press("CENTER");
        app.settle(3000);
        app.press("RIGHT").press("RIGHT").press("RIGHT").press("RIGHT").press("CENTER");   // past F onto the singer row
        app.settle(2000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("夜色温柔"));    // his songs are listed
        app.press("RIGHT").press("CENTER").press("DOWN").press("CENTER");    // the list has the focus: the add button of rows 1 and 2
    }

    private int indexOf(String text) {
        return app.texts().indexOf(text);
    }

    @Test
    public void addedSongsAreQueuedInOrder() {
        addTwoSongs();
        assertTrue(app.texts().toString(), app.texts().contains("2"));     // the 已点歌曲 count
        app.press("UP").press("UP").press("CENTER");                        // up to the 已点歌曲 button
        app.settle(2000);
        assertEquals(SelectedMusicListActivity.class, app.activity().getClass());
        assertEquals(indexOf("01.") + 1, indexOf("星河长明"));          // first added, first in the queue
        assertEquals(indexOf("02.") + 1, indexOf("夜色温柔"));          // both rows are laid out on screen
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.dance_album_song_count, "2")));
        app.press("DOWN").press("RIGHT").press("CENTER");                   // the second row's "to the top" button
        assertEquals(indexOf("01.") + 1, indexOf("夜色温柔"));
    }

    @Test
    public void emptyQueueSaysNoSongs() {
        start("tlkg://launch.example?key_toView=selected_music_list").settle(1000);
        assertEquals(SelectedMusicListActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.karaoke_no_song)));
        assertEquals("empty_btn", app.focusedName());
    }

    /** 清空 empties the queue: the voice assistant's "the first one" then finds no song to play. */
    @Test
    public void clearedQueueLeavesNoSongForTheVoiceIndex() {
        addTwoSongs();
        app.press("UP").press("UP").press("CENTER");                        // up to the 已点歌曲 button
        app.settle(2000);
        app.press("UP").press("LEFT").press("CENTER").press("CENTER");      // up from the list, left to 清空, confirmed
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.karaoke_no_song)));
        app.broadcast("com.karaoke.action.ui?TLKG_DATA=tlkg://tv.karaoke.com?action=index_select%26num=1");
        assertEquals(SelectedMusicListActivity.class, app.activity().getClass());
        assertNull(String.valueOf(app.dialog()), app.dialog());            // no removed song is offered for play
    }
}
