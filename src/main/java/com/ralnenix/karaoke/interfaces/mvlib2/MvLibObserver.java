/*
 * Three no-argument callbacks, registered with MvLibController through setObserver.
 */
package com.ralnenix.karaoke.interfaces.mvlib2;

public interface MvLibObserver {
    void onStart2();
    void onPause2();
    void onStop2();
}
