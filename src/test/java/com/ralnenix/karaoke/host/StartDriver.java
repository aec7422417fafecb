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
 * argument presses a key, holds one "hold:KEY:MS", types "text:...", waits "wait:MS" or until a screen is in
 * front with no ad over it "wait:NAME", sends "broadcast:ACTION?key=value&...", sends a paired phone's command
 * "phone:JSON" or scans the QR code on screen "scan:", printing the screen after each step.
 * Not a test: surefire runs it only when named (-Dtest=StartDriver).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = HostApplication.class)
public class StartDriver {
    @Test
    public void run() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0)); // a song of a minute
        String intent = System.getProperty("start.intent", "");
        AppDriver app = new AppDriver().start(intent.isEmpty() ? null : AppDriver.intentFrom(intent));
        System.out.println("== start\n" + app.describe());
        for (String step : System.getProperty("start.args", "").trim().split("\\s+")) {
            String said = "";
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("text:")) {
                app.type(step.substring(5));
            } else if (step.matches("wait:\\d+")) {
                app.settle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("wait:")) {
                app.waitFor(step.substring(5));
            } else if (step.startsWith("broadcast:")) {
                app.broadcast(step.substring(10));
            } else if (step.startsWith("phone:")) {
                said = "\nanswers:  " + app.phone(step.substring(6));
            } else if (step.startsWith("hold:")) {
                String[] k = step.split(":");
                app.hold(k[1], Long.parseLong(k[2]));
            } else if (step.startsWith("scan:")) {
                said = "\nscanned:  " + app.scan();
            } else {
                app.press(step);
            }
            System.out.println("== " + step + "\n" + app.describe() + said);
        }
        app.screenshot(new File("target/screen.png"));
        System.out.println("== screen: target/screen.png");
    }
}
