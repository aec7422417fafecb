/*
 * Sends the selected-song list over the assistant command channel whenever the list's count
 * changes. The send is debounced, so a burst of changes produces one send. Each call to run
 * registers a further listener on the selected-music database.
 */
package com.ralnenix.karaoke.init;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.util.SelectedMusicDb;

import java.util.ArrayList;
import java.util.List;

import tv.karaoke.ralnenix.com.assistant.manager.IMCommandManager;
import tv.karaoke.ralnenix.com.assistant.impl.commands.ResponseMusicListCommand;
import tv.karaoke.ralnenix.com.assistant.impl.commands.model.SimpleMvLivSongMode;

public class SongListSyncTask implements InitTask {

    /**
     * new Handler() binds to the Looper of the thread that constructs this task, so that thread
     * needs a Looper and is the one that runs the delayed sync.
     */
    Handler handler = new Handler();
    Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Each queried song is converted into its simple form, and the whole list goes out in
            // one command.
            List<MvLibSongModel> songs =
                    SelectedMusicDb.getInstance().querySongs(200);
            ResponseMusicListCommand listCommand = new ResponseMusicListCommand();
            listCommand.setResult(1);
            List<SimpleMvLivSongMode> simpleMvLivSongModes = new ArrayList<>();
            for (MvLibSongModel model : songs) {
                SimpleMvLivSongMode songMode = new SimpleMvLivSongMode();
                songMode.form(model);
                simpleMvLivSongModes.add(songMode);
            }
            listCommand.setList(simpleMvLivSongModes);
            IMCommandManager.getInstance().sendCommand(listCommand, null);
        }
    };

    @Override
    public void run(Context app) {
        SelectedMusicDb.getInstance().addListener(new SelectedMusicDb.CountListener() {
            @Override
            public void onCountChanged(int count) {
                // Removing the pending sync before reposting it gives a 300 ms debounce. Changes
                // at 0, 100 and 250 ms produce a single send at about 550 ms.
                handler.removeCallbacks(syncTask);
                handler.postDelayed(syncTask, 300);
            }
        });
    }
}
