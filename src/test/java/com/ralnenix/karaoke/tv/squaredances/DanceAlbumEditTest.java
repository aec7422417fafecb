package com.ralnenix.karaoke.tv.squaredances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.local.SquareDanceLocalActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** Job 14: editing a dance album, from the dance list to the local dances (own class: the download services bind once per process). */
public class DanceAlbumEditTest extends AppTest {
    /** What a home tile's click does: hands the tile's toview (as the server sends it) to the router. */
    private void tile(String type, String sortkey, String name, String content) {
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl("{\"type\":\"" + type + "\",\"sortkey\":\"" + sortkey
                + "\",\"name\":\"" + name + "\",\"content\":" + content + "}"));
        app.settle(3000);
    }

    /** The dialog in front (the last shown that still shows). */
    private static Dialog front() {
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            d = x.isShowing() ? x : d;
        }
        return d;
    }

    /** A key on the dialog in front, as the system gives it: an arrow nobody handles moves the focus. */
    private void dialogKey(int code, int direction) {
        Dialog d = front();
        boolean handled = d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        if (!handled && direction != 0) {
            d.getCurrentFocus().focusSearch(direction).requestFocus(direction);
        }
        app.settle(2000);
    }

    /** Host fact: the TV's storage has room. */
    private void storageReady() {
        ShadowStatFs.registerStats(StoragePaths.getRootPath(), 2_000_000, 1_000_000, 1_000_000);
    }

    /**
     * Two dances go into a new album from the dance list; the album downloads (to the local dances);
     * its menu opens the edit page: rename, the second dance moved up (kept when the page is left); then delete.
     */
    @Test
    public void editAlbum() throws Exception {
        start().settle(2000);
        storageReady();
        tile("M_ZDY_CATEGORY", "M_ZDY_ALBUM", "舞曲单", "{\"id\":0,\"childrenShowType\":7}");
        LoginTest.signInByQr(app); // albums are the signed-in user's
        tile("M_ZDY_CATEGORY", "wuqugedan", "舞曲", "{\"id\":206,\"childrenShowType\":7}");
        // the first dance's third button (add to album): the dialog's "create", a name; then the second dance, same album
        app.press("RIGHT").press("RIGHT").press("CENTER").settle(2000);
        front().findViewById(R.id.btn_create_album).performClick();
        ((CreateAlbumDialog) front()).getNameEdit().setText("晚练");
        front().findViewById(R.id.btn_create_album).performClick();
        app.settle(2000);
        dialogKey(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        dialogKey(KeyEvent.KEYCODE_BACK, 0); // "download it now?" declined
        app.press("DOWN").press("CENTER").settle(2000);
        dialogKey(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        dialogKey(KeyEvent.KEYCODE_BACK, 0);
        app.press("BACK").settle(1000);
        tile("M_ZDY_CATEGORY", "M_ZDY_ALBUM", "舞曲单", "{\"id\":0,\"childrenShowType\":7}");
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("晚练", "(" + app.activity().getString(R.string.dance_album_count, 2) + ")")));
        app.press("RIGHT").press("CENTER").settle(6000); // the row's download button
        // the row's edit button: the menu, down to "edit album"
        app.press("RIGHT").press("CENTER");
        dialogKey(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(DanceMusciAlbumEditActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("晚练", app.activity().getString(R.string.dance_album_song_count, "2"), "白云歌", "一起唱吧")));
        app.press("UP").press("CENTER");
        ((CreateAlbumDialog2) front()).getAlbumNameEdit().setText("夜练");
        ((CreateAlbumDialog2) front()).getAlbumNameEdit().onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(2000).press("DOWN").press("DOWN").press("CENTER");
        dialogKey(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP); // the second dance's menu: "move up"
        app.press("BACK").settle(2000).press("CENTER");
        dialogKey(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertTrue(String.valueOf(app.texts()), app.texts().indexOf("一起唱吧") < app.texts().indexOf("白云歌"));
        app.press("BACK").settle(2000);
        assertTrue(String.valueOf(app.texts()), app.texts().contains("夜练") && !app.texts().contains("晚练"));
        // the menu's right button (delete), confirmed
        app.press("CENTER");
        dialogKey(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        dialogKey(KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertTrue(String.valueOf(app.texts()), !app.texts().contains("夜练"));
        // the downloaded dances stay among the local dances (home tile "my dances")
        app.press("BACK").settle(1000);
        tile("M_ZDY_LOCAL_DANCE_MUSIC", "wodewuqu", "我的舞曲", "{}");
        assertEquals(SquareDanceLocalActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("白云歌", "一起唱吧", app.activity().getString(R.string.subTitle_total_songs, "2"))));
    }
}
