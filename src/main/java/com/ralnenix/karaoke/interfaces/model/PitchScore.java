/*
 * Read-only int score and pitch, each with a has-flag beside it, plus a finish flag and an int
 * start position.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface PitchScore {

    public int getScore();

    public int getPitch();

    public boolean hasFinish();

    public boolean hasScore();

    public boolean hasPitch();

    public int getStartPosition();
}
