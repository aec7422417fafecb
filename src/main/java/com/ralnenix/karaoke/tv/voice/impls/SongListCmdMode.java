/*
 * Gson model of the voice command JSON: a scene string plus a list of control command names under
 * _commands.
 */
package com.ralnenix.karaoke.tv.voice.impls;

import com.talbezo.karaoke.app.IProguard;

import java.util.ArrayList;

/**
 * @desc vioce recognize command json model
 */
public class SongListCmdMode implements IProguard {

    public String _scene;

    public Commands _commands;

    public static class Commands implements IProguard {
        public ArrayList<String> control_cmds;
    }
}
