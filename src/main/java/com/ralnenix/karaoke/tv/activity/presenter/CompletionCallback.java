/*
 * Single-method callback that ReloadHolder fires when reload is called.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

public interface CompletionCallback {


    public void onComplete();
}
