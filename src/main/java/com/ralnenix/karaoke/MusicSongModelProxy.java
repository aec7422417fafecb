package com.ralnenix.karaoke;

import android.text.TextUtils;

import tv.karaoke.ralnenix.com.assistant.impl.commands.RequestCommand;

/**
 * 点歌代理模型
 */
public class MusicSongModelProxy extends MvLibSongModel {
    private RequestCommand.CommandModel commandModel;

    /**
     * Copies the voice command's fields into a song model.
     */
    public MusicSongModelProxy(RequestCommand.CommandModel commandModel) {
        this.commandModel = commandModel;
        // The id is set only when the music id is a non-empty run of digits that fits an int;
        // otherwise the inherited default id is kept.
        if (TextUtils.isDigitsOnly(commandModel.getMusicId())) {
            try {
                this.setId(Integer.parseInt(commandModel.getMusicId()));
            } catch (NumberFormatException e) {
                // keep the inherited default id
            }
        }
        this.setSinger(commandModel.getSinger());
        this.setName(commandModel.getName());
        this.setLastime(commandModel.getLastime());
    }
}
