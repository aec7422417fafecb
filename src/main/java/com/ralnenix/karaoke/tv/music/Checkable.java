/*
 * Declares one method, check(), that implementers answer with a boolean.
 */
package com.ralnenix.karaoke.tv.music;

public interface Checkable {
    boolean check();
}
