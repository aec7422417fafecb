package com.ralnenix.karaoke.tv;

import static org.junit.Assert.assertEquals;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

/** Job 1 and 2: the splash leads to the home grid. */
public class StartTest extends AppTest {
    @Test
    public void startShowsHome() {
        start().settle(5000);
        System.out.println(app.describe());
        assertEquals("com.ralnenix.karaoke.tv.main.TvMainActivity", app.activity().getClass().getName());
    }
}
