package com.ralnenix.karaoke.host;

import com.ralnenix.karaoke.advertisement.dialog.impl.MarketingDialog;
import com.ralnenix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Base of the tests that drive the app as it is started: a 1920x1080 TV screen and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = HostApplication.class)
public abstract class AppTest {
    protected AppDriver app;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
    }

    /** Media the stand-in server serves plays for two seconds (a test that needs a longer song says so before it starts). */
    @Before
    public void shortMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
        }
    }

    /** Starts the app from its launcher, as the user does. */
    protected AppDriver start() {
        return app = new AppDriver().start(null);
    }

    /** Closes the marketing popup each kind of page shows the first time in a run, if it shows, as the user does. */
    protected void closePopup() {
        if (app.dialog() instanceof MarketingDialog) {
            app.press("BACK");
        }
    }

    /** Starts the app from a deep link or partner extras (see AppDriver.intentFrom). */
    protected AppDriver start(String intent) {
        return app = new AppDriver().start(AppDriver.intentFrom(intent));
    }
}
