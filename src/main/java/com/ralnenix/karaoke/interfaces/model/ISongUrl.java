/*
 * IModel that carries a SongUrlType enum with five constants, mv through score.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ISongUrl extends IModel {

    public enum SongUrlType {
        mv, origin, accompany, lyric, score
    }
}
