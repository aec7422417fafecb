/*
 * Marks the upload-ad view as a MessageDialog with no added methods.
 */
package com.ralnenix.karaoke.advertisement.view;

import com.ralnenix.karaoke.interfaces.ui.dialog.MessageDialog;

public interface AdUploadView extends MessageDialog {
}
