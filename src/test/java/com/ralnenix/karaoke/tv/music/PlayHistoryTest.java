package com.ralnenix.karaoke.tv.music;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 21: the list of sung songs; with none yet, its button leads to choosing a song. */
public class PlayHistoryTest extends AppTest {
    @Test
    public void emptyHistoryLeadsToSongSearch() {
        start("tlkg://launch.example?key_toView=play_record").settle(4000);
        assertEquals(SongPlayRecordActivity.class, app.activity().getClass());
        assertEquals("empty_btn", app.focusedName());
        app.press("CENTER").settle(2000);
        assertEquals(MusicSearchActivity.class, app.activity().getClass());
    }
}
