/*
 * Controllable that can also be given a name string, besides setView and load.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Named extends Controllable {
    public void setName(String name);
}
