package com.ralnenix.karaoke.interfaces.ui.dialog.base.core;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

/**
 * Core contract of the TV dialogs: the shared BaseDialog lifecycle (show, dismiss, isShowing and
 * the dismiss callback) under the name the dialog base class implements.
 */
public interface IBaseDialog extends BaseDialog {
}
