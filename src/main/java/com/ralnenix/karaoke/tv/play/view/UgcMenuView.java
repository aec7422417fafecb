/*
 * Dialog with two open/close pairs, one for the sing-song circle and one for danmu comment
 * display. Both settings live in the SharedPreferences file "data", and the button styles are
 * always redrawn from those stored values. A click tells the MenuCallback, writes the new value,
 * then restyles. Back dismisses and calls onBack, and show focuses the button matching the stored
 * sing-song setting.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import me.lxw.dtl.view.ScreenAdapter;

public class UgcMenuView extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {


    private TextView singSongOpenView;
    private TextView singSongCloseView;
    private TextView danMuOpenView;
    private TextView danMuCloseView;
    /**
     * onClick calls this without a null check, so it must be set before any button is clicked;
     * only the back path checks for null.
     */
    private MenuCallback callback;

    public UgcMenuView(@NonNull Context context) {
        super(context);
        // initView comes first because bindListeners uses the views it finds.
        initView();

        bindListeners();
    }

    private void bindListeners() {
        singSongOpenView.setOnFocusChangeListener(this);
        singSongCloseView.setOnFocusChangeListener(this);
        danMuOpenView.setOnFocusChangeListener(this);
        danMuCloseView.setOnFocusChangeListener(this);

        singSongOpenView.setOnClickListener(this);
        singSongCloseView.setOnClickListener(this);
        danMuOpenView.setOnClickListener(this);
        danMuCloseView.setOnClickListener(this);
    }

    private void updateButtonStyles() {
        // In each pair, the option that matches the stored value gets the theme colour and the
        // select background, and the other gets dim text and the no-focus background.
        if (isSingSongCircle()) {
            singSongOpenView.setTextColor(getContext().getResources().getColor(R.color.them_color));
            singSongOpenView.setBackgroundResource(R.drawable.corners_four_select);
            singSongCloseView.setTextColor(getContext().getResources().getColor(R.color.twenty_white));
            singSongCloseView.setBackgroundResource(R.drawable.corners_four_nofocus);
        } else {
            singSongOpenView.setTextColor(getContext().getResources().getColor(R.color.twenty_white));
            singSongOpenView.setBackgroundResource(R.drawable.corners_four_nofocus);
            singSongCloseView.setTextColor(getContext().getResources().getColor(R.color.them_color));
            singSongCloseView.setBackgroundResource(R.drawable.corners_four_select);
        }

        if (isCommentShow()) {
            danMuOpenView.setTextColor(getContext().getResources().getColor(R.color.them_color));
            danMuOpenView.setBackgroundResource(R.drawable.corners_four_select);
            danMuCloseView.setTextColor(getContext().getResources().getColor(R.color.twenty_white));
            danMuCloseView.setBackgroundResource(R.drawable.corners_four_nofocus);
        } else {
            danMuOpenView.setTextColor(getContext().getResources().getColor(R.color.twenty_white));
            danMuOpenView.setBackgroundResource(R.drawable.corners_four_nofocus);
            danMuCloseView.setTextColor(getContext().getResources().getColor(R.color.them_color));
            danMuCloseView.setBackgroundResource(R.drawable.corners_four_select);
        }
    }

    public void initView() {
        // Inflated with no parent and passed to setContentView as the dialog's whole content.
        setContentView(ScreenAdapter.inflate(R.layout.view_ugc_menu, (ViewGroup) null));
        singSongOpenView = (TextView) findViewById(R.id.sing_song_circle_open);
        singSongCloseView = (TextView) findViewById(R.id.sing_song_circle_close);
        danMuOpenView = (TextView) findViewById(R.id.dan_mu_open);
        danMuCloseView = (TextView) findViewById(R.id.dan_mu_close);
        // Applies the stored selection before the dialog is first shown.
        updateButtonStyles();
    }

    public interface MenuCallback {
        void onSingSongCircleChanged(boolean open);

        void onCommentShowChanged(boolean show);

        void onBack();
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    public void setSingSongCircle(boolean isSingSongCircle) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new value.
        getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isSingSongCircle", isSingSongCircle).apply();
    }

    public void setCommentShow(boolean isCommentShow) {
        getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isCommentShow", isCommentShow).apply();
    }

    public boolean isSingSongCircle() {
        // Defaults when nothing is stored: the sing-song circle is off and comments are shown.
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isSingSongCircle", false);
    }

    public boolean isCommentShow() {
        return getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isCommentShow", true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, not the action; any back event dismisses, calls onBack and
        // is consumed before the base dialog sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            if (callback != null) {
                callback.onBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(singSongOpenView)) {
            // The callback runs before the preference is written, so a callback that reads
            // isSingSongCircle still gets the old value.
            callback.onSingSongCircleChanged(true);
            setSingSongCircle(true);
        } else if (v.equals(singSongCloseView)) {
            callback.onSingSongCircleChanged(false);
            setSingSongCircle(false);
        } else if (v.equals(danMuOpenView)) {
            callback.onCommentShowChanged(true);
            setCommentShow(true);
        } else if (v.equals(danMuCloseView)) {
            callback.onCommentShowChanged(false);
            setCommentShow(false);
        }
        // Restyling first shows the new selection across both pairs, and then the clicked button
        // is redrawn with the solid focused look.
        updateButtonStyles();
        v.setBackgroundResource(R.drawable.corners_four_solid);
        ((TextView) v).setTextColor(getContext().getResources().getColor(R.color.text_color_white));

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus needs only the restyle; gaining focus also paints the focused button solid
        // over its pair style.
        updateButtonStyles();
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.corners_four_solid);
            ((TextView) v).setTextColor(getContext().getResources().getColor(R.color.text_color_white));
        }
    }

    @Override
    public void show() {
        super.show();
        // Initial focus goes to the sing-song button that matches the stored setting, and the
        // focus listener then gives it the solid look.
        if (isSingSongCircle()) {
            singSongOpenView.requestFocus();
        } else {
            singSongCloseView.requestFocus();
        }
    }
}
