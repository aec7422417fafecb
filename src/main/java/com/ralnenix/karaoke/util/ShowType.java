/*
 * Kinds of content to show, each tied to a fixed integer code from 2 to 9 that getValue returns.
 */
package com.ralnenix.karaoke.util;

public enum ShowType {
    SHOW_TYPE_MVLIB_SONG(2),
    SHOW_TYPE_DANCE_SONG(3),
    SHOW_TYPE_SQUAREDANCE_XINSHANG(4),
    SHOW_TYPE_SQUAREDANCE_TEACH(5),
    SHOW_TYPE_MUSIC_TEACH(6),
    SHOW_TYPE_YOGA(7),
    SHOW_TYPE_CHILDREN_WORLD(8),
    SHOW_TYPE_VIDEO(9);

    int value;

    private ShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
