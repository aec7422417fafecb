package com.ralnenix.karaoke.tv.recordover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.ralnenix.karaoke.advertisement.view.dialog.AdUploadDialog;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.play.PcmPlayer;
import com.ralnenix.stubserver.StubServer;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.StoragePaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Job 8: a song sung with recording on ends on the record-over screen; the recording is saved and uploaded. */
public class RecordTest extends AppTest {
    /** Host fact: free space as in DownloadTest. */
    private void deviceReady() {
        start().settle(1000);
        ShadowStatFs.registerStats(StoragePaths.getRootPath(), 2_000_000, 1_000_000, 1_000_000);
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
    }

    /** Job 8: a downloaded song sung with recording on goes on until 停止录制 ends it on the record-over screen, and is saved and uploaded as a streamed one is. */
    @Test
    public void downloadedSongIsRecordedSavedAndUploaded() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0)); // host fact: a 12 s song, as below
        deviceReady();
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000);
        closePopup();
        app.press("RIGHT").press("RIGHT").press("CENTER").press("RIGHT").press("CENTER"); // download
        app.until(() -> "《月光小路》已下载完成".equals(AppDriver.toastText()));
        start("tlkg://launch.example?key_toView=karaoke_local").settle(3000);
        app.press("CENTER").waitFor(KaraokePlayActivity.class); // sing the downloaded song; its play ad has the keys until its countdown ends
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
        app.press("MENU");
        app.focusRight(app.activity().getString(R.string.karaoke_start_record));
        app.press("CENTER").settle(2000); // recording on; the song goes on
        app.focusRight(app.activity().getString(R.string.karaoke_stop_record)).press("CENTER");
        assertEquals(RecordOverActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("保存并分享") && app.texts().contains("月光小路"));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d") && !t.equals("00:00"))); // its time: the seconds sung
        int from = save();
        centerOnDialog(); // a downloaded song's work: saved as audio (the first choice)
        app.settle(300);
        centerOnDialog(); // who may see it: the first choice
        app.until(() -> published(from));
        assertSavedAndUploaded(from);
    }

    /** Job 8: a streamed song sung with recording on is saved (encoded) and uploaded as a work once signed in. */
    @Test
    public void streamedSongIsRecordedSavedAndUploaded() throws Exception {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0)); // host fact: a 12 s song
        start("tlkg://play?id=1001&name=Song").waitFor(KaraokePlayActivity.class); // the play ad has the keys until its countdown ends
        app.press("MENU");
        app.focusRight(app.activity().getString(R.string.karaoke_start_record));
        app.press("CENTER").waitFor(RecordOverActivity.class); // recording on; the song ends
        assertEquals(RecordOverActivity.class, app.activity().getClass());
        int from = save();
        app.until(() -> published(from)); // back on the record screen the save goes on: encode, upload, publish
        // while it is saved, its progress dialog shows the record page's ad (job 25)
        assertTrue(AppDriver.requests(from).stream().anyMatch(r -> r.startsWith("/api/v1/tvRecordPage")));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AdUploadDialog));
        assertSavedAndUploaded(from);
    }

    /** 下一首 on the record-over screen: the play screen that started it takes the choice and sings the list's next song. */
    @Test
    public void nextAfterARecordingSingsTheNextSong() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0)); // host fact: 12 s songs
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=305&typeId=1").settle(3000); // the singer's two songs
        closePopup();
        app.press("CENTER").waitFor(KaraokePlayActivity.class); // sing the first, after its play ad
        app.press("MENU");
        app.focusRight(app.activity().getString(R.string.karaoke_start_record));
        app.press("CENTER").waitFor(RecordOverActivity.class); // recording on; the song ends
        assertEquals(RecordOverActivity.class, app.activity().getClass());
        // The screen's player on this recording: played, paused (stop), played again, left (stop)
        // and resumed, as its toggle and keys do.
        PcmPlayer pcm = new PcmPlayer(app.activity());
        pcm.start();
        app.settle(200);
        pcm.stop();
        pcm.start();
        app.settle(200);
        pcm.stop();
        pcm.stop();
        pcm.resume();
        assertEquals(PlayerState.stop, pcm.getState());
        for (int i = 0; i < 5 && !"bt_play_control_next".equals(app.focusedName()); i++) {
            app.press("RIGHT");
        }
        app.press("CENTER").waitFor(KaraokePlayActivity.class);
        assertTrue(app.texts().toString(), app.texts().contains("一起唱吧"));
    }

    /** Whether the work was published (the last step of a save) since the requests counted from. */
    private static boolean published(int from) {
        return AppDriver.requests(from).stream().anyMatch(r -> r.startsWith("/tian/ugc/addUgc.action"));
    }

    /** Presses Save on the record-over screen, signing in when asked; returns where the requests it makes start. */
    private int save() throws Exception {
        int from = StubServer.REQUESTS.size();
        for (int i = 0; i < 5 && !"bt_play_control_save".equals(app.focusedName()); i++) {
            app.press("DOWN");
        }
        app.press("CENTER"); // Save: whoever is not signed in is asked to first
        if (app.activity() instanceof LoginActivity) {
            LoginTest.signInByQr(app);
        }
        return from;
    }

    /** CENTER on the dialog on top of the screen (the driver's keys go to the screen). */
    private static void centerOnDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    /** The recording is saved (encoded) in the works folder, uploaded and published as a work of song 1001. */
    private static void assertSavedAndUploaded(int from) {
        File work = null; // the recording saved (encoded) in the works folder
        for (File f : new File(StoragePaths.getWorksDir()).listFiles((d, n) -> n.endsWith(".mp4"))) {
            work = work == null || f.lastModified() > work.lastModified() ? f : work;
        }
        assertTrue(work != null && work.length() > 44);
        String upload = null;
        String addUgc = null;
        for (String r : AppDriver.requests(from)) {
            upload = r.startsWith("/tlcysnsFileServer/upload2.action") ? r : upload;
            addUgc = r.startsWith("/tian/ugc/addUgc.action") ? r : addUgc;
        }
        assertTrue(upload, upload != null && upload.contains("\"_fileBytes\":\"" + work.length() + "\""));
        assertTrue(addUgc, addUgc != null && addUgc.contains("\"songId\":\"1001\"") && addUgc.contains("\"size\":" + work.length()));
    }

}
