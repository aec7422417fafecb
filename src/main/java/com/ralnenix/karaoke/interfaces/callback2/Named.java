/*
 * Declares a single contract: an object that exposes a String through getText.
 */
package com.ralnenix.karaoke.interfaces.callback2;

public interface Named {
    String getText();
}
