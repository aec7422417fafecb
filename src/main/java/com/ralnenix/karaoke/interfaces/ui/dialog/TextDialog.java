/*
 * PositionedDialog with a setter for a CharSequence message and setters for String text, title and
 * button text.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.PositionedDialog;

public interface TextDialog extends PositionedDialog {
    void setMessage(CharSequence text);

    void setText(String text);

    void setTitle(String text);

    void setButtonText(String text);
}
