package com.ralnenix.karaoke.tv.play;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 6: sing a song; job 8: record it, save and upload. */
public class KaraokePlayTest extends AppTest {
    @Test
    public void songPlays() {
        ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // 2 GB free
        start("tlkg://play?id=1001&name=Song").settle(5000);
        System.out.println(app.describe() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("DBG unloaded=" + com.talbezo.karaoke.config.SoManager.getInstance().hasUnloadedSo()
            + " tlkg=" + com.ralnenix.karaoke.config.DeviceModelChecker.getInstance().requiresTlkgService()
            + " resumed=" + KaraokePlayActivity.isResumed);
        System.out.println("DBG proxy=" + com.ralnenix.jni.KaraokeDirectPcmProxy.getInstance().init(com.ralnenix.karaoke.util.ClientServiceLocator.clientType)
            + " sscore=" + com.ralnenix.libs.sscoreLib.load() + " pcm=" + com.ralnenix.libs.PcmSample.load() + " aacd=" + com.ralnenix.libs.AACDecoder.load()
            + " aace=" + com.ralnenix.libs.aacEncoder.load() + " ad=" + com.ralnenix.libs.AudioDecoder.load() + " au=" + com.ralnenix.libs.AudioUtil.load()
            + " comb=" + com.ralnenix.libs.Combination.load() + " lb=" + com.ralnenix.libs.LoopBuffer.load() + " st=" + com.ralnenix.libs.SoundTouch.load());
        assertEquals(KaraokePlayActivity.class, app.activity().getClass());
    }
}
