package com.ralnenix.karaoke.interfaces.player2;

public interface DataWriter {
  /**
   * The sample rate is passed on every call, so each chunk carries its own rate.
   */
  public int write(byte[] data, int sampleRate);
}
