/*
 * Anything that can be asked to refresh itself through one call.
 */
package com.ralnenix.karaoke.interfaces.view;

public interface Refreshable {
    void refresh();
}
