/*
 * Receives a fragment that has popped itself in BaseFragment.activate.
 */
package com.ralnenix.karaoke.tv.impls.base;

public interface ChildAttachListener {
    void onChildAttached(BaseFragment child);
}
