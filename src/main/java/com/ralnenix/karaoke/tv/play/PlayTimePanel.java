/*
 * A horizontal row of two text labels that show elapsed and total play time, starting at "00:00"
 * and "/00:00".
 */
package com.ralnenix.karaoke.tv.play;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.util.CountdownViews;

public class PlayTimePanel extends LinearView {

    private TextWidget currentTimeLabel;
    private TextWidget totalTimeLabel;

    public PlayTimePanel(Context context) {
        super(context);
        setVertical(false);
        currentTimeLabel = new TextWidget(context);
        currentTimeLabel.setPosition(75, 35);
        currentTimeLabel.setGravityTextSizeAndColor(Gravity.CENTER, 30, -1);
        currentTimeLabel.setText2("00:00");
        attachTo(currentTimeLabel);
        totalTimeLabel = new TextWidget(context);
        totalTimeLabel.setPosition(90, 35);
        totalTimeLabel.setGravityTextSizeAndColor(Gravity.CENTER, 30, -1);
        totalTimeLabel.setText2("/00:00");
        attachTo(totalTimeLabel);
    }

    public void setCurrentTime(int ms) {
        if (ms == 0) {
            currentTimeLabel.setText2("00:00");
        } else {
            // Milliseconds are cut to whole seconds before formatting, so 65999 ms gives 65
            // seconds. Zero is written directly as "00:00" without calling formatSeconds.
            currentTimeLabel.setText2("" + CountdownViews.formatSeconds(ms / 1000));
        }
    }

    public void setTotalTime(int ms) {

        // There is no zero case here, so a total of 0 ms goes through formatSeconds as 0 seconds,
        // and the slash prefix is always added.
        totalTimeLabel.setText2("/" + CountdownViews.formatSeconds(ms / 1000));
    }
}
