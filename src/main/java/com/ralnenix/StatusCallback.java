/*
 * Callback contract for an operation's start, error message and finish.
 */
package com.ralnenix;

public interface StatusCallback {
    void onStart();

    void onError(final String error);

    void onFinish();
}
