/*
 * Shows a two-choice dialog that stores an audio output type in shared preferences under
 * "audioOutputType". Clicking tvIcon stores 0, clicking audioIcon stores 1, and either click
 * dismisses the dialog. When shown, focus goes to the icon that matches the stored value, which is
 * 0 when unset. Each focus change swaps both icons between their check and uncheck drawables, so
 * only the focused icon looks checked. A separate boolean flag, read and cleared through two
 * public methods, records whether a tip about the output type is still due.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.talbezo.karaoke.util.PreferenceHelper;

import me.lxw.dtl.view.ScreenAdapter;

public class AudioOutputDialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView tvIcon;
    private ImageView audioIcon;
    PreferenceHelper prefs;
    private Context context;

    public AudioOutputDialog(Context context) {
        super(context, R.style.dialog_cutom_style);
        this.context = context;
        View view = ScreenAdapter.inflate(R.layout.dialog_custom, (ViewGroup) null);

        tvIcon = (ImageView) view.findViewById(R.id.iv_dianshi);
        audioIcon = (ImageView) view.findViewById(R.id.iv_yinxiang);

        audioIcon.setOnFocusChangeListener(this);
        audioIcon.setOnClickListener(this);
        tvIcon.setOnFocusChangeListener(this);
        tvIcon.setOnClickListener(this);

        setContentView(view);

        // Fetched last. The listeners attached above only run once the dialog is shown, and by
        // then prefs is set.
        prefs = ClientServiceLocator.getStorage().getPreferences();
    }

    public boolean isOutputTypeTipShown()
    {
        // Returns true until hideOutputTypeTip has stored false under the same key.
        return  prefs.getBoolean2("audioOutputTypeIsShow", true);
    }

    public void hideOutputTypeTip() {
        prefs.putBoolean("audioOutputTypeIsShow", false);
    }

    @Override
    public void onVisit(ViewNode node) {

    }

    @Override
    public void onClick(View v) {
        if (v == tvIcon) {
            prefs.putInt("audioOutputType", 0);
            dismiss();
        } else if (v == audioIcon) {
            prefs.putInt("audioOutputType", 1);
            dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v == tvIcon) {
                tvIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dianshi_shuchu_check));
                audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yinxiang_shuchu_uncheck));
            } else if (v == audioIcon) {
                audioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.yinxiang_shuchu_check));
                tvIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dianshi_shuchu_uncheck));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Left and right are consumed by returning true even when the target icon already has
            // focus, so the dialog's default focus search never runs for these keys.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!tvIcon.hasFocus())
                    tvIcon.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!audioIcon.hasFocus())
                    audioIcon.requestFocus();
                return true;
            case KeyEvent.KEYCODE_BACKSLASH:
            case KeyEvent.KEYCODE_BACK:
                dismiss();
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        int outputType = prefs.getInt2("audioOutputType", 0);
        if (outputType == 0) {
            tvIcon.requestFocus();
        } else {
            audioIcon.requestFocus();
        }
    }
}
