package com.ralnenix.karaoke.tv.login;

/**
 * Result of an unbind request; the same contract as {@link ResultCallback}.
 */
public interface UnbindCallback extends ResultCallback {
}
