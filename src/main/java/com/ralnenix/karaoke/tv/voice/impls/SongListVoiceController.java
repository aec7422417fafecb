/*
 * Registers a command JSON with a recognizer object and reacts to the commands it reports. start
 * creates the recognizer if needed, passes it cmdCallback and rebuilds the JSON from the current
 * scene. The callback's b() returns that JSON, and its a(Intent) reads extras and shows a toast
 * for one intent value. stop drops the recognizer so the next start makes a new one.
 */
package com.ralnenix.karaoke.tv.voice.impls;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnenix.karaoke.tv.voice.VoiceCommandHandler;
import com.ralnenix.kalaok.lib.R;
import com.google.gson.Gson;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

public class SongListVoiceController extends VoiceCommandHandler {

    private String scene;

    /**
     * Built lazily in b() when empty and rebuilt by each start.
     */
    private String commandJson;

    public SongListVoiceController(Activity activity) {
        super(activity);
    }

    private com.b.a.a.b_2 recognizer;

    /**
     * build command json
     */
    private String buildCommandJson() {
        // Holds the current scene and the single control command "$MUSICPLAY". Gson leaves out
        // null fields by default, so a null scene drops "_scene" from the output.
        SongListCmdMode cmd = new SongListCmdMode();
        cmd._scene = scene;
        cmd._commands = new SongListCmdMode.Commands();
        cmd._commands.control_cmds = new ArrayList<>();
        cmd._commands.control_cmds.add("$MUSICPLAY");
        return new Gson().toJson(cmd);
    }

    com.b.a.a.a_2 cmdCallback = new com.b.a.a.a_2() {
        @Override
        public void a(Intent data) {
            String cmd = "";
            String intent = "";
            // Stays 0 when the Intent has no "_value" extra.
            int value = 0;
            if (data.hasExtra("_value")) {
                value = data.getIntExtra("_value", 0);
            }

            if (data.hasExtra("_command")) {
                cmd = data.getStringExtra("_command");
                switch (cmd) {
                    // Only "control_cmds" is handled; any other command is ignored.
                    case "control_cmds":
                        if (data.hasExtra("_intent")) {
                            intent = data.getStringExtra("_intent");
                        }
                        // Any other intent value under control_cmds is ignored.
                        if ("audio.com.ralnenix.karaoke.tv.music.goto".equals(intent)) {
                            showPlayingSong(value);
                        }
                        break;
                }
            }
        }

        @Override
        public String b() {
            // Builds the JSON here if b() runs before start has set it.
            if (TextUtils.isEmpty(commandJson)) {
                commandJson = buildCommandJson();
            }
            Logger.log("name--onCmdRegister:" + commandJson);

            return commandJson;
        }
    };

    public void start() {
        // An existing recognizer is reused, so repeated start calls pass the callback to the same
        // object.
        if (recognizer == null) {
            recognizer = new com.b.a.a.b_2(activity);
        }
        recognizer.a(cmdCallback);
        // Rebuilt on every start so that a scene set since the last start is included.
        commandJson = buildCommandJson();
        Logger.log("name :" + commandJson);
    }

    void showPlayingSong(int value) {
        Toast.makeText(activity, "播放第" + value + "首歌", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onVoiceResult(String text) {

        return super.onVoiceResult(text);
    }

    /**
     * Clearing the field makes the next start create a new recognizer.
     */
    public void stop() {
        if (recognizer != null) {
            recognizer.a();
            recognizer = null;
        }
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
