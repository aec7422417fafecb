/*
 * Sink that takes a byte array and a length and returns an int.
 */
package com.ralnenix.karaoke.interfaces.player2;

public interface DataWriter {
  public int write(byte[] data, int length);
}
