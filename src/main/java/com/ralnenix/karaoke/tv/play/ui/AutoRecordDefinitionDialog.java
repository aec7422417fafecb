/*
 * Shows a small dialog for the karaoke player with an auto-record row and, unless autoRecordOnly
 * is set, a definition row. onCreate builds the views, registers this object as click and key
 * listener on both rows, then fetches the preference helper; show re-applies the one-row or
 * two-row layout each time it runs. Left and right keys on the auto-record row flip the stored
 * "autoRecord" flag, while on the definition row they move selectedIndex through the definitions
 * array and refresh its label. Clicks go to the DialogListener: the auto-record row as a plain
 * event, the definition row with the selected Definition's index.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerPanel;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;

/**
 * 自动录音与清晰度切换对话框
 */
public class AutoRecordDefinitionDialog extends BaseDialog implements View.OnClickListener, View.OnKeyListener, PlayerPanel {
    private Context context;

    private RelativeLayout switchDefinitionLayout;
    private RelativeLayout autoRecordLayout;
    private TextView autoRecordStatus;
    private TextView definitionStatus;
    private DialogListener listener;
    private PreferenceHelper settings;
    private boolean autoRecordOnly;
    private View dialogLayout;
    /**
     * Options for the definition row; it must hold at least one entry for that row to show a label
     * or report a click, and key events on that row read its length, so it must be assigned before
     * the row can take focus.
     */
    Definition[] definitions;


    /**
     * Posts the label change through MainThreadPoster with a 50 ms delay, and takes the index
     * modulo the array length, e.g. index 4 with three definitions shows definitions[1].
     */
    private void updateDefinitionText(final int index) {
        // A missing or empty array leaves the current label untouched.
        if (definitions == null || definitions.length == 0) {
            return;
        }
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                definitionStatus.setText(definitions[index % definitions.length].name);
            }
        }, 50);
    }


    private void initViews() {
        setContentView(R.layout.dialog_auto_record_or_definition);
        switchDefinitionLayout = (RelativeLayout) findViewById(R.id.rl_dialog_switch_definition);
        autoRecordLayout = (RelativeLayout) findViewById(R.id.rl_dialog_auto_record);

        autoRecordStatus = (TextView) findViewById(R.id.tv_dialog_auto_record_status);
        dialogLayout = findViewById(R.id.dialog_layout);
        // With auto-record only, the definition row is hidden and the dialog height is set to 160
        // scaled by ScreenUtils; definitionStatus is looked up only in the other branch, which is
        // why only that branch refreshes the label.
        if (autoRecordOnly) {
            switchDefinitionLayout.setVisibility(View.GONE);
            dialogLayout.getLayoutParams().height = ScreenUtils.scaleWidth(context, 160);
        } else {
            definitionStatus = (TextView) findViewById(R.id.tv_dialog_definition_status);
            switchDefinitionLayout.setClickable(true);
            switchDefinitionLayout.setFocusable(true);
            updateDefinitionText(selectedIndex);
        }

        autoRecordLayout.setClickable(true);
        autoRecordLayout.setFocusable(true);

        // Stored value 1 means auto-record is off and is also the default when nothing was saved,
        // so the row then reads 关 (off).
        if (getAutoRecordSetting() == 1) {
            autoRecordStatus.setText("关");

        } else {
            autoRecordStatus.setText("开");

        }

        // Initial focus goes to the auto-record row, so the first remote keys reach onKey for that
        // row.
        autoRecordLayout.requestFocus();
    }

    private void bindListeners() {
        switchDefinitionLayout.setOnClickListener(this);
        switchDefinitionLayout.setOnKeyListener(this);

        autoRecordLayout.setOnKeyListener(this);
        autoRecordLayout.setOnClickListener(this);

    }

    public int getAutoRecordSetting() {
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("autoRecord", 1);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed may already have closed the dialog; the isShowing check keeps
        // dismiss from running a second time.
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_dialog_auto_record) {
            if (listener != null) {
                listener.onAutoRecordClick();
            }
        } else if (v.getId() == R.id.rl_dialog_switch_definition) {
            // Reports the Definition's own index field, not its array position, so the listener
            // gets the value chosen when the Definition was built.
            if (listener != null && definitions!= null && definitions.length != 0) {
                listener.onDefinitionSelected(definitions[selectedIndex % definitions.length].index);
            }
        }
    }

    private String[] definitionNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        initViews();
        bindListeners();
        // The auto-record key handler reads settings, so it must be non-null before any key
        // reaches onKey.
        settings = ClientServiceLocator.getInstance().getPreferenceHelper();

        definitionNames = context.getResources().getStringArray(R.array.setting_online_play_definition);
    }

    private int selectedIndex;
    /**
     * Counts every key event delivered to the definition row, both down and up, and is never reset
     * here; it limits the toast below to the first event, e.g. one press gives down (1, toast)
     * then up (2, no toast).
     */
    int clickCount;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v.getId() == R.id.rl_dialog_auto_record) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left and right both toggle, and only on key down, so one press flips the flag
                // once rather than twice.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 1 表示关闭自动录音，0 表示开启
                    if (settings.getInt2("autoRecord", 1) == 0) {
                        settings.putInt("autoRecord", 1);
                        autoRecordStatus.setText(context.getResources().getString(R.string.auto_record_close));
                    } else {
                        settings.putInt("autoRecord", 0);
                        autoRecordStatus.setText(context.getResources().getString(R.string.auto_record_open));
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    switchDefinitionLayout.requestFocus();
                }
            }
        } else if (v.getId() == R.id.rl_dialog_switch_definition) {
            clickCount++;
            // With zero or one definition nothing can change, so this branch only shows the toast
            // and skips the index and focus handling below.
            if (definitions.length <= 1) {
                if (clickCount <= 1) {
                    ToastHelper.showAppMessage(context, context.getString(R.string.no_other_definition_can_be_switch));
                }
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // selectedIndex is clamped to 0..length-1 rather than wrapping, e.g. with
                    // three definitions, pressing right at index 2 keeps it at 2.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        selectedIndex++;
                        if (selectedIndex >= definitions.length) {
                            selectedIndex = definitions.length - 1;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        autoRecordLayout.requestFocus();
                    }
                }
                // Runs for every key event on this row, including up events and keys that did not
                // move the index.
                updateDefinitionText(selectedIndex);
            }
        }
        // Returning false leaves every key unconsumed, so default focus and click handling still
        // run afterwards.
        return false;
    }

    @Override
    public void show() {
        super.show();
        // Each show re-applies the row layout and, in the two-row case, sets the height to 320
        // scaled and refreshes the definition label from selectedIndex.
        if (autoRecordOnly) {
            switchDefinitionLayout.setVisibility(View.GONE);
            dialogLayout.getLayoutParams().height = ScreenUtils.scaleWidth(context, 160);
        } else {
            dialogLayout.getLayoutParams().height = ScreenUtils.scaleWidth(context, 320);
            switchDefinitionLayout.setVisibility(View.VISIBLE);
            definitionStatus = (TextView) findViewById(R.id.tv_dialog_definition_status);
            switchDefinitionLayout.setClickable(true);
            switchDefinitionLayout.setFocusable(true);
            updateDefinitionText(selectedIndex);
        }
    }

    public interface DialogListener {
        public void onAutoRecordClick();

        public void onDefinitionSelected(int defi);
    }

    protected AutoRecordDefinitionDialog() {
        super(null);
    }

    /**
     * Pairs the value reported to DialogListener.onDefinitionSelected (index) with the text shown
     * on the definition row (name).
     */
    public static class Definition {

        public int index;
        public String name;

        public Definition(int index, String name){
            this.index = index;
            this.name = name;
        }

    }

}
