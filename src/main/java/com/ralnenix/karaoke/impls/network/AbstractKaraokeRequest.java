/*
 * Base for requests that report errors: holds the ErrorListener that subclasses call, which may
 * stay null.
 */
package com.ralnenix.karaoke.impls.network;

import com.ralnenix.karaoke.interfaces.status.Reportable;

public abstract class AbstractKaraokeRequest implements Reportable {

    protected ErrorListener listener;

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }
}
