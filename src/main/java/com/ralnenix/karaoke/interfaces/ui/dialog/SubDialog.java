/*
 * PositionedDialog subtype that adds no members of its own.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.PositionedDialog;

public interface SubDialog extends PositionedDialog{
}
