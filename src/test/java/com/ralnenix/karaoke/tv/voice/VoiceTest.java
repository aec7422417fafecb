package com.ralnenix.karaoke.tv.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.xiri.scene.Scene;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 26: the voice assistant's broadcasts and scene commands act on the screen in front. */
public class VoiceTest extends AppTest {

    /** Opens the voice song list for a spoken song name, as the voice assistant's deep link does. */
    private void openVoiceSongList(String name) {
        start("tlkg://launch.example?key_toView=song_voice_search&name=" + Uri.encode(name)).settle(1000);
    }

    /** The last broadcast of that action the app sent, or null. */
    private static Intent sent(String action) {
        Intent last = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void indexSelectPlaysThatSong() {
        openVoiceSongList("苏晚晴");
        assertEquals("VoiceSearchSongListActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains("晚晴"));

        app.broadcast("com.karaoke.action.ui?TLKG_DATA=tlkg://tv.karaoke.com?action=index_select%26num=2");
        // the play screen comes up with the second song (the first of the list would follow it)
        for (int i = 0; i < 50 && !(app.activity().getClass().getSimpleName().equals("KaraokePlayActivity")
                && (app.texts().contains("晚晴") || app.texts().contains("雨后彩虹"))); i++) {
            app.settle(100);
        }
        assertEquals("KaraokePlayActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains("晚晴"));
        Intent feedback = sent("com.karaoke.action.feedback");
        assertNotNull(feedback);
        assertTrue(feedback.getStringExtra("TLKG_RESULT"), feedback.getStringExtra("TLKG_RESULT").contains("action=index_select&result=1"));
    }

    /** "Sing 晚晴 by 苏晚晴" finds her song of that name alone (her name holds the word too), which is sung at once. */
    @Test
    public void songBySingerSingsThatSong() {
        start("tlkg://launch.example?key_toView=song_voice_search&name=" + Uri.encode("晚晴") + "&singerName=" + Uri.encode("苏晚晴"));
        for (int i = 0; i < 30 && !app.activity().getClass().getSimpleName().equals("KaraokePlayActivity"); i++) {
            app.settle(100);
        }
        assertEquals("KaraokePlayActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains("晚晴"));
    }

    /** The home's own voice tip, a sentence naming a song, lists that song: one row reading number, name, singer,
     *  演唱, 下载, 加入歌单, whose buttons RIGHT reaches and CENTER works. */
    @Test
    public void spokenSentenceListsTheSongItNames() {
        start().settle(1000);
        closePopup();
        app.broadcast("sayinfoIntent?query=我想唱月光小路").settle(1300);
        assertEquals("VoiceActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains("月光小路"));
        ViewGroup row = app.activity().findViewById(R.id.tv_item_program_container);
        View download = row.getChildAt(row.getChildCount() - 1);   // the adapter's button, placed left of 加入歌单
        View[] inOrder = {app.activity().findViewById(R.id.tv_item_program_index), app.activity().findViewById(R.id.tv_item_program_name),
                app.activity().findViewById(R.id.tv_item_program_singer_name), app.activity().findViewById(R.id.tv_item_program_play),
                download, app.activity().findViewById(R.id.tv_item_program_add_list)};
        Rect bar = box(row);
        for (int i = 0; i < inOrder.length; i++) {
            assertTrue(i + ": " + box(inOrder[i]) + " in " + bar, bar.contains(box(inOrder[i])));
            assertTrue(i + ": " + box(inOrder[i]), i == 0 || box(inOrder[i - 1]).right <= box(inOrder[i]).left);
        }
        app.press("RIGHT").press("RIGHT").press("CENTER");
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.uitext_listItem_has_add)));
        app.press("LEFT").press("CENTER").settle(1000);
        assertTrue(AppDriver.toastText(), AppDriver.toastText().contains("月光小路"));
    }

    private static Rect box(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** A sentence naming no song: 拼音点歌 and 歌星点歌 stand in a row, the first focused; RIGHT, CENTER opens 歌星点歌. */
    @Test
    public void noResultPageOpensTheSingerPageByArrows() {
        start().settle(1000);
        closePopup();
        app.broadcast("sayinfoIntent?query=我想唱不存在的歌").settle(1300);
        assertEquals("iv_search_left", app.focusedName());
        app.press("RIGHT");
        assertEquals("iv_search_center", app.focusedName());
        app.press("CENTER").settle(1000);
        assertEquals("CategoryStarOrderActivity", app.activity().getClass().getSimpleName());
    }

    /** Opens the home's 推荐 tab (the voice assistant then searches dances) and says those words. */
    private void sayOnTheDanceSide(String words) {
        start().settle(1000);
        closePopup();
        app.press("UP").press("RIGHT").press("CENTER").settle(1000);
        app.broadcast("sayinfoIntent?query=" + words).settle(1300);
    }

    /** On the 推荐 tab no result offers 舞蹈欣赏, 舞蹈教学 and 舞队 in a row, RIGHT from the tabs on; each opens. */
    @Test
    public void danceNoResultPageOpensTheDancePagesByArrows() {
        sayOnTheDanceSide("我想唱不存在的歌");
        String[] pages = {"SquareAppreciationTeachActivity", "SquareAppreciationTeachActivity", "DanceTabActivity"};
        String[] titles = {"舞蹈欣赏", "舞蹈教学", "舞队"};
        for (int i = 0; i < 3; i++) {
            app.press("RIGHT");
            assertEquals(new String[]{"iv_search_left", "iv_search_center", "iv_search_right"}[i], app.focusedName());
            app.press("CENTER").settle(1000);
            assertEquals(pages[i], app.activity().getClass().getSimpleName());
            assertTrue(app.texts().toString(), app.texts().contains(titles[i]));
            app.press("BACK").settle(500);
        }
    }

    /** Dance words naming no dance song but a video: on the 欣赏 tab the list takes RIGHT (the no-result icons go) and the video plays. */
    @Test
    public void spokenDanceVideoPlaysFromItsTab() {
        sayOnTheDanceSide("孔雀舞");
        app.press("DOWN").press("CENTER").settle(1000);
        app.press("RIGHT").press("CENTER").settle(1000);
        assertEquals("DanceGeneralPlayActivity", app.activity().getClass().getSimpleName());
    }

    /** BACK on the 欣赏 tab's loading dialog before the server's answer is in leaves the screen; the late answer is dropped. */
    @Test
    public void danceVideosAnsweredAfterLeavingAreDropped() {
        sayOnTheDanceSide("孔雀舞");
        app.press("DOWN");
        // CENTER with no time passing, so the answer comes only after BACK has closed the screen
        app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        app.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        app.press("BACK").settle(1000);
        assertEquals("TvMainActivity", app.activity().getClass().getSimpleName());
    }

    /** Words that find nothing: the no-result page with its own tip (the server has nothing to say). */
    @Test
    public void noHitsShowTheLayoutsTip() {
        start().settle(1000);
        app.broadcast("sayinfoIntent?query=火星人跳舞").settle(1300);
        assertEquals("VoiceActivity", app.activity().getClass().getSimpleName());
        assertTrue(app.texts().toString(), app.texts().contains(app.activity().getString(R.string.searchresult_noresult)));
    }

    /** 加入歌单 on a listed song, signed in and with no sheets yet: 新建歌单 names one, and the song goes into it. */
    @Test
    public void listedSongGoesIntoANewSheet() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        openVoiceSongList("苏晚晴");
        closePopup();
        app.press("RIGHT").press("RIGHT").press("CENTER").press("CENTER").settle(2000); // the first row's "more", then 加入歌单
        assertEquals("new_songanme", app.focusedName());
        app.press("CENTER").type("周末");
        app.press("UP").press("UP").press("CENTER").settle(3000); // the name dialog's 确定
        assertEquals("添加成功", AppDriver.toastText());
    }

    @Test
    public void xiriSceneListsSongsAndRunsCommand() throws Exception {
        openVoiceSongList("苏晚晴");
        Scene scene = Scene.getCurrent();
        JSONObject commands = new JSONObject(scene.query()).getJSONObject("_commands");
        assertEquals("晚晴", commands.getJSONArray("1").getString(0));
        assertNotNull(sent("com.iflytek.xiri.SCENE_TCL"));

        scene.execute(new Intent().putExtra("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity").putExtra("_command", "已点歌曲"));
        app.settle(2000);
        assertEquals("SelectedMusicListActivity", app.activity().getClass().getSimpleName());
    }

    @Test
    public void nluIndexPastListEndIsRefused() {
        openVoiceSongList("苏晚晴");
        app.broadcast("com.ralsadex.nluresult?_command=tv.system.command.location&controlObj={\"num\":3}").settle(1300);
        assertEquals("抱歉，没有您需要播放的歌曲！", AppDriver.toastText());
        assertEquals("VoiceSearchSongListActivity", app.activity().getClass().getSimpleName());
    }
}
