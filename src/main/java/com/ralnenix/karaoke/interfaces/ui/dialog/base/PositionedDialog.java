/*
 * BaseDialog that takes two OwnerCallback instances through setPositions.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog.base;

public interface PositionedDialog extends BaseDialog {
    void setPositions(OwnerCallback ownerCallback, OwnerCallback callback);
}
