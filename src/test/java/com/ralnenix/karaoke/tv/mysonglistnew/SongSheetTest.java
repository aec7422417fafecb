package com.ralnenix.karaoke.tv.mysonglistnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 20: song sheets kept by the server: create and delete a sheet. */
public class SongSheetTest extends AppTest {
    /** The newest shown dialog of that kind (a loading dialog may come and go on top of it). */
    private static Dialog dialog(Class<?> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) && d.isShowing() ? d : found;
        }
        return found;
    }

    /** Signs in on the login screen, opens the sheets and creates one through the name dialog. */
    private void openAndCreate(String name) throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        start("tlkg://launch.example?key_toView=karaoke_activity_mysongs").settle(3000);
        assertEquals(MySongListNewActivity.class, app.activity().getClass());
        create(name);
    }

    /** "Create a sheet" (focused), the name typed into its dialog, confirmed. */
    private void create(String name) {
        app.press("CENTER").settle(2000);
        Dialog d = dialog(com.ralnenix.karaoke.tv.squaredances.CreateAlbumDialog.class);
        ((EditText) d.findViewById(R.id.et_album_name)).setText(name);
        d.findViewById(R.id.btn_create_album).performClick();
        app.settle(4000);
    }

    /** From "create" down to the sheets, then right to the one of that name (the class's sheets stay on the server). */
    private void focusSheet(String name) {
        app.press("DOWN");
        assertEquals(app.describe(), "gv_song_list", app.focusedName());
        GridView grid = (GridView) app.focused();
        for (int i = 0; i < grid.getCount() && !AppDriver.label(grid.getSelectedView()).contains(name); i++) {
            app.press("RIGHT");
        }
    }

    @Test
    public void createdSheetIsShownAndOpens() throws Exception {
        openAndCreate("周末");
        assertTrue(app.texts().toString(), app.texts().contains("周末"));
        focusSheet("周末"); // OK opens the sheet's songs
        app.press("CENTER").settle(2000);
        assertEquals(app.describe(), com.ralnenix.karaoke.tv.music.MySongListDetailsActivity.class, app.activity().getClass());
        closePopup();
        // the new sheet is empty: its name, its text and the button that goes to choose songs
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("周末", app.activity().getString(R.string.karaoke_no_song))));
        assertEquals("empty_btn", app.focusedName());
    }

    @Test
    public void deletingSheetRemovesIt() throws Exception {
        openAndCreate("旧歌单");
        focusSheet("旧歌单");
        app.press("MENU").press("RIGHT").press("CENTER").settle(2000); // its menu, "delete"
        Dialog confirm = dialog(com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog.class);
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        app.settle(3000);
        assertFalse(app.texts().toString(), app.texts().contains("旧歌单"));
    }

    /** A second sheet created in a row is listed beside the first (the list reloads from its count). */
    @Test
    public void secondSheetKeepsTheFirst() throws Exception {
        openAndCreate("早晨");
        app.press("UP"); // from the sheets up to "create a sheet"
        assertEquals(app.describe(), "btn_create_song_sheet", app.focusedName());
        create("聚会");
        assertTrue(app.texts().toString(), app.texts().contains("早晨") && app.texts().contains("聚会"));
    }
}
