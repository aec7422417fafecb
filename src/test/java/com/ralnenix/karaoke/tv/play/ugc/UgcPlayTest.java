package com.ralnenix.karaoke.tv.play.ugc;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import master.flame.danmaku.ui.widget.DanmakuTextureView;

/** Job 9: a work plays with its comments; flowers and gifts are refused without coins; follow. */
public class UgcPlayTest extends AppTest {
    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append("|");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) return "no dialog";
        StringBuilder sb = new StringBuilder(d.getClass().getName() + " showing=" + d.isShowing() + " focus=" + d.getWindow().getDecorView().findFocus() + " : ");
        texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    @Test
    public void workPlays() {
        start("tlkg://launch.example?key_toView=karaoke_ugc_play&id=7001&name=x").settle(4000);
        System.out.println(app.describe());
        DanmakuTextureView dm = (DanmakuTextureView) app.activity().findViewById(R.id.dan_mu);
        Canvas c = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        dm.drawDanmakus(c);
        System.out.println("DANMU: " + shadowOf(c).getTextHistoryCount() + " " + (shadowOf(c).getTextHistoryCount() > 0 ? shadowOf(c).getDrawnTextEvent(0).text : ""));
        System.out.println("LOGIN " + com.talbezo.karaoke.business.login.service.LoginServiceManager.getInstance().isLoggedIn() + " " + com.talbezo.karaoke.business.login.service.LoginServiceManager.getInstance().getUserId());
        app.press("CENTER");
        for (int k = 0; k < 3; k++) {
            app.press("RIGHT");
            System.out.println("focus " + app.focusedName());
        }
        app.press("CENTER").settle(3000);
        System.out.println(app.describe());
        System.out.println(dialog());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        app.settle(2000);
        System.out.println(dialog());
        d = ShadowDialog.getLatestDialog();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        app.settle(2000);
        System.out.println(dialog());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
