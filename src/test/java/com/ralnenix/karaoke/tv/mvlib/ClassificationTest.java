package com.ralnenix.karaoke.tv.mvlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginTest;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.music.SongListWithSingerActivity;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.stubserver.StubServer;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** Job 5: the category grid, the free zone, a category's song list, the chorus list; job 21: the dance video history. */
public class ClassificationTest extends AppTest {
    /** What a home tile's click does: hands the tile's toview (as the server sends it) to the router. */
    private void tile(String type, String name, String sortkey, int id, int showType) {
        MainSkyRouter.dispatchEntry(app.activity(), new JsonAccessorImpl("{\"type\":\"" + type + "\",\"sortkey\":\"" + sortkey
                + "\",\"name\":\"" + name + "\",\"content\":{\"id\":" + id + ",\"childrenShowType\":" + showType + "}}"));
        app.settle(3000);
    }

    @Test
    public void classificationGridOpensASubcategory() {
        start().settle(2000);
        tile("M_ZDY_CATEGORY", "分类点歌", "fenleidiange", 102, 1);
        assertEquals(ClassificationActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("分类点歌", "流行金曲", "欢乐合唱", "儿童歌曲")));
        app.press("CENTER").settle(3000);
        assertEquals(SongListWithSingerActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("流行金曲", "月光小路", "大海的声音")));
    }

    @Test
    public void freeZoneSongPlaysWithoutPaying() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: a 30 s song
        start().settle(2000);
        tile("M_ZDY_CATEGORY", "免费专区", "mianfeizhuanqu", 103, 7);
        assertEquals(FreeZoneActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList(app.activity().getString(R.string.subTitle_total_songs, 12), "月光小路", "山海之间")));
        assertFalse(String.valueOf(app.texts()), app.texts().contains("春风十里外"));   // has a fee
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false;
        app.press("DOWN").press("CENTER").settle(5000);
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().contains("山海之间"));
    }

    @Test
    public void songListTileListsTheCategorysSongs() {
        start().settle(2000);
        tile("M_ZDY_CATEGORY", "K歌歌单", "kgegedan", 201, 7);
        assertEquals(ProgramXmlNewActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("K歌歌单", app.activity().getString(R.string.subTitle_total_songs, 7), "01.", "月光小路")));
    }

    /** 加入歌单 on a K歌歌单 row, signed in: the song joins the user's songs (the server hears of it) and the row says so. */
    @Test
    public void songListRowAddsTheSongToMySongs() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        LoginTest.signInByQr(app);
        start().settle(2000);
        tile("M_ZDY_CATEGORY", "K歌歌单", "kgegedan", 201, 7);
        assertEquals(ProgramXmlNewActivity.class, app.activity().getClass());
        closePopup();
        StubServer.REQUESTS.clear();
        app.press("RIGHT").press("RIGHT").press("CENTER").settle(2000); // the first row's buttons: sing, download, add to list
        assertTrue(String.valueOf(app.texts()), app.texts().contains(app.activity().getString(R.string.uitext_listItem_has_add)));
        synchronized (StubServer.REQUESTS) {
            assertTrue(String.valueOf(StubServer.REQUESTS), StubServer.REQUESTS.stream().anyMatch(r -> r.startsWith("/tian/content/insertUserSong.action ")));
        }
    }

    /** 山海之间 is already in the user's songs (added from a phone); signing in from a K歌歌单 row marks its row once the songs are fetched. */
    @Test
    public void signingInFromSongListMarksSongsAlreadyAdded() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.host() + "/tian/content/insertUserSong.action?songId=1003").openConnection();
        assertEquals(200, c.getResponseCode());
        start().settle(2000);
        tile("M_ZDY_CATEGORY", "K歌歌单", "kgegedan", 201, 7);
        closePopup();
        app.press("RIGHT").press("RIGHT").press("CENTER").settle(2000); // 加入歌单 signed out: the sign-in screen
        LoginTest.signInByQr(app);
        app.settle(3000);
        assertEquals(ProgramXmlNewActivity.class, app.activity().getClass());
        List<String> texts = app.texts();
        int row = texts.indexOf("山海之间");
        assertEquals(String.valueOf(texts), app.activity().getString(R.string.uitext_listItem_has_add), texts.get(row - 3));
    }

    @Test
    public void spokenChorusOpensTheChorusList() {
        start().settle(2000);
        // the voice assistant's spoken text; its only match is the chorus category, which opens at once
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sayinfoIntent").putExtra("query", "合唱"));
        app.settle(4000);
        assertEquals(CategoryChorusActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("星河长明", "白云歌", "一起唱吧", "朋友你好")));
        assertFalse(String.valueOf(app.texts()), app.texts().contains("月光小路"));
        app.press("UP").press("RIGHT").settle(3000);   // 最热: the top chorus list, each song with its singer
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("星河长明", "陈星河", "赵一帆")));
    }

    @Test
    public void watchedDanceIsInThePlayHistory() {
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一").settle(5000);
        app.settle(3000);
        app.close();   // later, from the home screen
        start().settle(2000);
        tile("M_ZDY_VEDIO_PLAY_HISTORY", "播放历史", "", 0, 0);
        assertEquals(PlayRecordXMLActivity.class, app.activity().getClass());
        assertTrue(String.valueOf(app.texts()), app.texts().containsAll(Arrays.asList("播放历史", "广场舞", "01.", "广场舞入门一")));
    }
}
