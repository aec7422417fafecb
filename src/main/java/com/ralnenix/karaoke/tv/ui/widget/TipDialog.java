package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;

/**
 * A two-button tip: the confirm dialog under the name the notice code uses (setText is the
 * confirm label, setTitle the cancel label, setPositions the callbacks).
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context) {
        super(context);
    }
}
