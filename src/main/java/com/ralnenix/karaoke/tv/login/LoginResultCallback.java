package com.ralnenix.karaoke.tv.login;

/**
 * Result of a login started for result; the same contract as {@link LoginCallback}.
 */
public interface LoginResultCallback extends LoginCallback {
}
