/*
 * Empty BaseDialog subtype that adds no members of its own.
 */
package com.ralnenix.karaoke.interfaces.ui.player.control;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

public interface PlayerOverlay extends BaseDialog {
}
