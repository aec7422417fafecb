/*
 * One-method hook that is handed a ViewNode through bindOwner.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog.base;

import com.ralnenix.karaoke.interfaces.view.ViewNode;

public interface OwnerCallback {
    void bindOwner(ViewNode node);
}
