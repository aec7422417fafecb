/*
 * Lets screens hear that the login or binding state may have changed.
 */
package com.talbezo.karaoke.business.login.listener;

public interface LoginStatusListener {
    void onStatusChanged();
}
