/*
 * Lists the play modes, each bound to a fixed int code from 1 to 10 that getValue returns.
 */
package com.ralnenix.karaoke.util;

public enum PlayType {
    SING(1), LISTEN(2), WATCH(3), SQUARE_DANCE(4), MUSIC_TEACH(5), YOGA(6),
    BODY_BUILDING(7), YOGA_BODY_BUILDING(8), CHILDREN_KINGDOM(9),DANCE(10);

    private int value;

    private PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
