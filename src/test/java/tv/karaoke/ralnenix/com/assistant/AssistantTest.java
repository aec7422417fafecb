package tv.karaoke.ralnenix.com.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** Job 27: a phone pairs through the TV's assistant QR code, edits the queue and controls the song playing over IM. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR code is drawn, for the phone to read
public class AssistantTest extends AppTest {
    private static final String SONG = "{\"id\":1005,\"name\":\"星河长明\",\"category\":{\"id\":303,\"name\":\"陈星河\"}}";

    /** Starts the app (IMService starts with it) and opens the queue screen, which shows the pairing code. */
    private void openQueue() {
        start().settle(1000);
        app.start(AppDriver.intentFrom("tlkg://launch.example?key_toView=selected_music_list"));
    }

    private static String text(Message m) {
        return new String(m.getContent().encode());
    }

    /** The content of the TV's last message of that type to the phone. */
    private static JSONObject lastSent(String type) throws Exception {
        List<Message> sent = RongIMClient.getInstance().getSentMessages();
        for (int i = sent.size() - 1; i >= 0; i--) {
            JSONObject c = new JSONObject(new JSONObject(text(sent.get(i))).getString("content"));
            if (type.equals(c.getString("type"))) {
                return c.getJSONObject("content");
            }
        }
        return null;
    }

    /** The queue the TV last sent to the phone: its M_TV_MUSIC_LIST answer's songs. */
    private static JSONArray lastList() throws Exception {
        return lastSent("M_TV_MUSIC_LIST").getJSONArray("list");
    }

    /** Starts the app, opens the queue and pairs a phone with the TV. */
    private void pair() throws Exception {
        openQueue();
        String scanned = app.scan(); // what a phone does with the TV's assistant QR code
        assertTrue(scanned, scanned != null && scanned.contains("/assistant?chat="));
        app.settle(6000);
    }

    @Test
    public void phoneAddsSongToQueue() throws Exception {
        pair();
        assertTrue(RongIMClient.getInstance().getCurrentUserId().startsWith("im-")); // the server's IM token

        app.phone("{\"type\":\"M_MP_SING\",\"content\":" + SONG + "}");
        assertTrue(app.texts().toString(), app.texts().contains("星河长明"));
        assertEquals("星河长明", lastList().getJSONObject(0).getString("name"));
    }

    @Test
    public void unknownCommandIsIgnored() throws Exception {
        pair();
        assertEquals("[]", app.phone("{\"type\":\"M_MP_DANCE\",\"content\":{}}").toString()); // no answer
        String answers = app.phone("{\"type\":\"M_MP_MY_MUSICS\",\"content\":{}}").toString();
        assertTrue(answers, answers.contains("M_TV_MUSIC_LIST"));
    }

    @Test
    public void phoneTopsAndDeletesSongs() throws Exception {
        pair();
        app.phone("{\"type\":\"M_MP_SING\",\"content\":" + SONG + "}");
        app.phone("{\"type\":\"M_MP_SING\",\"content\":{\"id\":1007,\"name\":\"晚晴\",\"category\":{\"id\":304,\"name\":\"苏晚晴\"}}}");
        JSONObject second = lastList().getJSONObject(lastList().length() - 1);
        assertEquals("晚晴", second.getString("name"));

        app.phone("{\"type\":\"M_MP_MUSIC_TOP\",\"content\":{\"musicId\":\"1007\",\"lastime\":\"" + second.getString("lastime") + "\"}}");
        assertEquals("晚晴", lastList().getJSONObject(0).getString("name"));

        JSONObject first = lastList().getJSONObject(0);
        app.phone("{\"type\":\"M_MP_MUSIC_DELETE\",\"content\":{\"musicId\":\"1007\",\"lastime\":\"" + first.getString("lastime") + "\"}}");
        assertFalse(lastList().toString(), lastList().toString().contains("晚晴"));
        assertFalse(app.texts().toString(), app.texts().contains("晚晴"));
    }

    @Test
    public void phonePausesAndSkipsTheSong() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0)); // host fact: 30 s songs
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        KaraokePlayActivity.isResumed = false; // tests share the app's statics
        pair();
        app.start(AppDriver.intentFrom("tlkg://launch.example?key_toView=karaoke_song_list&id=305&typeId=1"));
        closePopup();
        app.press("CENTER").settle(3000); // sing the singer's first song

        app.phone("{\"type\":\"M_MP_EFFECT\",\"content\":{\"type\":2}}"); // the third effect
        app.phone("{\"type\":\"M_MP_PLAY_INFO\",\"content\":{}}");
        JSONObject info = lastSent("M_TV_PLAY_INFO");
        assertEquals(AppDriver.PHONE, info.getString("userId")); // the answer to the phone
        assertEquals("白云歌", info.getJSONObject("song").getString("name"));
        assertEquals(2, info.getInt("effect"));
        assertEquals(info.toString(), 0, info.getInt("tone")); // the key, not the effect: it was not changed
        app.phone("{\"type\":\"M_MP_PLAY\",\"content\":{\"type\":1}}"); // pause or play
        assertEquals(0, lastSent("M_TV_PLAY").getInt("type")); // paused
        app.phone("{\"type\":\"M_MP_NEXT\",\"content\":{}}");
        app.settle(2000);
        assertTrue(app.texts().toString(), app.texts().contains("一起唱吧"));
        app.phone("{\"type\":\"M_MP_PLAY_INFO\",\"content\":{}}");
        info = lastSent("M_TV_PLAY_INFO");
        assertEquals("一起唱吧", info.getJSONObject("song").getString("name"));
        assertEquals(1, info.getInt("playState"));
    }
}
