package com.ralnenix.karaoke.impls.download;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 22: a song downloads to local storage and is listed under local accompaniment. */
public class DownloadTest extends AppTest {
    @Test
    public void probe() {
        start("tlkg://launch.example?key_toView=karaoke_song_list&id=301&typeId=1").settle(3000);
        System.out.println("P0 " + app.describe());
        for (String k : "RIGHT RIGHT CENTER RIGHT CENTER".split(" ")) {
            app.press(k);
            System.out.println("P " + k + " " + app.describe());
            app.settle(2000);
        }
        app.settle(5000);
        System.out.println("P9 " + app.describe());
        for (String r : com.ralnenix.stubserver.StubServer.REQUESTS) System.out.println("REQ " + r.split(" ")[0]);
        System.out.println("LOGIN " + com.talbezo.karaoke.business.login.service.LoginServiceManager.getInstance().isLoggedIn());
        System.out.println("FILES " + java.util.Arrays.toString(new java.io.File(com.talbezo.karaoke.api.StoragePaths.getMusicDir()).list()));
    }
}
