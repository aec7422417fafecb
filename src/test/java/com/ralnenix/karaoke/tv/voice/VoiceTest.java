package com.ralnenix.karaoke.tv.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 26: the voice assistant's broadcasts and scene commands act on the current screen. */
public class VoiceTest extends AppTest {
    /** The device reports the app's front screen as the top of the running task. */
    private void onTop() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = app.activity().getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
    }

    @Test
    public void explore() {
        start("tlkg://launch.example?key_toView=song_voice_search&name=" + android.net.Uri.encode("星河")).settle(4000);
        System.out.println("J8A " + app.describe());
        onTop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.karaoke.action.ui")
                .putExtra("TLKG_DATA", "tlkg://tv.karaoke.com?action=index_select&num=1"));
        app.settle(3000);
        System.out.println("J8B " + app.describe());
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("J8BC " + i + " " + i.getExtras());
        }
    }
}
