/*
 * Declares a single-method mapping from one String to another String.
 */
package com.ralnenix.karaoke.interfaces.callback2;

public interface Transformer {
    public String transform(String original);
}
