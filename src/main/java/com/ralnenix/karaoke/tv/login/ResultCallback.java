/*
 * Reports an unbind's outcome; LoginServiceImpl.unbind calls onSuccess only after clearing the
 * login succeeds.
 */
package com.ralnenix.karaoke.tv.login;

public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
