package com.ralnenix.karaoke.tv.shop;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 24: the accessory shop lists the server's products and shows a QR code to buy one. */
public class ShopTest extends AppTest {
    @Test
    public void probe() {
        start("tlkg://launch.example?key_toView=karaoke_shop").settle(3000);
        System.out.println("P0 " + app.describe());
        for (String k : "RIGHT CENTER".split(" ")) {
            app.press(k);
            app.settle(2000);
            System.out.println("P " + k + " " + app.describe());
        }
        System.out.println("REQ " + com.ralnenix.stubserver.StubServer.REQUESTS);
    }
}
