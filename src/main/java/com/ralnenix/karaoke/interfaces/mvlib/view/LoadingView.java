/*
 * Callbacks for showing a message, showing or hiding loading, and retrying.
 */
package com.ralnenix.karaoke.interfaces.mvlib.view;

public interface LoadingView {
    void showMessage(String msg);

    void onRetry();

    void hideLoading5();

    void showLoading5();
}
