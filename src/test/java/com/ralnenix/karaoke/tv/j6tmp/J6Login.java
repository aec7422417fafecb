package com.ralnenix.karaoke.tv.j6tmp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;

import org.junit.Test;

public class J6Login extends AppTest {
    static TLCodeView find(View v) {
        if (v instanceof TLCodeView && v.isShown()) return (TLCodeView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TLCodeView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
    static String qr(AppDriver app) throws Exception {
        TLCodeView c = find(app.activity().getWindow().getDecorView());
        if (c == null) return null;
        java.lang.reflect.Field f = TLCodeView.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(c);
    }
    void show(String tag) {
        System.out.println("=== " + tag + " code=" + com.ralnenix.stubserver.StubServer.verifyCode("13800138000") + "\n" + app.describe());
    }
    @Test public void phone() throws Exception {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        app.press("RIGHT").press("RIGHT").settle(1000);
        app.type("13800138000");
        show("typed");
        app.press("DOWN"); show("DOWN");
        app.press("RIGHT"); show("RIGHT");
        app.press("CENTER"); app.settle(2000); show("CENTER");
        app.type(String.valueOf(com.ralnenix.stubserver.StubServer.verifyCode("13800138000"))); show("typed code");
        app.press("BACK"); show("BACK");
        app.press("DOWN"); show("DOWN");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app.press("CENTER"); app.settle(4000); show("CENTER");
    }
    @Test public void sheets() throws Exception {
        start("tlkg://launch.example?key_toView=karaoke_activity_mysongs").settle(3000);
        show("sheets");
        app.press("RIGHT").settle(2000);
        String url = qr(app);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        System.out.println("=== scan " + c.getResponseCode());
        app.settle(6000);
        show("sheets after login");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        for (String k : new String[]{"CENTER", "DOWN", "RIGHT", "CENTER"}) { app.press(k).settle(1500); show(k); }
    }
    @Test public void member() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        start("tlkg://launch.example?key_toView=karaoke_member").settle(5000);
        show("member");
        for (String k : new String[]{"CENTER", "DOWN", "RIGHT", "CENTER"}) { app.press(k).settle(1500); show(k); }
    }
    @Test public void qr() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(3000);
        System.out.println("=== L0 qr=" + qr(app) + "\n" + app.describe());
        app.press("RIGHT").settle(2000);
        String url = qr(app);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        System.out.println("=== scan " + c.getResponseCode() + " " + new String(c.getInputStream().readAllBytes()));
        for (int i = 0; i < 4; i++) {
            app.settle(2000);
            System.out.println("=== L " + i + "\n" + app.describe() + "\ntoast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
