package com.ralnenix.karaoke.tv.mysonglist;

/**
 * Holds the one screen that listens for changes of the user's song list.
 */
public class MySongListNotifier {

    public interface Listener {
    }

    private static final MySongListNotifier instance = new MySongListNotifier();
    private Listener listener;

    public static MySongListNotifier getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
