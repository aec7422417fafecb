package com.ralnenix.karaoke.tv;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

public class J1ProbeTest extends AppTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String cls = v.getClass().getName();
        if (cls.contains("mainsky") || cls.contains("TextView") || cls.contains("ImageView")) {
            System.out.println(ind + cls.substring(cls.lastIndexOf('.') + 1) + " id=" + v.getId() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                    + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "")
                    + (v instanceof android.widget.ImageView ? " d=" + ((android.widget.ImageView) v).getDrawable() : ""));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void ad() {
        start().settle(500);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DLG " + d.getClass().getName() + " showing=" + d.isShowing());
        System.out.println("AD " + app.describe());
    }

    public void play() {
        start("tlkg://play?id=1001&name=x").settle(2000);
        System.out.println("P1 " + app.activity() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("P2 unloaded=" + com.talbezo.karaoke.config.SoManager.getInstance().hasUnloadedSo()
            + " resumed=" + com.ralnenix.karaoke.tv.play.KaraokePlayActivity.class);
        System.out.println("P4 proxy=" + com.ralnenix.jni.KaraokeDirectPcmProxy.getInstance().init(com.ralnenix.karaoke.util.ClientServiceLocator.clientType)
            + " ss=" + com.ralnenix.libs.sscoreLib.load() + " pcm=" + com.ralnenix.libs.PcmSample.load() + " aacd=" + com.ralnenix.libs.AACDecoder.load()
            + " aace=" + com.ralnenix.libs.aacEncoder.load() + " ad=" + com.ralnenix.libs.AudioDecoder.load() + " au=" + com.ralnenix.libs.AudioUtil.load()
            + " comb=" + com.ralnenix.libs.Combination.load() + " loop=" + com.ralnenix.libs.LoopBuffer.load() + " st=" + com.ralnenix.libs.SoundTouch.load()
            + " local=" + com.ralnenix.karaoke.tv.AppConfig.useLocalSo + " type=" + com.ralnenix.karaoke.util.ClientServiceLocator.clientType);
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        System.out.println("P3 init=" + com.ralnenix.karaoke.tv.play.NativeLibLoader.initPlugins(a) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public void probe() {
        start().settle(4000);
        System.out.println("FIRST " + app.describe());
        dump(app.activity().getWindow().getDecorView(), "");
        start().settle(4000);
        System.out.println("SECOND " + app.describe());
        dump(app.activity().getWindow().getDecorView(), "");
    }
}
