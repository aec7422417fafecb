/*
 * Shows an eight-band equalizer dialog for a TV remote, for either the accompaniment or the vocal
 * path, chosen when the dialog is built. The constructor loads the stored gain string for that
 * mode, binds the band rows, seek bars and gain labels, and wires the key and focus handlers. Each
 * seek bar runs from 0 to 24, and its label shows progress minus 12, so the labels hold gains from
 * -12 to 12. Save reads the frequencies and Q values from two text fields plus the eight labels,
 * stores the labels under the mode's preference key and sends all three arrays to the native PCM
 * mixer. Reset sends zero gains with the same frequencies and Q values, then recentres every bar.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.jni.KaraokeDirectPcmProxy;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.PreferenceHelper;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * Listens for focus on the eight band rows itself and highlights the row the remote is on.
 * onKeyDown routes left and right to the seek bar inside the focused row, so the remote never has
 * to move focus onto a bar.
 */
public class EqualizerDialog extends BaseDialog implements View.OnFocusChangeListener {
    /**
     * The rows, not the bars, take focus from the remote; bandRowN pairs with bandSeekN and
     * gainLabelN by number in every handler below.
     */
    LinearLayout bandRow1;
    SeekBar bandSeek1;
    LinearLayout bandRow2;
    SeekBar bandSeek2;
    LinearLayout bandRow3;
    SeekBar bandSeek3;
    LinearLayout bandRow4;
    SeekBar bandSeek4;
    LinearLayout bandRow5;
    SeekBar bandSeek5;
    LinearLayout bandRow6;
    SeekBar bandSeek6;
    LinearLayout bandRow7;
    SeekBar bandSeek7;
    LinearLayout bandRow8;
    SeekBar bandSeek8;

    /**
     * gainLabelN shows band N's gain as signed integer text. Save builds the stored and sent gains
     * from these texts rather than from the seek bars, so the labels must stay in step with the
     * bars.
     */
    TextView gainLabel1, gainLabel2, gainLabel3, gainLabel4, gainLabel5, gainLabel6, gainLabel7, gainLabel8;
    /**
     * freqEdit holds comma-separated integer frequencies and qEdit holds comma-separated Q values
     * written in tenths; both buttons read them each time they are pressed.
     */
    EditText freqEdit, gainEdit, qEdit;
    Button saveButton, resetButton;
    /**
     * Comma-separated gains for the eight bands, as loaded from preferences, or eight zeros.
     * bindViews parses it, so it must be set before bindViews runs.
     */
    String gainSettings = null;
    Context context;
    /**
     * true selects the preference key gainacc and mixer argument 0; false selects the key gain and
     * mixer argument 1.
     */
    boolean accompanimentMode;
    PreferenceHelper prefs;

    public EqualizerDialog(Context context, boolean accompanimentMode) {
        super(context);
        setContentView(ScreenAdapter.inflate(R.layout.eq_dialog, null));
        this.context = context;
        this.accompanimentMode = accompanimentMode;
        prefs = PreferenceHelper.getInstance(context);
        // A missing or empty stored value falls back to eight zeros, which places every bar at its
        // centre, progress 12.
        if (accompanimentMode) {
            gainSettings = prefs.getString2("gainacc", null);
            if (gainSettings == null || TextUtils.isEmpty(gainSettings)) {
                gainSettings = "0,0,0,0,0,0,0,0";
            }
        } else {
            gainSettings = prefs.getString2("gain", null);
            if (gainSettings == null || TextUtils.isEmpty(gainSettings)) {
                gainSettings = "0,0,0,0,0,0,0,0";
            }
        }

        Logger.error("Zhangsan", "utils.shareReadString-----sb===" + gainSettings);

        // Runs only after gainSettings is set, because bindViews uses it to place the bars and
        // fill the labels.
        bindViews();
        freqEdit = (EditText) findViewById(R.id.fed);
        // Enter or centre opens the soft keyboard for typing, and down moves to the Q field. Each
        // of these consumes the key; every other key returns false and gets the default handling.
        freqEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.error("Zhangsan", "fed-------onKey:" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        UiUtils.showKeyboard(getContext(), v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        qEdit.requestFocus();
                        return true;
                    }
                }

                return false;
            }
        });

        qEdit = (EditText) findViewById(R.id.qed);
        // The default Q differs by mode. Save and Reset divide each entry by 10, so "14" becomes
        // 1.4, "21" becomes 2.1 and "7" becomes 0.7.
        if (accompanimentMode) {
            qEdit.setText("14,21,21,21,21,21,21,14");
        } else {
            qEdit.setText("7,7,7,7,7,7,7,7");
        }
        // Puts the cursor after the default text, so typed characters append to it.
        qEdit.setSelection(qEdit.getText().length());
        // This field sits between the frequency field above and the first band row below; up and
        // down move explicitly between them.
        qEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.error("Zhangsan", "qed-------onKey:" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        UiUtils.showKeyboard(getContext(), v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        bandRow1.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        freqEdit.requestFocus();
                        return true;
                    }
                }

                return false;
            }
        });

        gainEdit = (EditText) findViewById(R.id.gained);
        gainEdit.setText("@6,@3,4,4,3,@1,@3,@6");
        gainEdit.setSelection(gainEdit.getText().length());
        // Down is consumed without moving focus, so from this field the remote can only go up to
        // the Q field or open the keyboard.
        gainEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.error("Zhangsan", "gained-------onKey:" + keyCode);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        UiUtils.showKeyboard(getContext(), v);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        qEdit.requestFocus();
                        return true;
                    }
                }

                return false;
            }
        });
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the mixer arguments in a fixed order: frequencies, then Q values sized to
                // match, then gains read from the labels. The band count passed is always 8,
                // however many frequencies were typed.
                String ftext = freqEdit.getText().toString();
                String qtext = qEdit.getText().toString();
                Logger.error("effect", "ftext=" + ftext + "--qtext=" + qtext);
                String[] fstrarr;
                int[] farr;
                String[] qstrarr;
                float[] qarr;
                fstrarr = ftext.split(",");
                farr = new int[fstrarr.length];
                // Every comma-separated frequency must be an integer. Otherwise the click is
                // ignored and nothing is stored or sent.
                for (int i = 0; i < farr.length; i++) {
                    try {
                        farr[i] = Integer.parseInt(fstrarr[i]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                for (int i = 0; i < farr.length; i++) {
                    Logger.error("effect", "farr=" + farr[i]);
                }
                qstrarr = qtext.split(",");
                // qarr is sized to the frequency count, so extra Q entries are dropped and missing
                // ones stay 0.0. Example: three frequencies with Q text "7,7" gives qarr {0.7,
                // 0.7, 0.0}.
                qarr = new float[farr.length];
                for (int i = 0; i < qstrarr.length && i < qarr.length; i++) {
                    qarr[i] = Float.parseFloat(qstrarr[i]) / 10.0f;
                }
                for (int i = 0; i < qstrarr.length && i < qarr.length; i++) {
                    Logger.error("effect", "qarr=" + qarr[i]);
                }
                // Each label is followed by a comma, giving "a,b,c,d,e,f,g,h," with a trailing
                // comma. String.split drops the trailing empty entry, so both the parse below and
                // the reload in bindViews see exactly eight values.
                StringBuilder sb = new StringBuilder();
                sb.append(gainLabel1.getText().toString().trim()).append(",");
                sb.append(gainLabel2.getText().toString().trim()).append(",");
                sb.append(gainLabel3.getText().toString().trim()).append(",");
                sb.append(gainLabel4.getText().toString().trim()).append(",");
                sb.append(gainLabel5.getText().toString().trim()).append(",");
                sb.append(gainLabel6.getText().toString().trim()).append(",");
                sb.append(gainLabel7.getText().toString().trim()).append(",");
                sb.append(gainLabel8.getText().toString().trim()).append(",");
                Logger.error("effect", "sb===" + sb.toString());

                // The stored string is what bindViews reads the next time a dialog for the same
                // mode is built.
                if (accompanimentMode) {
                    prefs.putString("gainacc", sb.toString());
                } else {
                    prefs.putString("gain", sb.toString());
                }

                String[] gainstrarr;
                int[] gainarr;
                gainstrarr = sb.toString().split(",");
                gainarr = new int[gainstrarr.length];
                // Labels are set only from the stored string, from progress minus 12, or to "0" by
                // Reset, so these values normally lie in -12 to 12.
                for (int i = 0; i < gainarr.length; i++) {
                    gainarr[i] = Integer.parseInt(gainstrarr[i]);
                }
                for (int i = 0; i < gainarr.length; i++) {
                    Logger.error("effect", "gainarr=" + gainarr[i]);
                }
                Logger.error("effect", "isacc=" + accompanimentMode);
                // The final argument is 0 in accompaniment mode and 1 otherwise; the other
                // arguments are the same in both branches.
                if (accompanimentMode) {
                    KaraokeDirectPcmProxy.getInstance().getProxy().setPcmMixEq(farr, qarr, gainarr, 8, 0);
                } else {
                    KaraokeDirectPcmProxy.getInstance().getProxy().setPcmMixEq(farr, qarr, gainarr, 8, 1);
                }
            }
        });
        resetButton = (Button) findViewById(R.id.reset_hm);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats Save's parsing of frequency and Q, so the reset uses the same band
                // layout. A non-integer frequency ends the click early, before anything is sent or
                // changed on screen.
                String ftext = freqEdit.getText().toString();
                String qtext = qEdit.getText().toString();
                Logger.error("effect", "ftext=" + ftext + "--qtext=" + qtext);
                String[] fstrarr;
                int[] farr;
                String[] qstrarr;
                float[] qarr;
                fstrarr = ftext.split(",");
                farr = new int[fstrarr.length];
                for (int i = 0; i < farr.length; i++) {
                    try {
                        farr[i] = Integer.parseInt(fstrarr[i]);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                for (int i = 0; i < farr.length; i++) {
                    Logger.error("effect", "farr=" + farr[i]);
                }
                qstrarr = qtext.split(",");
                qarr = new float[farr.length];
                for (int i = 0; i < qstrarr.length && i < qarr.length; i++) {
                    qarr[i] = Float.parseFloat(qstrarr[i]) / 10.0f;
                }
                for (int i = 0; i < qstrarr.length && i < qarr.length; i++) {
                    Logger.error("effect", "qarr=" + qarr[i]);
                }
                // Eight zero gains, whatever the number of parsed frequencies.
                int[] gainarr = new int[8];
                for (int i = 0; i < 8; i++) {
                    gainarr[i] = 0;
                }

                // Only the vocal branch shows a toast; both branches then send the zero gains with
                // the mode's final argument.
                if (EqualizerDialog.this.accompanimentMode) {
                    KaraokeDirectPcmProxy.getInstance().getProxy().setPcmMixEq(farr, qarr, gainarr, 8, 0);
                } else {
                    ToastHelper.showAppMessage(getContext(), "reset---");
                    KaraokeDirectPcmProxy.getInstance().getProxy().setPcmMixEq(farr, qarr, gainarr, 8, 1);
                }

                // Preferences are not written here, so the saved gains come back the next time the
                // dialog is built unless Save is pressed after resetting.
                gainLabel1.setText("0");
                gainLabel2.setText("0");
                gainLabel3.setText("0");
                gainLabel4.setText("0");
                gainLabel5.setText("0");
                gainLabel6.setText("0");
                gainLabel7.setText("0");
                gainLabel8.setText("0");
                // Progress 12 is gain 0 under the minus-12 offset. If the progress actually
                // changes, the seek listeners also rewrite each label to "0".
                bandSeek1.setProgress(12);
                bandSeek2.setProgress(12);
                bandSeek3.setProgress(12);
                bandSeek4.setProgress(12);
                bandSeek5.setProgress(12);
                bandSeek6.setProgress(12);
                bandSeek7.setProgress(12);
                bandSeek8.setProgress(12);
            }
        });

        // A focused button turns red and an unfocused one green; these listeners belong to the
        // buttons, separate from the row highlight this class provides.
        saveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    saveButton.setBackgroundColor(Color.RED);
                } else {
                    saveButton.setBackgroundColor(Color.GREEN);
                }
            }
        });
        resetButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetButton.setBackgroundColor(Color.RED);
                } else {
                    resetButton.setBackgroundColor(Color.GREEN);
                }
            }
        });

        // Button captions name the mode, so the user can tell which path Save and Reset act on.
        if (this.accompanimentMode) {
            saveButton.setText("保存伴奏");
            resetButton.setText("伴奏清零");
        } else {
            saveButton.setText("保存人声");
            resetButton.setText("人声清零");
        }
    }

    /**
     * Finds the eight rows, bars and labels, makes this dialog the focus listener of each row,
     * sets the bar ranges, applies the loaded gains, and only then attaches the progress
     * listeners.
     */
    private void bindViews() {
        bandRow1 = (LinearLayout) findViewById(R.id.lin1);
        bandRow2 = (LinearLayout) findViewById(R.id.lin2);
        bandRow3 = (LinearLayout) findViewById(R.id.lin3);
        bandRow4 = (LinearLayout) findViewById(R.id.lin4);
        bandRow5 = (LinearLayout) findViewById(R.id.lin5);
        bandRow6 = (LinearLayout) findViewById(R.id.lin6);
        bandRow7 = (LinearLayout) findViewById(R.id.lin7);
        bandRow8 = (LinearLayout) findViewById(R.id.lin8);

        bandSeek1 = (SeekBar) findViewById(R.id.sek1);
        bandSeek2 = (SeekBar) findViewById(R.id.sek2);
        bandSeek3 = (SeekBar) findViewById(R.id.sek3);
        bandSeek4 = (SeekBar) findViewById(R.id.sek4);
        bandSeek5 = (SeekBar) findViewById(R.id.sek5);
        bandSeek6 = (SeekBar) findViewById(R.id.sek6);
        bandSeek7 = (SeekBar) findViewById(R.id.sek7);
        bandSeek8 = (SeekBar) findViewById(R.id.sek8);

        gainLabel1 = (TextView) findViewById(R.id.sekp1);
        gainLabel2 = (TextView) findViewById(R.id.sekp2);
        gainLabel3 = (TextView) findViewById(R.id.sekp3);
        gainLabel4 = (TextView) findViewById(R.id.sekp4);
        gainLabel5 = (TextView) findViewById(R.id.sekp5);
        gainLabel6 = (TextView) findViewById(R.id.sekp6);
        gainLabel7 = (TextView) findViewById(R.id.sekp7);
        gainLabel8 = (TextView) findViewById(R.id.sekp8);

        bandRow1.setOnFocusChangeListener(this);
        bandRow2.setOnFocusChangeListener(this);
        bandRow3.setOnFocusChangeListener(this);
        bandRow4.setOnFocusChangeListener(this);
        bandRow5.setOnFocusChangeListener(this);
        bandRow6.setOnFocusChangeListener(this);
        bandRow7.setOnFocusChangeListener(this);
        bandRow8.setOnFocusChangeListener(this);

        // A range of 0 to 24 with 12 as the centre gives gains of -12 to 12 in steps of one.
        bandSeek1.setMax(24);
        bandSeek2.setMax(24);
        bandSeek3.setMax(24);
        bandSeek4.setMax(24);
        bandSeek5.setMax(24);
        bandSeek6.setMax(24);
        bandSeek7.setMax(24);
        bandSeek8.setMax(24);
        // Indexes 0 to 7 are read and parsed as integers, so the string needs at least eight
        // integer entries. Example: "-3,0,2,0,0,0,0,5" puts bar 1 at 9, bar 3 at 14 and bar 8 at
        // 17, with labels showing the text as stored.
        if (gainSettings != null && !TextUtils.isEmpty(gainSettings)) {
            String sbSplit[] = gainSettings.split(",");
            if (sbSplit != null || sbSplit.length > 0) {
                gainLabel1.setText(sbSplit[0]);
                gainLabel2.setText(sbSplit[1]);
                gainLabel3.setText(sbSplit[2]);
                gainLabel4.setText(sbSplit[3]);
                gainLabel5.setText(sbSplit[4]);
                gainLabel6.setText(sbSplit[5]);
                gainLabel7.setText(sbSplit[6]);
                gainLabel8.setText(sbSplit[7]);
                bandSeek1.setProgress(Integer.parseInt(sbSplit[0]) + 12);
                bandSeek2.setProgress(Integer.parseInt(sbSplit[1]) + 12);
                bandSeek3.setProgress(Integer.parseInt(sbSplit[2]) + 12);
                bandSeek4.setProgress(Integer.parseInt(sbSplit[3]) + 12);
                bandSeek5.setProgress(Integer.parseInt(sbSplit[4]) + 12);
                bandSeek6.setProgress(Integer.parseInt(sbSplit[5]) + 12);
                bandSeek7.setProgress(Integer.parseInt(sbSplit[6]) + 12);
                bandSeek8.setProgress(Integer.parseInt(sbSplit[7]) + 12);
            }
        }

        // Attached after the initial setProgress calls, so while the dialog loads the labels come
        // from the stored text. From then on, every progress change, whether from a key or from
        // Reset, rewrites the label as progress minus 12; for example, progress 20 shows 8.
        bandSeek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel1.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel2.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel3.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel4.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel5.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel6.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek7.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel7.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bandSeek8.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gainLabel8.setText("" + (progress - 12));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Shared by all eight band rows: the focused row turns green, and it goes transparent again
     * when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 获得焦点
            v.setBackgroundColor(Color.GREEN);
        } else {
            // 失去焦点
            v.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Dialog-level key routing for the remote. Up from either button jumps to the last band row.
     * Left or right on a focused row is forwarded to that row's bar, so the gain changes while
     * focus stays on the row. Down and every other key get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (saveButton.hasFocus() || resetButton.hasFocus()) {
                    bandRow8.requestFocus();
                    handled = true;
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // hasFocus is true when the row itself or one of its children holds focus. The
                // rows are checked in order, and the first match wins.
                if (bandRow1.hasFocus()) {
                    // The seek bar applies its own key step, and its change listener then updates
                    // the matching label.
                    bandSeek1.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow2.hasFocus()) {
                    bandSeek2.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow3.hasFocus()) {
                    bandSeek3.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow4.hasFocus()) {
                    bandSeek4.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow5.hasFocus()) {
                    bandSeek5.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow6.hasFocus()) {
                    bandSeek6.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow7.hasFocus()) {
                    bandSeek7.onKeyDown(keyCode, event);
                    handled = true;
                } else if (bandRow8.hasFocus()) {
                    bandSeek8.onKeyDown(keyCode, event);
                    handled = true;
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void show() {
        super.show();
        // Requested after super.show, so the first band row holds focus once the dialog is visible
        // and left or right adjusts band 1 straight away.
        bandRow1.requestFocus();
    }
}
