/*
 * Dispatches an incoming intent's URI to a screen through one lazily created shared router. A
 * missing URI, or any exception while reading it, falls back to opening the main screen. The play
 * branch builds a one-song list, hands it to the navigator and then finishes the calling activity.
 */
package com.ralnenix.karaoke.tv.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.main.TvMainActivity;

import java.util.ArrayList;

/**
 * Routes deep-link intents by URI host: "home" opens the main screen,
 * "play" starts the song given by the "id" and "name" query parameters.
 */
public class DeepLinkRouter {

    public static DeepLinkRouter instance;

    /**
     * Creates the router on the first call and returns that same stored instance on every later
     * call.
     */
    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    public void handleIntent(Activity act, Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String cmd = uri.getHost();
                String module = uri.getQueryParameter("module");
                if ("home".equals(cmd)) {
                    // The home_type extra is added only when module is gcwmain; any other module
                    // passes the intent on unchanged.
                    if ("gcwmain".equals(module)) {
                        intent.putExtra("home_type", "square");
                    }

                    TvMainActivity.startFromIntent(act, intent);
                } else if ("play".equals(cmd)) {
                    MvLibSongModel song = new MvLibSongModel();
                    // A missing or non-numeric id makes parseInt throw, and the catch below then
                    // opens the main screen instead of playing.
                    song.id = Integer.parseInt(uri.getQueryParameter("id"));

                    song.name = uri.getQueryParameter("name");

                    ArrayList<MvLibSongModel> songList = new ArrayList<>();
                    songList.add(song);
                    Navigator.playSongs(act, song, songList, 1, false, false, true);
                    // Only the play path finishes the caller; this method does not finish it on
                    // the home or fallback paths.
                    act.finish();
                }

            } else {
                TvMainActivity.startFromIntent(act, intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TvMainActivity.startFromIntent(act, intent);
        }
    }

}
