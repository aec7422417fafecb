/*
 * Declares an object that starts and stops. It has setters for level, label and hint, and getters
 * for index, total and text. Its listener is notified on start, stop and reset, and receives
 * String messages and errors.
 */
package com.ralnenix.karaoke.interfaces.callback2;

public interface Controller {
    void start();

    void setLevel(int level);

    void setControllerListener(ControllerListener listener);

    void setLabel(String text);

    int getIndex();

    void setHint(String text);

    int getTotal();

    String getText();

    void stop();

    public interface ControllerListener {
        public void onStart();

        public void onMessage(String message);

        public void onStop();

        public void onError(String message);

        public void onReset();
    }

}
