/*
 * Minimal view contract: display a text message and redraw its state.
 */
package com.ralnenix.karaoke.tv.squaredances;

public interface StatusView {
  void showMessage(String msg);
  void refresh();
}
