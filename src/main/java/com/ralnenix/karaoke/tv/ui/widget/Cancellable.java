/*
 * Marks an object that reports whether it may be cancelled now.
 */
package com.ralnenix.karaoke.tv.ui.widget;

public interface Cancellable {
    boolean canCancel();
}
