package com.ralnenix.karaoke.tv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: the accessory shop lists the server's products and shows a QR code to buy one. */
public class ShopTest extends AppTest {
    @Test
    public void shopListsProductsAndShowsQrToBuy() {
        start("tlkg://launch.example?key_toView=karaoke_shop").settle(3000);
        assertEquals(ShopActivity.class, app.activity().getClass());
        closePopup();
        // first type "话筒声卡" holds the server's two microphone/sound-card products
        assertTrue(app.texts().toString(), app.texts().contains("话筒声卡") && app.texts().contains("全部2个商品"));
        assertEquals("shop_item_contain", app.focusedName());

        app.press("CENTER").settle(3000);
        assertEquals(NewShopInfoActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("无线话筒") && app.texts().contains("299"));
        TLCodeView qr = app.activity().findViewById(R.id.shopinfoqrcode);
        assertEquals(StubServer.host() + "/shop/buy?id=701", ReflectionHelpers.getField(qr, "text"));
        // the server's tip beside the code, and the 知道了 button's own
        assertEquals("扫码购买", ((TextView) app.activity().findViewById(R.id.qrcode_tip)).getText().toString());
        assertEquals("知道了", ((TextView) app.activity().findViewById(R.id.okbutton_tip)).getText().toString());
        // the page holds the focus and its texts and code lie on the screen
        assertEquals("shopinfoscrollview", app.focusedName());
        int[] at = new int[2];
        qr.getLocationOnScreen(at);
        assertTrue(at[0] + qr.getWidth() <= 1920 && at[1] + qr.getHeight() <= 1080);
    }

    /** A phone that scans the product's QR code gets an order that stays unpaid. */
    @Test
    public void productQrAnswersUnpaid() throws Exception {
        start("tlkg://launch.example?key_toView=karaoke_shop_info&id=702").settle(3000);
        closePopup();
        String url = (String) ReflectionHelpers.getField(app.activity().findViewById(R.id.shopinfoqrcode), "text");
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String answer = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("\"text\":\"未支付\"") && answer.contains("声卡"));
        }
    }

    /** LEFT reaches the types, DOWN chooses 配件, and its one product (摄像头) opens. */
    @Test
    public void secondTypeIsChosenByArrows() {
        start("tlkg://launch.example?key_toView=karaoke_shop").settle(3000);
        closePopup();
        app.press("LEFT").press("DOWN").press("RIGHT").press("CENTER").settle(3000);
        assertEquals(NewShopInfoActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("摄像头"));
    }

    @Test
    public void unknownProductShowsServerError() {
        start("tlkg://launch.example?key_toView=karaoke_shop_info&id=999").settle(3000);
        assertEquals(NewShopInfoActivity.class, app.activity().getClass());
        assertEquals("商品不存在", AppDriver.toastText());
    }

    /** Opened by a link from the home, BACK opens one home: once it is left, no second home is behind it. */
    @Test
    public void backFromHomeLinkOpensOneHome() {
        start("tlkg://launch.example?key_toView=karaoke_shop&karaoke_home=karaoke_home").settle(3000);
        assertEquals(ShopActivity.class, app.activity().getClass());
        closePopup();
        app.press("BACK").settle(1000);
        assertEquals(TvMainActivity.class, app.activity().getClass());
        app.activity().finish();
        app.settle(500);
        assertEquals(null, app.activity());
    }

}
