/*
 * A single callback that receives an error message as text.
 */
package com.ralnenix.karaoke.interfaces.mvlib.view;

public interface MessageListener {
    void showError(String msg);
}
