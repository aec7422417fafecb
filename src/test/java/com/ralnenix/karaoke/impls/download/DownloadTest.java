package com.ralnenix.karaoke.impls.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.music.SongListWithSingerActivity;
import com.talbezo.karaoke.api.StoragePaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;

/** Job 22: a song downloads to local storage and is listed under local accompaniment. */
public class DownloadTest extends AppTest {
    /** Host fact: the TV's storage has room. */
    private void deviceReady() {
        start().settle(1000);
        ShadowStatFs.registerStats(StoragePaths.getRootPath(), 2_000_000, 1_000_000, 1_000_000);
    }

    @Test
    public void songDownloadsAndIsListedAsLocalAccompaniment() {
        deviceReady();
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        closePopup();
        // first song's buttons: sing, add, more -> (add to sheet, download)
        app.press("RIGHT").press("RIGHT").press("CENTER").press("RIGHT").press("CENTER").settle(6000);
        String[] files = new File(StoragePaths.getMusicDir()).list();
        assertTrue(Arrays.toString(files), files != null && files.length > 0);

        start("tlkg://launch.example?key_toView=karaoke_local").settle(3000);
        assertEquals(LocalAccompanimentActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("月光小路"));
    }

    /** 删除 on a downloaded song, confirmed, takes it off 我的下载 instead of downloading it again. */
    @Test
    public void deletedSongLeavesMyDownloads() {
        deviceReady();
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000);
        closePopup();
        app.press("RIGHT").press("RIGHT").press("CENTER").press("RIGHT").press("CENTER").settle(6000);
        start("tlkg://launch.example?key_toView=karaoke_local").settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("月光小路"));

        // the row's buttons: sing, add, more -> (add to sheet, move to USB, delete)
        app.press("RIGHT").press("RIGHT").press("CENTER").press("RIGHT").press("RIGHT").press("CENTER");
        assertTrue(String.valueOf(app.dialog()), app.dialog() instanceof ConfirmDialog);
        app.press("CENTER").settle(1000);
        assertFalse(app.texts().toString(), app.texts().contains("月光小路"));
        assertEquals("歌曲已删除", AppDriver.toastText());
    }
}
