/*
 * Focus states a ViewNode reports: noFocus, hasFocus or systemFocus.
 */
package com.ralnenix.karaoke.interfaces.view;

public enum FocusState {
    noFocus,
    hasFocus,
    systemFocus,
}
