package com.ralnenix.karaoke.host;

import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (./run): starts the stand-in server and the app from its manifest, then for each
 * argument presses a key, types "text:..." or waits "wait:MS", printing the screen after each step.
 * Not a test: surefire runs it only when named (-Dtest=StartDriver).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartDriver {
    @Test
    public void run() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        String intent = System.getProperty("start.intent", "");
        AppDriver app = new AppDriver().start(intent.isEmpty() ? null : AppDriver.intentFrom(intent));
        System.out.println("== start\n" + app.describe());
        for (String step : System.getProperty("start.args", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("text:")) {
                app.type(step.substring(5));
            } else if (step.startsWith("wait:")) {
                app.settle(Long.parseLong(step.substring(5)));
            } else {
                app.press(step);
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
        app.screenshot(new File("target/screen.png"));
        System.out.println("== screen: target/screen.png");
    }
}
