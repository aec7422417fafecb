package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.listener.ProgressListener;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.BaseDialog;

/**
 * It is both a BaseDialog and a ProgressListener, so one object can be shown as a dialog and also
 * receive progress reports.
 */
public interface MessageDialog extends ProgressListener, BaseDialog {

    void setProgress(int label);

    /**
     * The minimum comes before the maximum; both are int, so reversed arguments still compile.
     */
    void setRange(int minValue, int maxValue);

    void setLoadingMessage(CharSequence message);

    void setCancelable(boolean cancelable);

    void showLoading();

    void setLabel(String label);
    void hideLoading();

    /**
     * Segmented: each setRange fills one step of the bar; otherwise the bar tracks the range.
     */
    void setSegmentedProgress(boolean segmentedProgress);
}
