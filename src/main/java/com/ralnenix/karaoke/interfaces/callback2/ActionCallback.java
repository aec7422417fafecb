/*
 * Declares an object that opens and closes, takes an int mode, and takes a listener with a single
 * no-argument callback.
 */
package com.ralnenix.karaoke.interfaces.callback2;

public interface ActionCallback {
    void open();

    void setMode(int mode);

    void setListener(ActionListener actionListener);

    void close();

    public interface ActionListener{
        public void onAction();
    }
}
