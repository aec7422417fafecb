package com.ralnenix.karaoke.tv.squaredances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 14: the dance-music list and the user's dance albums, opened by their home tiles. */
public class DanceAlbumTest extends AppTest {
    /** What a home tile's click does: hands the tile's toview (as the server sends it) to the router. */
    private void tile(String name, String sortkey, int id) {
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl("{\"type\":\"M_ZDY_CATEGORY\",\"sortkey\":\"" + sortkey
                + "\",\"name\":\"" + name + "\",\"content\":{\"id\":" + id + ",\"childrenShowType\":7}}"));
        app.settle(3000);
    }

    @Test
    public void danceMusicAndAlbumPage() throws Exception {
        start().settle(2000);
        tile("舞曲", "wuqugedan", 206);
        assertEquals(DanceMusicActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("舞曲", "白云歌", "一起唱吧")));
        app.press("BACK").settle(1000);
        tile("舞曲单", "M_ZDY_ALBUM", 0);
        // albums are the signed-in user's: the login screen comes first, a phone scans its QR code
        assertEquals(LoginActivity.class, app.activity().getClass());
        LoginTest.signInByQr(app);
        tile("舞曲单", "M_ZDY_ALBUM", 0);
        assertEquals(DanceMusicAlbumActivity.class, app.activity().getClass());
        // no album yet: the count and the empty state's "add" button, which takes the focus
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList(app.activity().getString(R.string.subTitle_total_albums, "0"), "舞曲单")));
        assertEquals("album_empty_add_song_btn", app.focusedName());
        app.press("CENTER").settle(1000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CreateAlbumDialog && d.isShowing());
        ((CreateAlbumDialog) d).getNameEdit().setText("晨练");
        d.findViewById(R.id.btn_create_album).performClick();
        app.settle(2000);
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList(app.activity().getString(R.string.subTitle_total_albums, "1"), "晨练")));
    }
}
