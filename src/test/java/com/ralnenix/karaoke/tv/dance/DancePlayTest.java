package com.ralnenix.karaoke.tv.dance;

import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Job 12: a square-dance video from a partner's key plays full screen. */
public class DancePlayTest extends AppTest {
    /** What the display does once a video surface is on screen: the surface is created. */
    static void surfacesReady(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : new java.util.ArrayList<>(holder.getCallbacks())) {
                cb.surfaceCreated(holder);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfacesReady(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The surface comes up; true once the play time shown has moved past 00:00 within a few seconds. */
    static boolean plays(AppDriver app) {
        surfacesReady(app.activity().getWindow().getDecorView());
        for (int k = 0; k < 20; k++) {
            if (app.settle(300).texts().stream().anyMatch(t -> t.matches("/?00:0[1-9]"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void squareDancePlays() {
        int before = StubServer.REQUESTS.size();
        start("tlkg://launch.example?key_toView=karaoke_gcw_play&id=4001&name=广场舞入门一").settle(5000);
        assertTrue(app.describe(), app.activity() instanceof DanceGeneralPlayActivity);
        assertTrue(StubServer.REQUESTS.subList(before, StubServer.REQUESTS.size()).stream()
                .anyMatch(r -> r.startsWith("/tian/vedio/getVedioPlayUrlNew.action {\"id\":4001")));
        assertTrue(app.describe(), plays(app));
    }
}
