package com.ralnenix.karaoke.tv.squaredances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.local.SquareDanceLocalActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

/** Job 14: the dance-music list and the user's dance albums, opened by their home tiles. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one server and sign-in per class: the page without albums comes first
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

    /** An empty dance-album name is sent as a name (the server refuses it): the name dialog and the loading box close, nothing crashes. */
    @Test
    public void emptyAlbumNameIsSent() throws Exception {
        start().settle(2000);
        tile("舞曲单", "M_ZDY_ALBUM", 0);
        if (app.activity() instanceof LoginActivity) { // albums are the signed-in user's
            LoginTest.signInByQr(app);
        }
        tile("舞曲", "wuqugedan", 206);
        app.press("RIGHT").press("RIGHT").press("CENTER").settle(2000); // the first dance's "add to album"
        shown(AddToAlbumDialog.class).findViewById(R.id.btn_create_album).performClick(); // its "create"
        CreateAlbumDialog name = (CreateAlbumDialog) shown(CreateAlbumDialog.class);
        name.getNameEdit().setText(""); // the proposed name cleared
        name.findViewById(R.id.btn_create_album).performClick();
        app.settle(2000);
        assertFalse(name.isShowing());
        assertEquals(DanceMusicActivity.class, app.activity().getClass());
        assertFalse(app.describe(), ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** A dance downloaded from the dance list is listed under 我的舞曲 (the home tile "my dances"). */
    @Test
    public void downloadedDanceIsListedUnderMyDances() throws Exception {
        start().settle(2000);
        ShadowStatFs.registerStats(StoragePaths.getRootPath(), 2_000_000, 1_000_000, 1_000_000); // host fact: the TV's storage has room
        tile("舞曲单", "M_ZDY_ALBUM", 0);
        if (app.activity() instanceof LoginActivity) { // downloads are the signed-in user's
            LoginTest.signInByQr(app);
        }
        tile("舞曲", "wuqugedan", 206);
        app.press("RIGHT").press("CENTER").settle(6000); // the first dance's download button
        app.press("BACK").settle(1000);
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl(
                "{\"type\":\"M_ZDY_LOCAL_DANCE_MUSIC\",\"sortkey\":\"wodewuqu\",\"name\":\"我的舞曲\",\"content\":{}}"));
        app.settle(3000);
        assertEquals(SquareDanceLocalActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("白云歌", app.activity().getString(R.string.subTitle_total_songs, "1"))));
    }

    /** The newest shown dialog of that kind (a loading dialog may come and go on top of it). */
    private static Dialog shown(Class<?> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) && d.isShowing() ? d : found;
        }
        assertTrue(type.getSimpleName(), found != null);
        return found;
    }
}
