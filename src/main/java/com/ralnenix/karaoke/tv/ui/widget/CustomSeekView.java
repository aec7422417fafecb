/*
 * Vertical seek control for D-pad remotes: a LinearLayout inflated from view_custom_seek, holding
 * a number label, a caption and an EffectVerticalSeekBar. Focus and key events come from the inner
 * container. Pressing center or Enter toggles a static edit flag and asks an
 * IMaksViewChangeListener to show or hide a mask over the container. While the flag is set, up and
 * down keys step the bar by one, and key release reports onSeekFinished. A pluggable
 * IProgressBarConverter maps raw bar progress to the shown number and the returned value, so it
 * must be set before configure, setInitProgress or getCurProgress do their work.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;

public class CustomSeekView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener {
    private LinearLayout container;

    private TextView numView, textView;
    private EffectVerticalSeekBar seekBar;
    private int progress = 0;
    private IProgressBarConverter progressConverter;
    private IMaksViewChangeListener maksViewListener;
    /**
     * Static, so edit mode is shared by every CustomSeekView in the process: it stays set when
     * focus moves to another instance, which is why onFocusChange re-shows the mask there.
     */
    public static boolean isClick = false;

    public CustomSeekView(Context context) {
        this(context, null);
    }

    public CustomSeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, and the listeners go on the container rather than on
        // this outer layout, so only the container's focus and keys drive the control.
        inflate(getContext(), R.layout.view_custom_seek, this);

        container = (LinearLayout) findViewById(R.id.laycontainer);

        numView = (TextView) findViewById(R.id.tv_num);
        textView = (TextView) findViewById(R.id.tv_text);
        seekBar = (EffectVerticalSeekBar) findViewById(R.id.verskb);

        container.setOnFocusChangeListener(this);
        container.setOnKeyListener(this);
    }

    private void updateProgressView(int progress) {
        setTvNum(progress);
        seekBar.setProgress(progress);
    }

    //configure the progress maximum and the mask listener
    public void configure(int max, IMaksViewChangeListener maksViewListener) {
        // Max is given in display units and turned into raw progress, e.g.
        // TenfoldProgressConverter turns 100 into 10 and OffsetProgressConverter turns 6 into 12;
        // with no converter yet the bar keeps its old max, though the mask listener is still
        // stored.
        if (progressConverter != null) {
            seekBar.setMax(progressConverter.displayToProgress(max));
        }
        this.maksViewListener = maksViewListener;
    }

    public int getCurProgress() {
        // Maps raw progress to the caller's value, e.g. raw 10 gives 100 with
        // TenfoldProgressConverter and raw 0 gives -6 with OffsetProgressConverter; a converter
        // must already be set.
        return progressConverter.progressToValue(seekBar.getProgress());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (seekBar != null) {
            seekBar.setFocuse(hasFocus);
        }
        if (hasFocus) {
            // If focus arrives while the shared edit flag is still set, any mask already shown is
            // hidden first and a fresh one is placed over this container.
            if (isClick) {
                Logger.log("-------aaa---- isClick");
                if (maksViewListener != null) {
                    if (maksViewListener.isMaskShown()) {
                        maksViewListener.hideMask();
                    }
                    maksViewListener.showMask(container);
                    Logger.log("-------aaa---- mIMaksViewListener.showMaskView");
                }
            }
            numView.setTextColor(getContext().getResources().getColor(R.color.them_color1));
        } else {
            numView.setTextColor(0xFF707379);

        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only up/down steps in edit mode and a Back that leaves edit mode are consumed;
        // center/Enter and all other keys return false and keep their normal handling.
        boolean consume = false;
        // Release ends a step, so onSeekFinished fires once per press or long press rather than on
        // each repeated ACTION_DOWN.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if ( container.hasFocus() && isClick && seekBarListener != null) {
                        seekBarListener.onSeekFinished();
                    }
                }
                break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    if ( container.hasFocus()) {
                        if (isClick) {
                            isClick = false;
                            if (maksViewListener != null)
                                maksViewListener.hideMask();
                        } else {
                            isClick = true;
                            if (maksViewListener != null)
                                maksViewListener.showMask(container);
                        }
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ( container.hasFocus() && isClick) {
                        // Starts from the bar's current value; at 0 the step to -1 is dropped and
                        // at max the step past it is dropped, but the key is still consumed so
                        // focus does not leave the control.
                        progress = seekBar.getProgress();
                        progress--;
                        if (progress >= 0) {
                            seekBar.setProgress(progress);
                            updateProgressView(progress);
                        }
                        consume = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if ( container.hasFocus() && isClick) {
                        progress = seekBar.getProgress();
                        progress++;
                        if (progress <= seekBar.getMax()) {
                            seekBar.setProgress(progress);
                            updateProgressView(progress);
                        }
                        consume = true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK: {
                    if ( container.hasFocus()) {
                        if (isClick) {
                            isClick = false;
                            if (maksViewListener != null && maksViewListener.isMaskShown()) {
                                maksViewListener.hideMask();
                            }
                            consume = true;
                        }
                    }
                }
                break;
                default:
            }

        }
        return consume;
    }


    public void setIMaksViewChangeListener(IMaksViewChangeListener maksViewListener) {
        this.maksViewListener = maksViewListener;
    }

    public void setIProgressBarConverter(IProgressBarConverter progressConverter) {
        this.progressConverter = progressConverter;
    }

    public void setISeekBarProgressChangeListener(ISeekBarProgressChangeListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * Converts the start value and then labels what the bar actually holds, e.g. 55.0 with
     * TenfoldProgressConverter gives raw 5 and label 50.
     */
    public void setInitProgress(final float progress) {
        if (progressConverter != null) {
            seekBar.setProgress(progressConverter.floatToProgress(progress));
        }
        setTvNum(seekBar.getProgress());
    }

    public void setTvNum(int num) {
        if (progressConverter != null) {
            // These two converters give whole numbers, so the float is cut to int to drop the
            // trailing .0; others print the float as is, e.g. DirectProgressConverter shows raw 25
            // as 2.5.
            if (progressConverter instanceof OffsetProgressConverter
                    || progressConverter instanceof TenfoldProgressConverter) {
                numView.setText("" + (int)progressConverter.progressToDisplay(num));
            } else {
                numView.setText(progressConverter.progressToDisplay(num) + "");
            }
        }
    }

    public void setTvText(String text) {
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    private ISeekBarProgressChangeListener seekBarListener;

    public interface ISeekBarProgressChangeListener {

        void onSeekFinished();
    }

    public interface IMaksViewChangeListener {
        boolean isMaskShown();
        void showMask(View view);
        void hideMask();
    }

    //int转換progress
    public interface IProgressBarConverter {

        float progressToDisplay(int progress);

        int progressToValue(int progress);

        int displayToProgress(int display);

        int floatToProgress(float num);
    }

    /**
     * Raw progress is the value and only the label is in tenths: raw 25 shows 2.5 but
     * getCurProgress returns 25, and configure uses max unchanged.
     */
    public static class DirectProgressConverter implements CustomSeekView.IProgressBarConverter {

        @Override
        public int floatToProgress(float num) {
            return (int) num;
        }

        @Override
        public int displayToProgress(int display) {
            return display;
        }

        @Override
        public float progressToDisplay(int progress) {
            return progress / 10.0F;
        }

        @Override
        public int progressToValue(int progress) {
            return progress;
        }
    }

    /**
     * One raw step is ten units; the divisions truncate, so 55 maps to raw 5 and back to 50.
     */
    public static class TenfoldProgressConverter implements CustomSeekView.IProgressBarConverter {

        @Override
        public int floatToProgress(float num) {
            return (int) (num / 10);
        }

        @Override
        public int displayToProgress(int display) {
            return display / 10;
        }

        @Override
        public float progressToDisplay(int progress) {
            return progress * 10;
        }

        @Override
        public int progressToValue(int progress) {
            return progress * 10;
        }
    }

    /**
     * Shifts by six so a signed range fits a bar starting at 0, e.g. display -6..6 becomes raw
     * 0..12.
     */
    public static class OffsetProgressConverter implements CustomSeekView.IProgressBarConverter {

        @Override
        public int floatToProgress(float num) {
            return (int) (num + 6);
        }

        @Override
        public int displayToProgress(int display) {
            return display + 6;
        }

        @Override
        public float progressToDisplay(int progress) {
            return progress - 6;
        }

        @Override
        public int progressToValue(int progress) {
            return progress - 6;
        }

    }
}
