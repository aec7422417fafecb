package com.ralnenix.karaoke.tv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 17: sign-in by the app's QR code (a phone scans it) and by phone number + SMS code. */
public class LoginTest extends AppTest {
    private static final String PHONE = "13800138000";

    /** The address in the QR code on screen, as a phone's camera reads it. */
    static String qrText(View v) throws Exception {
        if (v instanceof TLCodeView && v.isShown()) {
            java.lang.reflect.Field f = TLCodeView.class.getDeclaredField("text");
            f.setAccessible(true);
            return (String) f.get(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = qrText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** On the login screen: the app-account tab, then a phone scans its QR code. */
    public static void signInByQr(AppDriver app) throws Exception {
        app.press("RIGHT").settle(2000);
        String url = qrText(app.activity().getWindow().getDecorView());
        assertTrue(url, url.contains("/qr/scan?code="));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        app.until(() -> !(app.activity() instanceof LoginActivity)); // the screen asks the server until the scan is seen
    }

    private AppDriver openLogin() {
        app = new AppDriver().start(new Intent("com.ralnenix.karaoke.tv.login.LoginActivity"));
        app.settle(2000);
        return app;
    }

    @Test
    public void qrScanSignsIn() throws Exception {
        openLogin();
        assertFalse(ServiceLocator.getLoginModule().isLoggedIn());
        signInByQr(app);
        // the screen closes and the device user (catalogue user 5001) is signed in
        assertTrue(app.activity() == null || !(app.activity() instanceof LoginActivity));
        assertEquals(5001, ServiceLocator.getLoginModule().getUserId());
    }

    /** The WeChat tab (the first) signs in as the other tab does: a phone scans its QR code, the TV polls until signed in. */
    @Test
    public void wechatQrScanSignsIn() throws Exception {
        openLogin();
        String url = qrText(app.activity().getWindow().getDecorView());
        assertTrue(url, url != null && url.contains("/qr/wx?code="));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        for (int i = 0; i < 30 && !ServiceLocator.getLoginModule().isLoggedIn(); i++) {
            app.settle(200);
        }
        assertEquals(5001, ServiceLocator.getLoginModule().getUserId());
    }

    /** Phone tab: number, "send code", the code the server prints (its "SMS"), "sign in". */
    private void phoneSignIn(String codeOffset) {
        openLogin();
        app.press("RIGHT").press("RIGHT").type(PHONE);
        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        System.setOut(new PrintStream(said, true));
        try {
            app.press("DOWN").press("RIGHT").press("CENTER").settle(2000); // send the code
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS code for " + PHONE + ": (\\d+)").matcher(said.toString());
        assertTrue("no SMS code sent", sms.find());
        String code = sms.group(1);
        app.press("BACK"); // closes the number pad, the code field keeps the focus
        app.type(codeOffset == null ? code : code + codeOffset);
        app.press("DOWN").press("CENTER").settle(4000);
    }

    @Test
    public void phoneCodeSignsIn() {
        phoneSignIn(null);
        assertTrue(ServiceLocator.getLoginModule().isLoggedIn());
        assertTrue(app.activity() == null || !(app.activity() instanceof LoginActivity));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        phoneSignIn("9");
        assertFalse(ServiceLocator.getLoginModule().isLoggedIn());
        // the server's refusal is shown
        assertEquals("验证码错误", AppDriver.toastText());
        assertTrue(app.activity() instanceof LoginActivity);
    }

    @Test
    public void storedTokenSignsInAtStart() throws Exception {
        openLogin();
        signInByQr(app);
        // the app starts again as a new process would: its start signs in with the stored token
        TvMainActivity.servicesInitialized = false;
        int before = StubServer.REQUESTS.size();
        start().settle(3000);
        boolean tokenLogin = false;
        for (String r : AppDriver.requests(before)) {
            tokenLogin |= r.startsWith("/tian/user/tokenlogin.action") && r.contains("tk-5001-qr");
        }
        assertTrue(tokenLogin);
        assertEquals(5001, ServiceLocator.getLoginModule().getUserId());
    }

    /** Signing in hands the plays the TV kept while signed out to the account: they are uploaded. */
    @Test
    public void signInUploadsThePlaysKeptOnTheTv() throws Exception {
        openLogin();
        int before = StubServer.REQUESTS.size();
        signInByQr(app);
        app.settle(3000);
        boolean music = false;
        boolean videos = false;
        for (String r : AppDriver.requests(before)) {
            music |= r.startsWith("/tian/vedio/batchInsertPlayLogs.action") && r.contains("\"uploadType\":1");
            videos |= r.startsWith("/tian/vedio/batchInsertPlayLogs.action") && r.contains("\"uploadType\":2");
        }
        assertTrue(AppDriver.requests(before).toString(), music && videos);
    }

    /** The TV's user center hands over its user while the server can't be reached: the login is tried a few times, then fails once. */
    @Test
    public void userCenterLoginGivesUpWhenTheServerIsDown() throws Exception {
        start().settle(3000);
        com.talbezo.karaoke.util.PreferenceHelper.getInstance(app.activity()).putString("logintoken", null);
        final int[] failures = {0};
        // the user center's own service is not on this TV image: the manager only keeps the callback
        org.robolectric.Shadows.shadowOf(app.activity().getApplication()).declareActionUnbindable("com.ralsadex.usercenter.UserCenterService");
        TCLLoginManager manager = TCLLoginManager.getInstance();
        manager.bindUserCenterService(app.activity());
        manager.loginWithUserCenter(new LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failures[0]++;
            }
        });
        StubServer.stop();
        try {
            manager.new UserCenterListener().userDetail("{\"huan_id\":\"h1\",\"user_nickname\":\"tv\"}");
            app.settle(8000);
        } finally {
            StubServer.start(StubServer.DEFAULT_PORT);
        }
        assertEquals(1, failures[0]);
        assertFalse(manager.handler.hasMessages(6));
    }
}
