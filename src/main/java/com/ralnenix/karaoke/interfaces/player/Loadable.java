/*
 * Root contract with a single load method, extended directly or through Controllable by several
 * interfaces in this package.
 */
package com.ralnenix.karaoke.interfaces.player;

public interface Loadable {
    /**
     * Load
     */
    public void load();
}
