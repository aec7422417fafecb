/*
 * Marks an object that reports whether it may be dismissed now.
 */
package com.ralnenix.karaoke.tv.ui.widget;

public interface Dismissable {
    boolean canDismiss();
}
